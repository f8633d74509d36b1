/*
 * Fills dsExtraScore with the extra-score entries of the score whose key is the pk_pe_score
 * request parameter. Each entry's value is rounded to four decimals before it is copied into its
 * own record.
 */
package nc.bs.hrss.pe.pub;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.framework.common.NCLocator;
import nc.itf.pe.pe_004_09.IResultViewService;
import nc.vo.pe.pe_004_09.ScoExtrVOExt;
import nc.vo.pub.lang.UFDouble;

import org.marmot.nc.view.NcViewModel;

public class ExtraScoreViewModel extends NcViewModel{
	
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		if (dataset.getId().equals("dsExtraScore")) {
			this.loadExtraData(dataset);
		}
		super.doLoadData(dataset); 
	}
	
	private void loadExtraData(ViewDataset dataset) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String pkPeScore = context.getParameter("pk_pe_score");
		IResultViewService resultViewService = (IResultViewService) NCLocator.getInstance().lookup(IResultViewService.class.getName());
		ScoExtrVOExt[] scoExtrVOs = resultViewService.findExtraByScore(pkPeScore);
		// One record is inserted per VO. A null array or a null extr_value makes this loop throw
		// NullPointerException.
		for(ScoExtrVOExt vo : scoExtrVOs){
			Record rec = dataset.insertRecord();
			UFDouble extrValue = vo.getExtr_value();
			// Rounds half up to four places, so 1.23456 becomes 1.2346, and the VO itself is
			// changed before the copy.
			vo.setExtr_value(extrValue.setScale(4, UFDouble.ROUND_HALF_UP));
			rec.fromDO(vo);
		}
		// Returns the cursor to the first record once all the inserts are done.
		dataset.moveFirst();
	}
	
}
