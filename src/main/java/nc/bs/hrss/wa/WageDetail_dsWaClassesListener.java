/*
 * Before dsWaClasses loads, asks DataPowerUtil for a wage class filter for the logged-in user and
 * the request's pkCorp. The result goes into the PARAWAPKS parameter, so the load query sees only
 * the classes that user may access.
 */
package nc.bs.hrss.wa;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;

import nc.bs.hrss.utils.HrssSessionUtils;
import nc.vo.wa.wa_001.DataPowerUtil;

/**
 * 薪资明细，数据集权限过滤机制
 *
 */
public class WageDetail_dsWaClassesListener extends AbstractDatasetListener {

	@Override
	/**
	 * 在查询语句中对薪资类别添加权限过滤
	 */
	public boolean beforeLoadData(Dataset dsWaClasses) throws Exception {
		String userPK= HrssSessionUtils.getLoginPkUser();//用户pk
		String corpPK= HrssSessionUtils.getRequest().getParameter("pkCorp");//公司pk
		//in的工资类别集合
		String sqlWhere = DataPowerUtil.proClassRightDataPower(userPK  ,
					 corpPK);//表头in语句
		// The parameter is set before the base hook, so the load that follows uses it.
		dsWaClasses.parameters().setString("PARAWAPKS", sqlWhere);
		return super.beforeLoadData(dsWaClasses);
	}

	
}
