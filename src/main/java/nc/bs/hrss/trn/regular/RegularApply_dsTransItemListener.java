/*
 * Post-processes the transfer-item list after each load. When a corp other than "0001" yields
 * nothing, it reloads with pkCorp "0001". It then splits each paired item into separate old and
 * new rows, copying the item's attributes into a newly inserted row and renaming both rows so they
 * carry distinct keys.
 */
package nc.bs.hrss.trn.regular;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;

import nc.bs.ml.NCLangResOnserver;

public class RegularApply_dsTransItemListener extends AbstractDatasetListener {
	/**
	 * The singleorboth value that marks an item needing both an old and a new value.
	 */
	private static final int DUO_ITEMS = 2;
	
	@Override
	public void afterLoadData(Dataset dsTransItem) throws Exception {
		// Once pkCorp is "0001" this test fails, so the fallback reload happens at most once, even
		// if reloading fires this listener again.
		if (!"0001".equals(dsTransItem.parameters().getValue("pkCorp"))
				&& 0 == dsTransItem.getPossibleRecordCount()) {
			dsTransItem.parameters().setValue("pkCorp", "0001");
			dsTransItem.load();
		}
		
		RecordIterator itr = dsTransItem.recordIterator();
		while(itr.hasNext()){
			Record old_r = itr.nextRecord();
			// 双值转换项目拆分为原值、新值两条记录，已拆分的跳过
			if (DUO_ITEMS == old_r.getInt("singleorboth") && !old_r.getString("itemkey").startsWith("old") && !old_r.getString("itemkey").startsWith("new")) {
				Record new_r = dsTransItem.insertRecord();
				// The "~~" prefix keeps the new row's key distinct from the original's.
				new_r.setString("pk_trans_item", "~~" + old_r.getString("pk_trans_item"));

				new_r.setString("pk_dictitem", old_r.getString("pk_dictitem"));
				new_r.setString("itemkey", "new" + old_r.getString("itemkey"));
				new_r.setString("itemname", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000071") + old_r.getString("itemname"));
				new_r.setString("isdisplay", old_r.getString("isdisplay"));
				new_r.setString("disorder", old_r.getString("disorder"));
				new_r.setString("pk_corp", old_r.getString("pk_corp"));
				new_r.setString("datatype", old_r.getString("datatype"));
				new_r.setString("reftype", old_r.getString("reftype"));
				new_r.setInt("singleorboth", old_r.getInt("singleorboth"));
				new_r.setString("isdefault", old_r.getString("isdefault"));
				new_r.setString("ismustnotnull", old_r.getString("ismustnotnull"));
				
				// The original row is renamed only after its values are copied, so the new row is
				// built from the unprefixed key and name.
				old_r.setString("itemkey", "old" + old_r.getString("itemkey"));
				old_r.setString("itemname", NCLangResOnserver.getInstance().getStrByID("hrss_trn", "HRSS-TRN-000072") + old_r.getString("itemname"));
			}
		}
	}
}
