/*
 * Base view model for self-service bill pages, built on NcViewModel. During dataset setup it
 * registers body tab classes, gives the head and body UFDatasets their VO classes, loads the bill
 * template for getNodeKey() and applies its items to the fields. When data loads, a body with no
 * whereClause is tied to the head's current record. During control setup it rebuilds the bill
 * states through initBillState and publishes the buttons and the current state's codes as
 * properties; toAggVO packs head and body records into one HRAggVO.
 */
package nc.bs.hrss.dataset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nc.bs.dao.BaseDAO;
import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.logging.Logger;
import nc.vo.hr.tools.pub.HRAggVO;
import nc.vo.hrss.bill.ButtonVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.bill.BillTabVO;
import nc.vo.pub.bill.BillTempletBodyVO;
import nc.vo.pub.bill.BillTempletVO;

import org.marmot.nc.view.NcViewModel;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Field;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewBaseField;
import com.bstek.dorado.view.data.ViewDataset;

/**
 * 自助页面VM基类。
 * 单据页面：表头数据集（属性headDataSetId，缺省dsHead）及表体数据集（属性bodyDataSetIds，缺省其余UFDataset），
 * 按VO类加载，按单据模板（单据类型编码为getNodeKey()）设置字段；
 * 单据状态及其按钮：子类在initBillState中给出按钮工厂及各状态。
 */
public class UFViewModel extends NcViewModel {

	/** 单据模板，loadTempletInfo加载，子类可在其后修改模板项目 */
	protected BillTempletVO templetVO = null;

	/** 表体页签编码（表名）到表体VO类 */
	private final Map<String, Class<? extends SuperVO>> bodyTabCodeClasses = new LinkedHashMap<String, Class<? extends SuperVO>>();

	/**
	 * Only initButtons reads this, after initControls has set it from initBillState or to a plain
	 * ButtonFactory.
	 */
	private ButtonFactory buttonFactory = null;
	/**
	 * Maps each state name to its state, in the order first added; a state added again under the
	 * same name replaces the old one but keeps its place.
	 */
	private final Map<String, BillState> billStates = new LinkedHashMap<String, BillState>();

	/**
	 * 功能节点编码：属性moduleCode，缺省为请求参数_funcode
	 */
	public String getModuleCode() {
		// The view property wins; the request parameter _funcode is read only while a Dorado
		// context is set, else the result is null, and getNodeKey falls back to this value.
		String code = properties().getString("moduleCode");
		if (code == null && DoradoContext.getContext() != null)
			code = DoradoContext.getContext().getParameter("_funcode");
		return code;
	}

	/**
	 * 单据模板所属的单据类型编码：属性nodeKey，缺省为功能节点编码
	 */
	public String getNodeKey() {
		String nodeKey = properties().getString("nodeKey");
		return nodeKey == null ? getModuleCode() : nodeKey;
	}

	public String getHeadDataSetId() {
		String id = properties().getString("headDataSetId");
		return id == null ? "dsHead" : id;
	}

	public String[] getBodyDataSetIds() {
		String ids = properties().getString("bodyDataSetIds");
		// An explicit list such as "dsA,dsB" is used as given, even for ids with no dataset;
		// otherwise every UFDataset except the head, in getDatasets order.
		if (ids != null)
			return ids.split(",");
		List<String> list = new ArrayList<String>();
		for (ViewDataset ds : getDatasets())
			if (ds instanceof UFDataset && !ds.getId().equals(getHeadDataSetId()))
				list.add(ds.getId());
		return list.toArray(new String[0]);
	}

