/*
 * Fills dsScoEvaIndi with the evaluation entries of one scored indicator, whose key comes from the
 * PK_PE_SCOINDI request parameter. Other datasets get only the inherited loading.
 */
package nc.bs.hrss.pe.pub;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.framework.common.NCLocator;
import nc.itf.pe.pe_004_09.IResultViewService;
import nc.vo.pe.pe_004_09.ScoEvaindiVOExt;

import org.apache.commons.lang.StringUtils;
import org.marmot.nc.view.NcViewModel;

public class IndiEvaListViewModel extends NcViewModel {

	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		if (dataset.getId().equals("dsScoEvaIndi")) {
			this.loadScoEvaIndi(dataset);
		}
		super.doLoadData(dataset); 
	}
	
	private void loadScoEvaIndi(ViewDataset dataset) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String pk_pe_scoindi = context.getParameter("PK_PE_SCOINDI");
		// A null or empty key skips the service call and leaves the dataset unfilled, but
		// super.doLoadData still runs afterwards.
		if(StringUtils.isEmpty(pk_pe_scoindi)){
			return;
		}
		IResultViewService rstView = (IResultViewService) NCLocator.getInstance().lookup(IResultViewService.class.getName());
		ScoEvaindiVOExt[] scoEvaindiVOs = rstView.findEvaIndiByIndi(pk_pe_scoindi);
		dataset.fromDO(scoEvaindiVOs);
	}
	
}
