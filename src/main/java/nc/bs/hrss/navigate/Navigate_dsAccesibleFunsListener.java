/*
 * After the accessible-functions dataset loads, removes functions belonging to modules that are
 * not installed for the login corporation.
 */
package nc.bs.hrss.navigate;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.hrss.utils.ModuleInstallInfo;

public class Navigate_dsAccesibleFunsListener extends AbstractDatasetListener {
	// 每行第一项为模块编码，其后为该模块未安装时需移除的功能编码前缀
	public static final String[][] module_checklist = {
		{"WA"
		 ,"E0020301"
		 ,"E0040301"
		}
		,{"BM"
		 ,"E0020304"
		 ,"E0020307"
		 ,"E0040304"
		}
		,{"TRM"
		 ,"E00207"
		 ,"E00407"
		}
		,{"TA"
		 ,"E00209"
		 ,"E00409"
		}
		,{"PE"
		 ,"E00211"
		 ,"E00411"
		}
	}; 
	
	@Override
	public void afterLoadData(Dataset dataset) throws Exception {
		String corpPk = HrssSessionUtils.getLoginPkCorp();
		// For example, if TRM is not installed, a record whose FUN_CODE starts with "E00207" or
		// "E00407" is deleted.
		for(int i=0;i<module_checklist.length; i++){
			String module = module_checklist[i][0];
			if(!ModuleInstallInfo.isModuleInstalled(corpPk, module)){
				dataset.moveFirst();
				while (!dataset.isLast()) {
					Record r = dataset.getCurrent();
					// The cursor moves on before the current record is deleted, and the break
					// stops a record being deleted twice when several prefixes match.
					dataset.moveNext();
					for(int j=1; j<module_checklist[i].length;j++){
						String prefix = module_checklist[i][j];
						if(r.getString("FUN_CODE").startsWith(prefix)){
							dataset.deleteRecord(r);
							break;
						}
					}
				}
			}
		}
	}
	
}
