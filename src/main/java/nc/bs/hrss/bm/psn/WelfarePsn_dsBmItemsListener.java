/*
 * Routes the welfare item listener's data loading to WelfarePsnValueProvider, which fills and
 * sorts the per-person item rows.
 */
package nc.bs.hrss.bm.psn;

import com.bstek.dorado.data.Dataset;

import nc.bs.hrss.bm.Welfare_dsBmItemsListener;

// dsBmItems监听器
public class WelfarePsn_dsBmItemsListener extends Welfare_dsBmItemsListener {

	@Override
	public void loadBmData(Dataset dsBmItems) {
		WelfarePsnValueProvider.prepareWaData(dsBmItems);
	}
}
