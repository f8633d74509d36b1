/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls,
 * working for real on records in memory.
 */
package com.bstek.dorado.data;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bstek.dorado.utils.MetaData;

/**
 * Records with a current record, fields, parameters and a listener. A subclass says where the
 * records come from (doLoad) and where their changes go (doSave); a plain dataset is filled by code.
 */
public class Dataset {

	private String id;
	/** Shared with a wrapped dataset, so both see the same records. */
	List<Record> records = new ArrayList<Record>();
	private Record current;
	private ParameterSet parameters = new ParameterSet();
	private final List<Field> fields = new ArrayList<Field>();
	private final MetaData properties = new MetaData();
	private DatasetListener listener;
	private boolean autoLoadData = true;
	private Class<?> objectClazz;
	private int state;
	private int loads;
	/** A detail dataset shows the records whose detail key fields equal its master's current record's. */
	private String masterDataset;
	private String masterKeyFields;
	private String detailKeyFields;
	private Dataset master;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ParameterSet parameters() {
		return parameters;
	}

	protected void shareRecordsWith(Dataset other) {
		this.records = other.records;
		this.parameters = other.parameters;
	}

	public MetaData properties() {
		return properties;
	}

	public DatasetListener getListener() {
		return listener;
	}

	public void setListener(DatasetListener listener) {
		this.listener = listener;
	}

	public boolean isAutoLoadData() {
		return autoLoadData;
	}

	public void setAutoLoadData(boolean autoLoadData) {
		this.autoLoadData = autoLoadData;
	}

	public Class<?> getObjectClazz() {
		return objectClazz;
	}

	public void setObjectClazz(Class<?> objectClazz) {
		this.objectClazz = objectClazz;
	}

	public String getMasterDataset() {
		return masterDataset;
	}

	public void setMasterDataset(String masterDataset) {
		this.masterDataset = masterDataset;
	}

	public String getMasterKeyFields() {
		return masterKeyFields;
	}

	public void setMasterKeyFields(String masterKeyFields) {
		this.masterKeyFields = masterKeyFields;
	}

	public String getDetailKeyFields() {
		return detailKeyFields;
	}

	public void setDetailKeyFields(String detailKeyFields) {
		this.detailKeyFields = detailKeyFields;
	}

	public void setMaster(Dataset master) {
		this.master = master;
	}

	/** True when the record belongs to the master's current record (or there is no master). */
	boolean ofCurrentMaster(Record r) {
		if (master == null || master.getCurrent() == null)
			return true;
		String[] mk = masterKeyFields.split(","), dk = detailKeyFields.split(",");
		for (int i = 0; i < mk.length; i++)
			if (!String.valueOf(master.getCurrent().getValue(mk[i].trim())).equals(String.valueOf(r.getValue(dk[i].trim()))))
				return false;
		return true;
	}

	// ---- fields

	public Field addField(String name) {
		Field f = getField(name);
		if (f == null) {
			f = createField(name);
			fields.add(f);
		}
		return f;
	}

	protected Field createField(String name) {
		return new Field(name);
	}

	public void addField(Field field) {
		fields.add(field);
	}

	public Field getField(String name) {
		for (Field f : fields)
			if (f.getName().equalsIgnoreCase(name))
				return f;
		return null;
	}

	public Field getField(int index) {
		return fields.get(index);
	}

	public int getFieldCount() {
		return fields.size();
	}

	// ---- records

	public List<Record> allRecords() {
		return records;
	}

	/** Takes out the given records: a load asked again replaces those that the load before gave. */
	public void removeRecords(Collection<Record> gone) {
		records.removeAll(gone);
		if (gone.contains(current))
			moveFirst();
	}

	private List<Record> visible() {
		List<Record> list = new ArrayList<Record>();
		for (Record r : records)
			if (r.getState() != Record.STATE_DELETED && ofCurrentMaster(r))
				list.add(r);
		return list;
	}

	/** The fields. */
	public FieldSet fieldSet() {
		return new FieldSet(fields);
	}

	public RecordIterator recordIterator() {
		return new RecordIterator(this);
	}

	public RecordSet recordSet() {
		return new RecordSet(visible());
	}