	/**
	 * 表头VO类：属性headClass；为空时用数据集上设置的对象类型
	 */
	@SuppressWarnings("unchecked")
	public Class<? extends SuperVO> getHeadClass() {
		String name = properties().getString("headClass");
		try {
			// With no headClass property the result is null, so the head keeps the object class
			// set on the dataset itself; an unknown class name is logged and also gives null.
			return name == null ? null : (Class<? extends SuperVO>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			Logger.error(e);
			return null;
		}
	}

	/**
	 * 表体VO类，依表体数据集的次序：缺省为initBodyTabCodes登记的类
	 */
	@SuppressWarnings("unchecked")
	public Class<? extends SuperVO>[] getBodyClasses() {
		// The order follows registration in initBodyTabCodes, and initUFDatasets pairs it by
		// position with getBodyDataSetIds.
		return bodyTabCodeClasses.values().toArray(new Class[0]);
	}

	/**
	 * 登记表体页签编码及其VO类，子类在此调用addBodyTabCodeClass
	 */
	protected void initBodyTabCodes() {
	}

	protected void addBodyTabCodeClass(String tabCode, Class<? extends SuperVO> clazz) {
		bodyTabCodeClasses.put(tabCode, clazz);
	}

	@Override
	protected void initDatasets() throws Exception {
		// The datasets must exist before initUFDatasets looks them up by id, so the parent setup
		// runs first.
		super.initDatasets();
		initUFDatasets();
	}

	/**
	 * 设置表头、表体数据集的VO类，加载单据模板并按模板设置字段
	 */
	protected void initUFDatasets() throws Exception {
		// Cleared first, so each setup starts from only what initBodyTabCodes registers now.
		bodyTabCodeClasses.clear();
		initBodyTabCodes();
		ViewDataset head = getDataset(getHeadDataSetId());
		if (head != null && getHeadClass() != null)
			head.setObjectClazz(getHeadClass());
		String[] bodyIds = getBodyDataSetIds();
		Class<? extends SuperVO>[] bodyClasses = getBodyClasses();
		// Pairs ids and classes by position and stops at the shorter list: with three body
		// datasets and two registered classes, the third keeps the object class it already has.
		for (int i = 0; bodyClasses != null && i < bodyIds.length && i < bodyClasses.length; i++) {
			ViewDataset body = getDataset(bodyIds[i]);
			if (body != null && bodyClasses[i] != null)
				body.setObjectClazz(bodyClasses[i]);
		}
		// Classes must be set before the template is applied, because getTabDataset finds a tab's
		// dataset by comparing object classes.
		loadTempletInfo();
		applyTempletInfo();
	}

	/**
	 * 加载单据模板：单据类型编码为getNodeKey()的模板项目及页签
	 */
	protected void loadTempletInfo() {
		// A new, empty template is made before any early return, so applyTempletInfo always has an
		// object to read, even with no node key or after a failed query.
		templetVO = new BillTempletVO();
		String nodeKey = getNodeKey();
		if (nodeKey == null)
			return;
		// Selects the items and the tabs of every template whose bill type code is the node key;
		// both queries bind the same value.
		String cond = "pk_billtemplet in (select pk_billtemplet from pub_billtemplet where pk_billtypecode = ?)";
		try {
			BaseDAO dao = new BaseDAO();
			templetVO.setChildrenVO(dao.query(BillTempletBodyVO.class, cond, nodeKey).toArray(new BillTempletBodyVO[0]));
			templetVO.setBillTabVOs(dao.query(BillTabVO.class, cond, nodeKey).toArray(new BillTabVO[0]));
			templetVO.init();
		} catch (Exception e) {
			// A failed query is logged and not rethrown, so the page still opens with whatever the
			// template holds at that point.
			Logger.error(e);
		}
	}

	/**
	 * 按模板项目设置字段：名称、类型、默认值、可编辑、显示，及卡片显示、列表显示、必输
	 */
	private void applyTempletInfo() {
		for (BillTempletBodyVO item : templetVO.getBodyVO()) {
			// Position 0 puts an item on the head dataset; any other position goes to the body
			// found for its table code.
			ViewDataset ds = item.getPos().intValue() == 0 ? getDataset(getHeadDataSetId())
					: getTabDataset(item.getTable_code());
			if (ds == null || item.getItemkey() == null)
				continue;
			Field field = ds.getField(item.getItemkey());
			// A template item with no matching field adds one, so the dataset gains every item key
			// the template assigns to it.
			if (field == null)
				field = ds.addField(item.getItemkey());
			if (item.getDefaultshowname() != null)
				field.setLabel(item.getDefaultshowname());
			if (item.getDatatype() != null)
				field.setDataType(item.getDatatype().intValue());
			if (item.getDefaultvalue() != null)
				field.setDefaultValue(item.getDefaultvalue());
			// Read-only and visible apply only to fields that are ViewBaseField; other field types
			// keep their own settings.
			if (field instanceof ViewBaseField) {
				((ViewBaseField) field).setReadOnly(!item.getEditflag());
				((ViewBaseField) field).setVisible(item.getShowflag());
			}
			// Card display, list display and required are kept as field properties for every field
			// the template reaches, false values included.
			field.properties().setValue("cardvisible", Boolean.valueOf(item.getCardflag()));
			field.properties().setValue("listvisible", Boolean.valueOf(item.getListshowflag()));
			field.properties().setValue("required", Boolean.valueOf(item.getNullflag()));
		}
	}

	/** 页签的表体数据集：VO类为该页签登记的类，缺省为第一个表体 */
	private ViewDataset getTabDataset(String tabCode) {
		String[] ids = getBodyDataSetIds();
		Class<?> clazz = bodyTabCodeClasses.get(tabCode);
		for (String id : ids) {
			ViewDataset ds = getDataset(id);
			// Matches by the class registered for the tab code: tab T registered to class B, with
			// body datasets dsA (class A) and dsB (class B), gives dsB.
			if (ds != null && clazz != null && clazz.equals(ds.getObjectClazz()))
				return ds;
		}
		// An unregistered tab, or one whose class no body dataset carries, falls back to the first
		// body id; with no body ids the result is null and the item is skipped.
		return ids.length == 0 ? null : getDataset(ids[0]);
	}

	/**
	 * 表体数据集没有条件时，按表头当前单据的主键加载
	 */
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		// Only a body UFDataset without its own whereClause is tied to the head, and only when the
		// head already has a current record and both datasets have object classes.
		if (dataset instanceof UFDataset && Arrays.asList(getBodyDataSetIds()).contains(dataset.getId())
				&& dataset.parameters().getString("whereClause") == null) {
			ViewDataset head = getDataset(getHeadDataSetId());
			if (head != null && head.getCurrent() != null && head.getObjectClazz() != null
					&& dataset.getObjectClazz() != null) {
				String pkField = newVO(head.getObjectClazz()).getPKFieldName();
				String fk = newVO(dataset.getObjectClazz()).getParentPKFieldName();
				String pk = head.getString(pkField);
				// The clause uses the body's parent key field, else the head's key field, with
				// quotes doubled: head key O'1 and parent field pk_head give pk_head='O''1'; a
				// null head key sets no clause.
				if (pk != null)
					dataset.parameters().setString("whereClause",
							(fk == null ? pkField : fk) + "='" + pk.replace("'", "''") + "'");
			}
		}
		super.doLoadData(dataset);
	}

