/*
 * Adjusts the indicator table during view setup so weights come out as a percent or as a raw
 * number, per a document parameter. Only dsIndicatorTable in state 1 is changed, and the chosen
 * style is also published as the weightShowStyle view property.
 */
package nc.bs.hrss.pe.pub;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.db.DBField;
import com.bstek.dorado.view.data.DatasetWrapper;
import com.bstek.dorado.view.data.ViewDataset;
import com.bstek.dorado.view.data.ViewField;

import org.apache.commons.lang.StringUtils;
import org.marmot.nc.dataset.AutoSqlDataset;
import org.marmot.nc.view.NcViewModel;

public class IndicatorViewModel extends NcViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if (dataset.getId().equals("dsIndicatorTable")) {
			if (getState() == 1) {
				processIndiWeightShowStyle(dataset);
			}
		}
	}
	
	private void processIndiWeightShowStyle(ViewDataset dataset) throws Exception {
        DoradoContext context = DoradoContext.getContext();
        String pkDoc = (String) context.getParameter("PK_PE_DOC");
        if (StringUtils.isEmpty(pkDoc))
            return;
        
        int weightShowStyle = 1; // 0：原始数字输出形式；1：百分比形式。
        // A non-null value must parse as an integer or parseInt throws. Any value other than 1
        // takes the raw branch below.
        String paramValue = HrssPeUtils.getDocParam(pkDoc, "PE-DOC-PARA-026");
        if (paramValue != null)
        	weightShowStyle = Integer.parseInt(paramValue);
        // Set before the field checks, so the property exists even when the weight fields are
        // absent.
        properties().setInt("weightShowStyle", weightShowStyle);
        DatasetWrapper dsWrapper = (DatasetWrapper) dataset;
        // The casts require the view dataset to wrap an AutoSqlDataset. The SQL-side field gets
        // the select expression and the view field gets the display format.
        AutoSqlDataset ds = (AutoSqlDataset) dsWrapper.getWrappedDataset();
        DBField dbFldIndiWeight = (DBField) ds.getField("indi_weight");
        ViewField vfldIndiWeight = (ViewField) dataset.getField("indi_weight");
        
        if (dbFldIndiWeight == null || vfldIndiWeight == null)
        	return;
        
        if (weightShowStyle == 1) {
            // Scaling is done in the select expression, so a stored 0.25 comes back as 25.
            dbFldIndiWeight.setOriginField("INDI_WEIGHT*100");
            vfldIndiWeight.setFormat("#.##%");
        } else {
            dbFldIndiWeight.setOriginField("INDI_WEIGHT");
            vfldIndiWeight.setFormat("#.####");
        }
    }
}
