/*
 * Fills the transfer-item dataset with four built-in items whenever a load returns no rows: old
 * and new department, then old and new person category. Each insertRecord makes the inserted row
 * current, so the setter calls that follow write into that row. All four are marked default and
 * required and use singleorboth 2, the value RegularApply_dsTransItemListener treats as a paired
 * item. Their keys already carry the old and new prefixes that paired items receive after
 * splitting.
 */
package nc.bs.hrss.trn.dimission;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;

import nc.bs.ml.NCLangResOnserver;

public class DimissionApply_dsTransItemListener extends AbstractDatasetListener {
	@Override
	public void afterLoadData(Dataset dsTransItem) throws Exception {
        // Rows are added only to an empty load, so configured items are never mixed with these
        // defaults.
        if (0 == dsTransItem.getPossibleRecordCount()) {
        	// 没有转换项目时，补充默认的部门和人员类别项目
	        dsTransItem.insertRecord();
	        dsTransItem.setString("isdefault", "Y");
	        dsTransItem.setString("ismustnotnull", "Y");
	        dsTransItem.setString("itemkey", "oldpk_deptdoc");
	        dsTransItem.setString("itemname", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000077"));
	        dsTransItem.setString("pk_dictitem", "bd_psndoc00000000004");
	        dsTransItem.setInt("singleorboth", 2);
	        // disorder 0 groups the department pair; the category pair below uses 1.
	        dsTransItem.setInt("disorder", 0);

	        dsTransItem.insertRecord();
	        dsTransItem.setString("isdefault", "Y");
	        dsTransItem.setString("ismustnotnull", "Y");
	        dsTransItem.setString("itemkey", "newpk_deptdoc");
	        dsTransItem.setString("itemname", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000078"));
	        dsTransItem.setString("pk_dictitem", "bd_psndoc00000000004");
	        dsTransItem.setInt("singleorboth", 2);
	        dsTransItem.setInt("disorder", 0);
	        
	        dsTransItem.insertRecord();
	        dsTransItem.setString("isdefault", "Y");
	        dsTransItem.setString("ismustnotnull", "Y");
	        dsTransItem.setString("itemkey", "oldpk_psncl");
	        dsTransItem.setString("itemname", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000079"));
	        // Both category items share one dictionary item, just as the two department items
	        // share another.
	        dsTransItem.setString("pk_dictitem", "bd_psndoc00000000003");
	        dsTransItem.setInt("singleorboth", 2);
	        dsTransItem.setInt("disorder", 1);

	        dsTransItem.insertRecord();
	        dsTransItem.setString("isdefault", "Y");
	        dsTransItem.setString("ismustnotnull", "Y");
	        dsTransItem.setString("itemkey", "newpk_psncl");
	        dsTransItem.setString("itemname", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000080"));
	        dsTransItem.setString("pk_dictitem", "bd_psndoc00000000003");
	        dsTransItem.setInt("singleorboth", 2);
	        dsTransItem.setInt("disorder", 1);
         }
	}

}