	/**
	 * 记录转为VO：记录所在数据集的对象类型，缺省为表头VO类
	 */
	public SuperVO toSuperVO(Record record) throws Exception {
		// A record whose own conversion gives a SuperVO is used as is; otherwise it is converted
		// again to the class named by the headClass property.
		Object vo = record.toDO();
		return (SuperVO) (vo instanceof SuperVO ? vo : record.toDO(getHeadClass()));
	}

	public SuperVO[] toSuperVOs(Dataset dataset) throws BusinessException {
		return VOConvertor.toSuperVOs(dataset);
	}

	/**
	 * 表头当前记录及各表体的全部记录转为聚合VO，VO状态取记录状态
	 */
	public HRAggVO toAggVO() {
		try {
			HRAggVO aggVO = new HRAggVO();
			List<String> tableCodes = new ArrayList<String>();
			List<String> fks = new ArrayList<String>();
			ViewDataset head = getDataset(getHeadDataSetId());
			String headPkField = null;
			// Without a current head record, the aggregate has no parent VO, and bodies whose VO
			// has no parent key field get a null foreign key.
			if (head != null && head.getCurrent() != null) {
				SuperVO headVO = toSuperVO(head.getCurrent());
				headVO.setStatus(VOConvertor.toVOStatus(head.getCurrent().getState()));
				aggVO.setParentVO(headVO);
				// The head's table name comes first in tableCodes, ahead of one code per body.
				tableCodes.add(headVO.getTableName());
				headPkField = headVO.getPKFieldName();
			}
			for (String id : getBodyDataSetIds()) {
				ViewDataset body = getDataset(id);
				if (body == null || body.getObjectClazz() == null)
					continue;
				SuperVO[] vos = toSuperVOs(body);
				SuperVO proto = newVO(body.getObjectClazz());
				String tabCode = proto.getTableName();
				// The tab code registered for the body's class replaces the table name; if several
				// tab codes share the class, the last one registered wins.
				for (Map.Entry<String, Class<? extends SuperVO>> e : bodyTabCodeClasses.entrySet())
					if (e.getValue().equals(body.getObjectClazz()))
						tabCode = e.getKey();
				aggVO.setTableVO(tabCode, vos);
				tableCodes.add(tabCode);
				// One foreign key per body, in body order: the body VO's parent key field, else
				// the head's key field.
				fks.add(proto.getParentPKFieldName() == null ? headPkField : proto.getParentPKFieldName());
				// Only the first body with an object class fills the childrenVO slot; the others
				// reach the aggregate only through setTableVO.
				if (aggVO.getChildrenVO() == null)
					aggVO.setChildrenVO(vos);
			}
			aggVO.setTableCodes(tableCodes.toArray(new String[0]));
			aggVO.setBodyTableFKs(fks.toArray(new String[0]));
			aggVO.setHadLoadChildren(true);
			return aggVO;
		} catch (Exception e) {
			// Any conversion failure is rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	private static SuperVO newVO(Class<?> clazz) throws Exception {
		return (SuperVO) clazz.getDeclaredConstructor().newInstance();
	}

	/**
	 * 初始化单据状态：子类调用super.initBillState(自己的按钮工厂)后用addBillState加入各状态
	 */
	protected void initBillState(ButtonFactory buttonFactory) {
		// A null factory falls back to the plain one; initControls relies on this when it calls
		// with null.
		this.buttonFactory = buttonFactory == null ? new ButtonFactory() : buttonFactory;
	}

	public void addBillState(BillState billState) {
		billStates.put(billState.getName(), billState);
	}

	@Override
	protected void initControls() throws Exception {
		super.initControls();
		// States and factory are reset before initBillState, so a second setup rebuilds them
		// instead of adding to the old ones.
		billStates.clear();
		buttonFactory = null;
		initBillState(null);
		// Covers an override of initBillState that never calls super, which would leave the
		// factory unset.
		if (buttonFactory == null)
			buttonFactory = new ButtonFactory();
		initButtons();
	}

	/**
	 * 生成各状态用到的按钮（属性buttons），并给出当前状态（请求参数billState，缺省init或第一个状态）
	 * 及其可见、可用的按钮（属性billState、visibleBtns、enableBtns）
	 */
	private void initButtons() {
		// Collects each code used by any state once, in state order and visible before enabled:
		// init (visible new) and edit (visible save, cancel; enabled save) give new, save, cancel.
		Set<String> codes = new LinkedHashSet<String>();
		for (BillState state : billStates.values()) {
			codes.addAll(Arrays.asList(state.getVisibleBtns()));
			codes.addAll(Arrays.asList(state.getEnableBtns()));
		}
		List<ButtonVO> buttons = new ArrayList<ButtonVO>();
		for (String code : codes) {
			// Each button is built with no function registration; a code missing from the
			// factory's table gets only its code.
			ButtonVO button = buttonFactory.createButtonVO(code, null);
			// 不写名称的工厂（如培训的）：名称取其按钮表中编码为code一行的名称
			if (button.getButtonName() == null)
				button.setButtonName(buttonFactory.getButtonName(code));
			buttons.add(button);
		}
		properties().setValue("buttons", buttons);
		// The request parameter billState picks the state only if it names a registered one, else
		// init, else the first state added: with states init and edit, billState=browse gives
		// init.
		String name = DoradoContext.getContext() == null ? null : DoradoContext.getContext().getParameter("billState");
		BillState current = billStates.get(name);
		if (current == null)
			current = billStates.containsKey("init") ? billStates.get("init")
					: billStates.isEmpty() ? null : billStates.values().iterator().next();
		// With no states at all, the billState, visibleBtns and enableBtns properties are not set.
		if (current == null)
			return;
		properties().setString("billState", current.getName());
		// Codes are joined with commas in the order the state holds them, for example
		// "save,cancel".
		properties().setString("visibleBtns", String.join(",", current.getVisibleBtns()));
		properties().setString("enableBtns", String.join(",", current.getEnableBtns()));
	}
}
