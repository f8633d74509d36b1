/*
 * Keeps a person/department mapping dataset in line with the database. Before an update, a current
 * record in state 1 is refused with a localized BusinessException when HRSS_PSNMAP already holds a
 * row with the same MAP_CHILD_ID. After loading, two passes run over all records, first for type P
 * and then for D. Each pass prepares one lookup statement, and translate rebinds it per record to
 * fill DISP_NAME and SEX, after which ICON_PATH is derived from the type and SEX. Both methods
 * take their connection from the current Dorado transaction and close it in finally.
 */
package nc.bs.hrss.admin;

import com.bstek.dorado.common.Transaction;
import com.bstek.dorado.common.TransactionManager;
import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.ml.NCLangResOnserver;
import nc.vo.pub.BusinessException;

public class PsnMapManage_dsHrssPsnMapListener extends AbstractDatasetListener {
	/**
	 * These are values of MAP_CHILD_TYPE, and processDataset touches only records whose type
	 * equals the constant for its pass, so records of any other type keep their loaded values.
	 */
	public static String HRSS_PSNMAP_TYPE_DEPT="D";
	public static String HRSS_PSNMAP_TYPE_PSN="P";
	
	public boolean beforeUpdateData(Dataset dataset) throws Exception {

		Record rec = dataset.getCurrent();

		if (null != rec && rec.getState() == 1) {
			// reject the record if its child is already present in HRSS_PSNMAP
			Transaction transaction = TransactionManager.getTransaction();
			Connection connection = transaction.getConnection(null);

			PreparedStatement prepareStatement=null;
			// The child id comes from the dataset's current record, the same one whose state was
			// just checked.
			String childId = dataset.getString("MAP_CHILD_ID");
			String sql ="SELECT 1 FROM HRSS_PSNMAP WHERE MAP_CHILD_ID=?";
			ResultSet rs = null;
			try{
				prepareStatement=connection.prepareStatement(sql);
				prepareStatement.setString(1, childId );
				rs = prepareStatement.executeQuery();
				if(rs.next()){
					throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_admin", "HRSS-ADMIN-000042"));
				}
			}finally{
				if(rs!=null){
					rs.close();
				}
				prepareStatement.close();
				connection.close();
			}
		}

		return super.beforeUpdateData(dataset);
	}	

	public void afterLoadData(Dataset dataset) throws Exception{
		Transaction transaction = TransactionManager.getTransaction();
		Connection connection = transaction.getConnection(null);
		try{
			
			processDataset(connection, dataset,HRSS_PSNMAP_TYPE_PSN);
			processDataset(connection, dataset,HRSS_PSNMAP_TYPE_DEPT);
			
		}finally{
			connection.close();
		}
	}
	
	
	/**
	 * The statement is prepared once per type and reused for every matching record. It is closed
	 * in finally even if a translation throws, while the connection stays open for the next pass.
	 */
	protected void processDataset(Connection connection,Dataset dataset,String mapType) throws Exception{

		PreparedStatement prepareStatement=null;
		try{
		
			prepareStatement = connection.prepareStatement(getTransPrePareSQL(mapType));
			RecordIterator ri = dataset.recordIterator();
			while(ri.hasNext()){
				Record record = ri.nextRecord();
				
				if(!mapType.equals(record.getString("MAP_CHILD_TYPE"))){
					continue;
				}
				translate(prepareStatement, record, "MAP_CHILD_ID", new String[]{"DISP_NAME","SEX"});
				record.setString("ICON_PATH",getIconPath(mapType,record.getString("SEX")));
				record.setState(0);
			}
		
		}finally{
			prepareStatement.close();
		}
	
	}
	
	/**
	 * Copies the first result row into the record by position: column i+1 goes to transToCode[i],
	 * so the SELECT list must name its columns in the same order as the target fields. For a
	 * department the list is DEPTNAME,null as SEX, so DISP_NAME gets the name and SEX gets null.
	 * With no matching row the record is left unchanged.
	 */
	protected void translate(PreparedStatement prepareStatement,Record rec,String transFromCode,String[] transToCode) throws Exception{
		String fromValue = rec.getString(transFromCode);
		
		prepareStatement.setString(1, fromValue);
		ResultSet rs = prepareStatement.executeQuery();
		
		try{
			if(rs.next()){
				for(int i=0;i<transToCode.length;i++){
					String toCode = transToCode[i];
					String toValue = rs.getString(i+1);
					rec.setString(toCode, toValue);
				}
			}
		}finally{
			rs.close();
		}
	}
	
	
	/**
	 * Any type other than D falls into the person branch; P yields SELECT PSNNAME,SEX FROM
	 * BD_PSNBASDOC WHERE PK_PSNBASDOC=?.
	 */
	protected String getTransPrePareSQL(String mapType){
		String tableCode = null;
		String labelCode = null;
		String conCode = null;
		if( HRSS_PSNMAP_TYPE_DEPT.equals(mapType) ){
			tableCode = "BD_DEPTDOC";
			labelCode = "DEPTNAME,null as SEX";
			conCode = "PK_DEPTDOC";
		}else{
			tableCode = "BD_PSNBASDOC";
			labelCode = "PSNNAME,SEX";
			conCode = "PK_PSNBASDOC";
		}
		return getSQL(tableCode,labelCode,conCode);
	}
	protected String getSQL(String tableCode,String labelCode,String conCode){
		StringBuffer sb = new StringBuffer("SELECT ");
		sb.append(labelCode).append(" FROM ").append(tableCode);
		sb.append(" WHERE ").append(conCode).append("=?");
		
		return sb.toString();
	}
	/**
	 * A department always gets the folder icon. A person gets the woman icon only when SEX equals
	 * the localized string, and the man icon otherwise, including when SEX is null.
	 */
	private String getIconPath(String mapType,String sex){
		if( HRSS_PSNMAP_TYPE_DEPT.equals(mapType) ){
			return "../images/icon/folder.gif";
		}else{
			if(
					NCLangResOnserver.getInstance().getStrByID("hrss_admin", "HRSS-ADMIN-000043").equals(sex)
			){
				return "../images/icon/womanicon.gif";
			}else{
				return "../images/icon/manicon.gif";
			}
		}
	}

}
