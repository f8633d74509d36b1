/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.data;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.DatasetListener;
import com.bstek.dorado.data.RecordIterator;

/**
 * A view dataset over a data dataset (SQL, Marmot's auto SQL, ...): both share records and
 * parameters; loading and saving go to the wrapped one, the events to the view's listener.
 */
public class DatasetWrapper extends ViewDataset {

	private final Dataset wrapped;

	public DatasetWrapper(Dataset wrapped) {
		this.wrapped = wrapped;
		shareRecordsWith(wrapped);
	}

	public Dataset getWrappedDataset() {
		return wrapped;
	}

	/** The records belong to the wrapped dataset, so it takes the data object class too. */
	@Override
	public void setObjectClazz(Class<?> objectClazz) {
		super.setObjectClazz(objectClazz);
		wrapped.setObjectClazz(objectClazz);
	}

	/** The object class given to the view dataset, else the one the data dataset has. */
	@Override
	public Class<?> getObjectClazz() {
		return super.getObjectClazz() != null ? super.getObjectClazz() : wrapped.getObjectClazz();
	}

	/** Loads through the wrapped dataset, with the data dataset's own listener's events around it. */
	@Override
	public void doLoad() throws Exception {
		DatasetListener dataListener = wrapped.getListener();
		if (dataListener != null && !dataListener.beforeLoadData(wrapped))
			return;
		wrapped.doLoad();
		if (dataListener != null)
			dataListener.afterLoadData(wrapped);
		if (isAutoCreateFields())
			for (RecordIterator it = recordIterator(); it.hasNext();)
				for (String name : it.nextRecord().keySet())
					if (getField(name) == null)
						addField(name);
	}

	/** Saves through the wrapped dataset, with its own listener's events around the save. */
	@Override
	public void doSave() throws Exception {
		wrapped.update();
	}
}