	public int getPossibleRecordCount() {
		return visible().size();
	}

	public Record getCurrent() {
		return current;
	}

	public void setCurrent(Record record) {
		this.current = record;
	}

	public void moveFirst() {
		List<Record> v = visible();
		current = v.isEmpty() ? null : v.get(0);
	}

	public void moveNext() {
		List<Record> v = visible();
		int i = v.indexOf(current);
		current = (i < 0 || i + 1 >= v.size()) ? null : v.get(i + 1);
	}

	/** True once the current record has moved past the last one (or there is none). */
	public boolean isLast() {
		return current == null;
	}

	public Record insertRecord() {
		Record r = new Record();
		for (Field f : fields)
			if (f.getDefaultValue() != null)
				r.loadValue(f.getName(), f.getDefaultValue());
		r.setState(Record.STATE_NEW);
		r.dataset = this;
		records.add(r);
		current = r;
		return r;
	}

	/** Adds a record as loaded from the dataset's source. */
	public Record addLoadedRecord(Map<String, Object> values) {
		Record r = new Record();
		for (Map.Entry<String, Object> e : values.entrySet())
			r.loadValue(e.getKey(), e.getValue());
		r.dataset = this;
		records.add(r);
		return r;
	}

	public void deleteRecord(Record record) {
		if (record == null)
			return;
		if (record == current)
			moveNext();
		if (record.getState() == Record.STATE_NEW)
			records.remove(record);
		else
			record.setState(Record.STATE_DELETED);
	}

	public void deleteRecord() {
		deleteRecord(current);
	}

	public void clear() {
		records.clear();
		current = null;
	}

	public Record find(String field, Object value) {
		for (Record r : visible()) {
			Object v = r.getValue(field);
			if (v == value || (v != null && value != null && v.toString().equals(value.toString())))
				return r;
		}
		return null;
	}

	/** The first record whose fields have the given values. */
	public Record find(String[] fields, Object[] values) {
		for (Record r : visible()) {
			boolean match = true;
			for (int i = 0; i < fields.length && match; i++) {
				Object v = r.getValue(fields[i]);
				match = v == values[i] || (v != null && values[i] != null && v.toString().equals(values[i].toString()));
			}
			if (match)
				return r;
		}
		return null;
	}

	/** Builds an index on a field, for later finds. */
	public Map<String, List<Record>> getIndex(String field) {
		Map<String, List<Record>> index = new HashMap<String, List<Record>>();
		for (Record r : visible()) {
			String key = r.getString(field);
			List<Record> list = index.get(key);
			if (list == null)
				index.put(key, list = new ArrayList<Record>());
			list.add(r);
		}
		return index;
	}

	/** Builds an index on several fields, for later findAll. */
	public Map<String, List<Record>> getIndex(String[] fields) {
		Map<String, List<Record>> index = new HashMap<String, List<Record>>();
		for (Record r : visible())
			index.computeIfAbsent(key(r, fields), k -> new ArrayList<Record>()).add(r);
		return index;
	}

	/** The visible records whose fields hold the given values (compared as text). */
	public Record[] findAll(String[] fields, Object[] values) {
		List<Record> found = getIndex(fields).get(java.util.Arrays.toString(values));
		return found == null ? new Record[0] : found.toArray(new Record[0]);
	}

	private static String key(Record r, String[] fields) {
		Object[] values = new Object[fields.length];
		for (int i = 0; i < fields.length; i++)
			values[i] = r.getValue(fields[i]);
		return java.util.Arrays.toString(values);
	}

	/** Puts the visible records in the given order, keeping deleted ones at the end. */
	public void reorder(List<Record> ordered) {
		List<Record> rest = new ArrayList<Record>(records);
		rest.removeAll(ordered);
		records.clear();
		records.addAll(ordered);
		records.addAll(rest);
	}

	/** After a save: deleted records go, the others become unchanged, with the keys they were saved under. */
	public void resetRecordsState() {
		records.removeIf(r -> r.getState() == Record.STATE_DELETED);
		for (Record r : records) {
			r.setState(Record.STATE_NONE);
			DataObjects.takeKeys(r);
		}
	}

