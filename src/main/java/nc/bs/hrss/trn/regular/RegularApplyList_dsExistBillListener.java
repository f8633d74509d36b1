/*
 * After the existing-bill dataset loads, removes bills in state 1 whose regularization approval
 * result is missing or negative. isRejected reads the logged-in person's isapprove value for one
 * bill through a direct JDBC query and releases the persistence manager afterwards.
 */
package nc.bs.hrss.trn.regular;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.lang.UFBoolean;

public class RegularApplyList_dsExistBillListener  extends AbstractDatasetListener {	
    @Override
    public void afterLoadData(Dataset dsExistBill) throws Exception{	
    	dsExistBill.moveFirst();
    	while(!dsExistBill.isLast()){
    		Record rec=dsExistBill.getCurrent();
    		// The cursor moves on before any delete, so it never rests on the removed record.
    		dsExistBill.moveNext();
    		if(1==rec.getInt("ibillstate")){
    			// Only bills in state 1 are checked against the approval rows.
    			if(isRejected(rec.getString("pk_rm_apply_h"))==true){ //员工被审批驳回时，从列表中移除
    				dsExistBill.deleteRecord(rec);
    			}
    		}
    	}
        super.afterLoadData(dsExistBill);
    }

    private boolean isRejected(String pkHead){
    	// 查询员工转正申请的审批结果，没有结果或未通过视为驳回
    	Object pkPsndoc = HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNDOC");
    	String strSql = "select vvalue from rm_regularappl_b where pk_psndoc=? and pk_rm_apply_h=? and pk_flddict ='isapprove'";
		Connection conn=null;
		PreparedStatement stmt = null;
		PersistenceManager persist = null;
		ResultSet rs = null;
		UFBoolean ufb=null;
		try{
			persist=PersistenceManager.getInstance();
			conn=persist.getJdbcSession().getConnection();
			stmt=conn.prepareStatement(strSql);
			stmt.setString(1, String.valueOf(pkPsndoc));
			stmt.setString(2, pkHead);
			rs = stmt.executeQuery();
			// If several rows match, the last one read decides.
			while(rs.next()){
				ufb=UFBoolean.valueOf(rs.getString("vvalue").trim());
			}
		}catch(Exception ex){
			Logger.error(">>>cc>>> Error checking person ... ", ex);
			// A failure in the query is logged and counted as not rejected, which keeps the bill
			// in the list.
			return false;
		}
		finally{
			if (null != rs){
				try{ rs.close(); }catch(Exception e){ Logger.error(e.getMessage(), e); }
			}
			if (null != stmt){
				try{ stmt.close(); }catch(Exception e){ Logger.error(e.getMessage(), e); }
			}
			if (null != persist){
				persist.release();
			}
		}
		// Example: no matching row leaves ufb null and gives true; a value parsed as false gives
		// true; a value parsed as true gives false.
		return ufb==null?true:!ufb.booleanValue()?true:false;
    }
}
