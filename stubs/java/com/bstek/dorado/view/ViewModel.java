/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.utils.MetaData;
import com.bstek.dorado.view.control.Control;
import com.bstek.dorado.view.data.ViewDataset;

/**
 * A page's model: its datasets and controls, and its life cycle. Opening the page runs
 * init(STATE_VIEW) (initDatasets, initControls, afterInit) and then doLoadData(); a submit runs doUpdateData;
 * an RPC command calls a public method (ParameterSet in, ParameterSet out).
 */
public abstract class ViewModel {

	public static final int STATE_VIEW = 1;
	public static final int STATE_UPDATE = 2;
	public static final int STATE_RPC = 3;
	/** Loading the datasets' data that the client asks for once the page is shown. */
	public static final int STATE_LOADDATA = 4;

	private String name;
	private int state;
	private final MetaData properties = new MetaData();
	private final Map<String, ViewDataset> datasets = new LinkedHashMap<String, ViewDataset>();
	private final Map<String, Control> controls = new LinkedHashMap<String, Control>();
	/** The records that each dataset's last load gave, which the next load replaces. */
	private final Map<ViewDataset, List<Record>> loaded = new HashMap<ViewDataset, List<Record>>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public MetaData properties() {
		return properties;
	}

	public void addDataset(ViewDataset dataset) {
		datasets.put(dataset.getId(), dataset);
	}

	public ViewDataset getDataset(String id) {
		return datasets.get(id);
	}

	public List<ViewDataset> getDatasets() {
		return new ArrayList<ViewDataset>(datasets.values());
	}

	public void addControl(Control control) {
		controls.put(control.getId(), control);
	}

	public Control getControl(String id) {
		return controls.get(id);
	}

	public List<Control> getControls() {
		return new ArrayList<Control>(controls.values());
	}

	public void init(int state) throws Exception {
		this.state = state;
		initDatasets();
		initControls();
		afterInit();
	}

	/** Runs once the datasets and controls are initialized, before the data is loaded. */
	public void afterInit() throws Exception {
	}

	protected void initDatasets() throws Exception {
		for (ViewDataset dataset : getDatasets())
			initDataset(dataset);
	}

	protected void initDataset(ViewDataset dataset) throws Exception {
		if (dataset.getListener() != null)
			dataset.getListener().onInit(dataset);
		if (Boolean.TRUE.equals(dataset.properties().getValue("loadOnInit")))
			dataset.load();
	}

	protected void initControls() throws Exception {
		for (Control control : getControls())
			initControl(control);
	}

	protected void initControl(Control control) throws Exception {
	}

	/**
	 * Loads the page's data: the host calls it after init, and again when the page's client asks for
	 * the data; then the records that the load before gave of each dataset that this load loads are
	 * replaced by what this load gives; what the page's code put into the other datasets stays.
	 */
	public void prepareDatasets() throws Exception {
		Map<ViewDataset, List<Record>> before = new HashMap<ViewDataset, List<Record>>();
		Map<ViewDataset, Integer> loads = new HashMap<ViewDataset, Integer>();
		for (ViewDataset dataset : getDatasets()) {
			before.put(dataset, new ArrayList<Record>(dataset.allRecords()));
			loads.put(dataset, dataset.getLoadCount());
		}
		doLoadData();
		for (ViewDataset dataset : getDatasets()) {
			if (loads.containsKey(dataset) && loads.get(dataset) == dataset.getLoadCount())
				continue;
			List<Record> given = new ArrayList<Record>(dataset.allRecords());
			given.removeAll(before.getOrDefault(dataset, Collections.<Record>emptyList()));
			dataset.removeRecords(loaded.getOrDefault(dataset, Collections.<Record>emptyList()));
			loaded.put(dataset, given);
		}
	}

	protected void doLoadData() throws Exception {
		for (ViewDataset dataset : getDatasets())
			if (dataset.isAutoLoadData())
				doLoadData(dataset);
	}

	protected void doLoadData(ViewDataset dataset) throws Exception {
		dataset.load();
	}

	/** Submits the changed records in one transaction: the host calls it for the update path. */
	public void updateData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		this.state = STATE_UPDATE;
		com.bstek.dorado.common.TransactionManager.run(() -> {
			validateData();
			doUpdateData(parameters, outParameters);
		});
	}

	/** Checks the new and changed records against their fields' validators, as the submitted data is read. */
	protected void validateData() throws Exception {
		for (ViewDataset dataset : getDatasets())
			for (com.bstek.dorado.data.RecordIterator it = dataset.recordIterator(); it.hasNext();) {
				com.bstek.dorado.data.Record r = it.nextRecord();
				if (r.getState() == com.bstek.dorado.data.Record.STATE_NONE)
					continue;
				for (int i = 0; i < dataset.getFieldCount(); i++)
					if (dataset.getField(i) instanceof com.bstek.dorado.view.data.ViewField)
						for (com.bstek.dorado.view.data.validate.Validator v : ((com.bstek.dorado.view.data.ViewField) dataset
								.getField(i)).getValidators())
							if (!v.validate(r.getValue(dataset.getField(i).getName())))
								throw new IllegalArgumentException(String.valueOf(v.getErrorMessage()).replace("${field}",
										String.valueOf(dataset.getField(i).getLabel())));
			}
	}

	protected void doUpdateData(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		List<Dataset> saved = new ArrayList<Dataset>();
		for (ViewDataset dataset : getDatasets()) {
			if (dataset.isModified()) {
				dataset.update();
				saved.add(dataset);
			}
		}
		for (Dataset dataset : saved)
			dataset.resetRecordsState();
	}

	/** Creates a dataset of a type ("Custom") in the page. */
	public ViewDataset createDataset(String type, String id) throws Exception {
		ViewDataset ds = "Custom".equalsIgnoreCase(type) ? new com.bstek.dorado.view.data.CustomDataset()
				: (ViewDataset) Class.forName(type).getDeclaredConstructor().newInstance();
		ds.setId(id);
		addDataset(ds);
		return ds;
	}

	/** Creates a control of a type (simple class name, as in a view) in the page. */
	public Control createControl(String type, String id) throws Exception {
		Control c = (Control) ViewModelManager.controlClass(type).getDeclaredConstructor().newInstance();
		c.setId(id);
		addControl(c);
		return c;
	}
}
