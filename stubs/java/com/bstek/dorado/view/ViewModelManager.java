/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): builds a page's view model from its
 * view file, the resource named by the view's dotted name (nc.bs.hrss.cm.ContractText ->
 * nc/bs/hrss/cm/ContractText.xml). A view file is plain XML:
 *
 *   <view model="view model class">
 *     <property name="..." value="..." session="attribute" request="parameter"/>
 *     <attribute name="..." sql="select ... where x = :parameter"/> (a request attribute that the host's
 *              page action sets, such as an info-set page's settings: the first value of the select,
 *              where :name stands for the request parameter of that name)
 *     <dataset id="..." type="custom|sql|autosql|data or view dataset class" listener="class" autoLoad="false"
 *              dataListener="listener class of the data dataset itself"
 *              loadOnInit="true" (loaded as soon as it is initialized, as a page reading it in init needs)
 *              (other attributes are properties of the data dataset, such as table or keyFields)>
 *       <sql>select ... where x = :param</sql>
 *       <parameter name="param" value="..." session="attribute" request="parameter"/>
 *       <field name="..." session="attribute" (its default value) (other attributes are field properties)/>
 *       <property name="..." value="..."/> (a property of the dataset)
 *       <matchRule originField="..." operator="=" parameter="param"/>
 *     </dataset>
 *     <control id="..." type="simple class name of the control" (other attributes are its properties)>
 *       <group name="..."><element type="..." field="..."/></group>   (an auto form's groups)
 *     </control>
 *   </view>
 */
package com.bstek.dorado.view;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.beanutils.BeanUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.DatasetListener;
import com.bstek.dorado.data.Field;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.db.BaseMatchRule;
import com.bstek.dorado.data.db.SqlDataset;
import com.bstek.dorado.utils.MetaData;
import com.bstek.dorado.view.control.Control;
import com.bstek.dorado.view.data.CustomDataset;
import com.bstek.dorado.view.data.DatasetWrapper;
import com.bstek.dorado.view.data.ViewDataset;

public class ViewModelManager {

	/** Where control types are looked up by simple name. */
	private static final String[] CONTROL_PACKAGES = { "com.bstek.dorado.view.control",
			"com.bstek.dorado.view.control.command", "com.bstek.dorado.view.control.table",
			"com.bstek.dorado.view.control.autoform", "com.bstek.dorado.view.control.dropdown",
			"com.bstek.dorado.view.control.tree", "com.bstek.dorado.view.control.tabset" };

	/** Where data dataset types are looked up by name. */
	private static final String[][] DATASET_TYPES = { { "sql", "com.bstek.dorado.data.db.SqlDataset" },
			{ "autosql", "org.marmot.nc.dataset.AutoSqlDataset" } };

	/**
	 * Builds the view model of a view, not yet initialized. The context, when given, becomes the
	 * current one; the properties go to the model's properties and the parameters to every dataset's.
	 */
	public static ViewModel getViewModel(DoradoContext context, String name, MetaData properties,
			ParameterSet parameters) throws Exception {
		if (context != null)
			DoradoContext.setContext(context);
		String path = name.replace('.', '/') + ".xml";
		InputStream in = ViewModelManager.class.getClassLoader().getResourceAsStream(path);
		if (in == null)
			throw new IllegalArgumentException("No view " + name + " (" + path + ")");
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} finally {
			in.close();
		}
		String model = root.getAttribute("model");
		ViewModel vm = model.length() == 0 ? new DefaultViewModel()
				: (ViewModel) Class.forName(model).getDeclaredConstructor().newInstance();
		vm.setName(name);
		for (Element e : children(root, "attribute"))
			setRequestAttribute(e);
		for (Element e : children(root, "property"))
			vm.properties().setValue(e.getAttribute("name"), e.hasAttribute("session") || e.hasAttribute("request")
					? contextValue(e) : e.getAttribute("value"));
		if (properties != null)
			for (String key : properties.keySet())
				vm.properties().setValue(key, properties.getValue(key));
		for (Element e : children(root, "dataset")) {
			ViewDataset ds = createDataset(e);
			if (parameters != null)
				for (String key : parameters.keySet())
					ds.parameters().setValue(key, parameters.getValue(key));
			vm.addDataset(ds);
		}
		for (ViewDataset ds : vm.getDatasets())
			if (ds.getMasterDataset() != null)
				ds.setMaster(vm.getDataset(ds.getMasterDataset()));
		for (Element e : children(root, "control")) {
			Control c = (Control) controlClass(e.getAttribute("type")).getDeclaredConstructor().newInstance();
			c.setId(e.getAttribute("id"));
			setProperties(c, e, "id", "type");
			vm.addControl(c);
			// an auto form's groups and their elements: <group name="..."><element type="..." field="..."/></group>
			if (c instanceof com.bstek.dorado.view.control.autoform.AutoForm)
				for (Element g : children(e, "group")) {
					com.bstek.dorado.view.control.autoform.AutoForm form = (com.bstek.dorado.view.control.autoform.AutoForm) c;
					com.bstek.dorado.view.control.autoform.FormGroup group = form.getGroup(g.getAttribute("name")) != null
							? form.getGroup(g.getAttribute("name")) : form.addGroup(g.getAttribute("name"));
					for (Element el : children(g, "element"))
						group.addElement(el.getAttribute("type"), el.getAttribute("field"));
				}
			// a data table of a dataset shows a column for each of its fields
			if (c instanceof com.bstek.dorado.view.control.table.DataTable) {
				com.bstek.dorado.view.control.table.DataTable dt = (com.bstek.dorado.view.control.table.DataTable) c;
				ViewDataset ds = dt.getDataset() == null ? null : vm.getDataset(dt.getDataset());
				for (int i = 0; ds != null && i < ds.getFieldCount(); i++)
					dt.addColumnByField(ds.getField(i));
			}
		}
		return vm;
	}

	private static ViewDataset createDataset(Element e) throws Exception {
		String type = e.getAttribute("type");
		ViewDataset ds;
		if (type.length() == 0 || "custom".equals(type)) {
			ds = new CustomDataset();
			setProperties(ds, e, "id", "type", "listener", "autoLoad", "dataListener", "loadOnInit");
		} else if (ViewDataset.class.isAssignableFrom(datasetClass(type))) {
			ds = (ViewDataset) datasetClass(type).getDeclaredConstructor().newInstance();
			setProperties(ds, e, "id", "type", "listener", "autoLoad", "dataListener", "loadOnInit");
		} else {
			String className = type;
			for (String[] t : DATASET_TYPES)
				if (t[0].equals(type))
					className = t[1];
			com.bstek.dorado.data.Dataset data = (com.bstek.dorado.data.Dataset) Class.forName(className)
					.getDeclaredConstructor().newInstance();
			setProperties(data, e, "id", "type", "listener", "autoLoad", "dataListener", "loadOnInit");
			if (e.getAttribute("dataListener").length() > 0)
				data.setListener((DatasetListener) Class.forName(e.getAttribute("dataListener")).getDeclaredConstructor()
						.newInstance());
			for (Element p : children(e, "property"))
				data.properties().setValue(p.getAttribute("name"), p.getAttribute("value"));
			ds = new DatasetWrapper(data);
			for (Element s : children(e, "sql"))
				((SqlDataset) data).setSql(s.getTextContent().trim());
			for (Element m : children(e, "matchRule")) {
				BaseMatchRule rule = new BaseMatchRule();
				setProperties(rule, m);
				((SqlDataset) data).matchRules().add(rule);
			}
			for (Element f : children(e, "field")) {
				Field field = data.addField(f.getAttribute("name"));
				setProperties(field, f, "name");
			}
		}
		ds.setId(e.getAttribute("id"));
		if ("true".equals(e.getAttribute("loadOnInit")))
			ds.properties().setValue("loadOnInit", Boolean.TRUE);
		if ("false".equals(e.getAttribute("autoLoad")))
			ds.setAutoLoadData(false);
		if (e.getAttribute("listener").length() > 0)
			ds.setListener((DatasetListener) Class.forName(e.getAttribute("listener")).getDeclaredConstructor()
					.newInstance());
		for (Element f : children(e, "field")) {
			Field field = ds.addField(f.getAttribute("name"));
			setProperties(field, f, "name", "session");
			if (f.hasAttribute("session")) // a new record's value: the session attribute
				field.setDefaultValue(contextValue(f));
		}
		for (Element p : children(e, "property"))
			ds.properties().setValue(p.getAttribute("name"), p.getAttribute("value"));
		for (Element p : children(e, "parameter")) {
			Object value = p.getAttribute("value");
			DoradoContext context = DoradoContext.getContext();
			if (p.hasAttribute("session") && context != null)
				value = context.getAttribute(DoradoContext.SESSION, p.getAttribute("session"));
			else if (p.hasAttribute("request") && context != null)
				value = context.getParameter(p.getAttribute("request"));
			ds.parameters().setValue(p.getAttribute("name"), value);
		}
		return ds;
	}

	private static void setRequestAttribute(Element e) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		java.util.List<Object> values = new java.util.ArrayList<Object>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(":([A-Za-z_][A-Za-z0-9_]*)").matcher(e.getAttribute("sql"));
		StringBuffer sql = new StringBuffer();
		while (m.find()) {
			values.add(context.getParameter(m.group(1)));
			m.appendReplacement(sql, "?");
		}
		m.appendTail(sql);
		try (java.sql.PreparedStatement ps = nc.jdbc.framework.PersistenceManager.getInstance().getJdbcSession()
				.getConnection().prepareStatement(sql.toString())) {
			for (int i = 0; i < values.size(); i++)
				ps.setObject(i + 1, values.get(i));
			try (java.sql.ResultSet rs = ps.executeQuery()) {
				context.setAttribute(DoradoContext.REQUEST, e.getAttribute("name"), rs.next() ? rs.getObject(1) : null);
			}
		}
	}

	/** The value of a session attribute or request parameter that a property names. */
	private static Object contextValue(Element e) {
		DoradoContext context = DoradoContext.getContext();
		if (context == null)
			return null;
		return e.hasAttribute("session") ? context.getAttribute(DoradoContext.SESSION, e.getAttribute("session"))
				: context.getParameter(e.getAttribute("request"));
	}

	/** The class a dataset type names: a data dataset, or a view dataset such as a bill's. */
	private static Class<?> datasetClass(String type) throws ClassNotFoundException {
		for (String[] t : DATASET_TYPES)
			if (t[0].equals(type))
				type = t[1];
		return Class.forName(type);
	}

	static Class<?> controlClass(String type) throws ClassNotFoundException {
		if (type.indexOf('.') >= 0)
			return Class.forName(type);
		for (String pkg : CONTROL_PACKAGES) {
			try {
				return Class.forName(pkg + "." + type);
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		throw new ClassNotFoundException("No control type " + type);
	}

	private static void setProperties(Object bean, Element e, String... skip) throws Exception {
		NamedNodeMap attrs = e.getAttributes();
		outer: for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			for (String s : skip)
				if (s.equals(a.getNodeName()))
					continue outer;
			if (bean instanceof Field && !hasProperty(bean, a.getNodeName()))
				((Field) bean).properties().setValue(a.getNodeName(), a.getNodeValue());
			else
				BeanUtils.setProperty(bean, a.getNodeName(), a.getNodeValue());
		}
	}

	private static boolean hasProperty(Object bean, String name) throws Exception {
		Map<?, ?> described = BeanUtils.describe(bean);
		return described.containsKey(name);
	}

	private static java.util.List<Element> children(Element parent, String tag) {
		java.util.List<Element> list = new java.util.ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i) instanceof Element && tag.equals(nodes.item(i).getNodeName()))
				list.add((Element) nodes.item(i));
		return list;
	}
}