	/** The record's values before its changes, or null when it has none. */
	public Record getOldRecord(Record record) {
		return record.oldRecord;
	}

	/** The dataset's own state, as the code sets it. */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isModified() {
		for (Record r : records)
			if (r.getState() != Record.STATE_NONE)
				return true;
		return false;
	}

	// ---- current record's values

	public String getString(String field) {
		return current == null ? null : current.getString(field);
	}

	public void setString(String field, String value) {
		current.setString(field, value);
	}

	public Object getValue(String field) {
		return current == null ? null : current.getValue(field);
	}

	public void setValue(String field, Object value) {
		current.setValue(field, value);
	}

	public int getInt(String field) {
		return current == null ? 0 : current.getInt(field);
	}

	public void setInt(String field, int value) {
		current.setInt(field, value);
	}

	public boolean getBoolean(String field) {
		return current != null && current.getBoolean(field);
	}

	public void setBigDecimal(String field, java.math.BigDecimal value) {
		current.setBigDecimal(field, value);
	}

	public void setBoolean(String field, boolean value) {
		current.setBoolean(field, value);
	}

	public java.util.Date getDate(String field) {
		return current == null ? null : current.getDate(field);
	}

	// ---- loading and saving

	/** Loads the records, with the listener's beforeLoadData and afterLoadData around it. */
	public void load() throws Exception {
		if (listener != null && !listener.beforeLoadData(this))
			return;
		loads++;
		doLoad();
		moveFirst();
		if (listener != null)
			listener.afterLoadData(this);
	}

	/** How many times the dataset was loaded. */
	public int getLoadCount() {
		return loads;
	}

	/** Fills the records from the source; a plain dataset has none. */
	public void doLoad() throws Exception {
	}

	/**
	 * Saves the changed records, with the listener's beforeUpdateData and afterUpdateData around it;
	 * then the records are unchanged, so that a second save writes nothing again.
	 */
	public void update() throws Exception {
		if (listener != null && !listener.beforeUpdateData(this))
			return;
		doSave();
		if (listener != null)
			listener.afterUpdateData(this);
		resetRecordsState();
	}

	/** Writes the changes to the source; a plain dataset has none. */
	public void doSave() throws Exception {
	}

	// ---- data objects

	public List toDO() throws Exception {
		List<Object> list = new ArrayList<Object>();
		for (Record r : visible())
			list.add(DataObjects.create(r, getObjectClazz()));
		return list;
	}

	/** Adds a data object of each record to the given list, in order. */
	public void toDO(List list) throws Exception {
		list.addAll(toDO());
	}

	/** Fills the given array with data objects of the records, in order. */
	public void toDO(Object[] objects) throws Exception {
		List<Record> v = visible();
		for (int i = 0; i < objects.length && i < v.size(); i++)
			DataObjects.copyTo(v.get(i), objects[i]);
	}

	public Object toSingleDO() throws Exception {
		return current == null ? null : DataObjects.create(current, getObjectClazz());
	}

	public void toSingleDO(Object object) throws Exception {
		if (current != null)
			DataObjects.copyTo(current, object);
	}

	/** Adds one record for each data object: an array, a collection or a single object. */
	public void fromDO(Object objects) throws Exception {
		if (objects == null)
			return;
		List<Object> list = new ArrayList<Object>();
		if (objects.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(objects); i++)
				list.add(Array.get(objects, i));
		} else if (objects instanceof Collection) {
			list.addAll((Collection<?>) objects);
		} else {
			list.add(objects);
		}
		Record first = null;
		for (Object o : list) {
			Record r = new Record();
			DataObjects.fill(r, o);
			r.dataset = this;
			records.add(r);
			if (first == null)
				first = r;
		}
		if (current == null)
			current = first;
	}

	public void fromSingleDO(Object object) throws Exception {
		fromDO(object);
	}

	/** Adds a record with the data object's values and gives it; made the current one when asked. */
	public Record fromSingleDO(Object object, boolean setCurrent) throws Exception {
		Record r = new Record();
		DataObjects.fill(r, object);
		r.dataset = this;
		records.add(r);
		if (setCurrent || current == null)
			current = r;
		return r;
	}
}
