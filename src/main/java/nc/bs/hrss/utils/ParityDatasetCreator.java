/*
 * Pivots an item dataset into a CustomDataset with one record: each record's name becomes a field,
 * and its value becomes that field's value. The result is added to the view model given to the
 * constructor.
 */
package nc.bs.hrss.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.data.CustomDataset;

/**
 * 直角数据集: 把项目数据集的记录(每条一个项目名称和值)转成一条记录, 每个项目一列,
 * 作为视图模型中的新数据集, 供动态列的表格显示.
 */
public class ParityDatasetCreator {

	private final ViewModel viewModel;

	public ParityDatasetCreator(ViewModel viewModel) {
		this.viewModel = viewModel;
	}

	/**
	 * 以项目数据集中当前可见的记录建立数据集
	 * @param datasetId 新数据集的ID
	 * @param dsItems 项目数据集
	 * @param nameField 项目名称字段, 其值作列名
	 * @param valueField 项目值字段, 其值作列值
	 */
	public void autoCreateDataset(String datasetId, Dataset dsItems, String nameField, String valueField) {
		CustomDataset ds = new CustomDataset();
		ds.setId(datasetId);
		// LinkedHashMap keeps the columns in the order of the item records.
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (RecordIterator it = dsItems.recordIterator(); it.hasNext();) {
			Record r = it.nextRecord();
			String name = r.getString(nameField);
			// Records without a name are skipped. For a repeated name, the map keeps the later
			// record's value.
			if (null == name)
				continue;
			ds.addField(name).setLabel(name);
			values.put(name, r.getValue(valueField));
		}
		ds.addLoadedRecord(values);
		ds.moveFirst();
		viewModel.addDataset(ds);
	}
}
