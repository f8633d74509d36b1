/*
 * Runs the training-agreement union query for one employee and one agreement number, both read
 * from request parameters. It filters agreements marked isrefer = 'Y', joins employee and
 * signing-unit data and orders rows by signing date. Each returned TrmVO's hashtable is mapped
 * onto a UnionQueryEntity by column key, and the entities fill the "unionQueryResult" dataset. A
 * blank agreement number raises a BusinessException instead of querying.
 */
package nc.bs.hrss.trm.record;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.view.DefaultViewModel;
import com.bstek.dorado.view.data.ViewDataset;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import nc.bs.ml.NCLangResOnserver;
import nc.hr.utils.ResHelper;
import nc.itf.hr.trm.pub.TrmDelegator;
import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_002_7.TrmVO;

/**
 * 
 * 培训协议联合查询ViewModel
 *
 */
public class UnionQueryViewModel extends DefaultViewModel {

	@Override
	protected void doLoadData() throws Exception {
		// Fills the result dataset first, then continues with the default load.
		doUnionQuery();
		super.doLoadData();
	}

	public void doUnionQuery() throws Exception {

		DoradoContext context = DoradoContext.getContext();
		String pk_psndoc = context.getParameter("pk_psndoc");
		String vcontcode = context.getParameter("vcontcode");
		// Only the agreement number is checked. A null pk_psndoc passes through, and string
		// concatenation turns it into the literal 'null' in the clause.
		if(vcontcode != null && vcontcode.trim().length() !=0)
		{
			// Both values are escaped before quoting.
			String strWhere = " htc.pk_psndoc= '"+ escapeSqlValue(pk_psndoc) + "' and htc.vcontcode ='" + escapeSqlValue(vcontcode) +"' and isrefer = 'Y' ";
			
			// Each column expression also serves as the result key matched in conver2SuperVO.
			// Index order must stay aligned there: 0 psncode through 8 unitname. In the CASE
			// expression, type codes 1, 3, 4, 5 and 6 become localized labels; any other code
			// yields null.
			String[] strColumKeys = new String[]{"distinct bd.psncode"," bd.psnname","htc.vcontcode","case htc.iconttype when 1 then '"+ResHelper.getString("hrss_trm","HRSS-TRM-000263")+"' when 3 then '"+ResHelper.getString("hrss_trm","HRSS-TRM-000264")+"' "
						+ "when 4 then '"+ResHelper.getString("hrss_trm","HRSS-TRM-000265")+"' "
							+ "when 5 then '"+ResHelper.getString("hrss_trm","HRSS-TRM-000266")+"' "
								+	"when 6 then '"+ResHelper.getString("hrss_trm","HRSS-TRM-000267")+"' end iconttype"," htc.contstartdate"," htc.contenddate ","htc.signdate","htc.iserviceyear","corp.unitname"};
			
			Hashtable<String,String> ht = new Hashtable<String,String>();

			
			// Outer joins keep agreements whose employee or signing unit is missing; those rows
			// get null name fields.
			ht.put("from", " hrcm_traincont htc " +" left outer join bd_psndoc bd on bd.pk_psndoc = htc.pk_psndoc"+
								" left outer join bd_corp corp on corp.pk_corp= htc.pk_majorcorp");
			ht.put("where", strWhere);
			ht.put("order", "htc.signdate");
			
			TrmVO[] retvos = (TrmVO[]) TrmDelegator.getTrmQRY().queryTrmByHt(ht, strColumKeys);
			// A null result returns early and leaves the dataset as it was.
			if(retvos == null){
				return;
			}
			ViewDataset viewDataset = getDataset("unionQueryResult");
			UnionQueryEntity[] uqEntitys = convert2SuperVOs(retvos,strColumKeys);
			viewDataset.fromDO(uqEntitys);
			
		}
		else{
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_trm", "HRSS-TRM-000063"));// 培训协议编号不能为空
		}
		
	}

	// 转义SQL字符串中的单引号
	private static String escapeSqlValue(String value) {
		// Doubles each single quote, e.g. O'Neil becomes O''Neil, so the value stays inside its
		// quoted literal.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds one entity per result, in the same order as the results.
	 */
	private UnionQueryEntity[] convert2SuperVOs(TrmVO[] vo,String[] strColumKeys) {
		UnionQueryEntity[] uqVOs = new UnionQueryEntity[vo.length];
		
		for (int i = 0; i < vo.length; i++) {
			UnionQueryEntity uqEntity = new UnionQueryEntity();
			conver2SuperVO(vo[i].getHt(),strColumKeys, uqEntity);
			uqVOs[i] = uqEntity;
		}
		return uqVOs;
	}
	private void conver2SuperVO(Hashtable ht,String[] strColumKeys, UnionQueryEntity uqEntity) {
		Iterator<Map.Entry> it= ht.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entity = it.next();
			String key = (String) entity.getKey();
			// Keys are compared verbatim, including spaces, e.g. " bd.psnname" or "
			// htc.contenddate ". A key that matches no entry is ignored, leaving that field null.
			if(strColumKeys[0].equals(key)){
				uqEntity.setPsncode((String)entity.getValue());
			}else if(strColumKeys[1].equals(key)){
				uqEntity.setPsnname((String)entity.getValue());
			}else if(strColumKeys[2].equals(key)){
				uqEntity.setVcontcode((String)entity.getValue());
			}else if(strColumKeys[3].equals(key)){
				uqEntity.setIconttype((String)entity.getValue());
			}else if(strColumKeys[4].equals(key)){
				uqEntity.setContstartdate((String)entity.getValue());
			}else if(strColumKeys[5].equals(key)){
				uqEntity.setContenddate((String)entity.getValue());
			}else if(strColumKeys[6].equals(key)){
				uqEntity.setSigndate((String)entity.getValue());
			}else if(strColumKeys[7].equals(key)){
				uqEntity.setIserviceyear((BigDecimal)entity.getValue());
			}else if(strColumKeys[8].equals(key)){
				uqEntity.setUnitname((String)entity.getValue());
			}
			
		}
	}

}
