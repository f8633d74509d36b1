/*
 * Deletes every page setting of the corp held in the session attribute HRSS_MNG_PK_CORP, through
 * MarmotSettingUtil.
 */
package nc.bs.hrss.admin;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.DefaultViewModel;

import nc.bs.hrss.utils.HrssSessionUtils;

/**
 * 页面设置
 */
public class PageSettingViewModel extends DefaultViewModel {
	
	/**
	 * 删除当前公司所有页面设置
	 */
	public void deleteAllPageSettings(ParameterSet parameters, ParameterSet outParameters)throws Exception{
		String mng_pkCorp = (String) HrssSessionUtils.getSession().getAttribute("HRSS_MNG_PK_CORP");
		MarmotSettingUtil.deletePageSettings(mng_pkCorp);
	}
}
