/*
 * Adds one record to the loginInfo dataset, with the loginContent request parameter as its
 * content, before the base class loads that dataset.
 */
package nc.bs.hrss.navigate;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.DefaultViewModel;
import com.bstek.dorado.view.data.ViewDataset;

public class LoginInfoViewModel extends DefaultViewModel {

	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		DoradoContext dc = DoradoContext.getContext();
		
		if("loginInfo".equals(dataset.getId())){
			Record r = dataset.insertRecord();
			r.set("content", dc.getParameter("loginContent"));
		}
		
		super.doLoadData(dataset);
	}
}
