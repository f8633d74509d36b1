/*
 * Manages the info-set list for the corp held in the session, and the Marmot form and table
 * settings that belong to each info set. Saving sorts the changed rows first, then lets the base
 * view model write the dataset, then removes the settings of rows in states 2 and 3. After that it
 * copies group-level rows of set_type C to every other corp that already has hrss_sets rows.
 * Restoring deletes an info set's settings and reloads its rows from a default. Copying saves
 * first, then clones the group's AutoForm and DataTable for each dataset record. The Hibernate
 * steps run in the current session of the Marmot profile managers, and the JDBC steps each take
 * their own PersistenceManager and release it.
 */
package nc.bs.hrss.admin;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.data.ViewDataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.uap.oid.OidGenerator;
import nc.jdbc.framework.PersistenceManager;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.FlushMode;
import org.marmot.framework.profile.domain.AutoForm;
import org.marmot.framework.profile.domain.AutoFormElement;
import org.marmot.framework.profile.domain.AutoFormGroup;
import org.marmot.framework.profile.domain.DataTable;
import org.marmot.framework.profile.domain.DataTableColumn;
import org.marmot.framework.profile.manager.DataTableProfileManagerImpl;
import org.marmot.nc.profile.manager.AutoFormProfileManagerImpl;
import org.marmot.nc.view.NcViewModel;
import org.marmot.utils.SpringUtils;

/**
 * 信息管理
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class InfoSetManageViewModel extends NcViewModel {
	// pk_corp of the group. The managing corp is compared with it to switch on behaviour that only
	// the group gets.
	private static final String GROUP_PK = "0001";
	// This key and the next one are quoted and joined into the rmType parameter as two
	// single-quoted keys separated by a comma.
	private static final String RM_INFOSET_PK = "00000000000000000005";
	private static final String JOB_FREE_POSITION = "00000000000000000011";
	
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		// Only the dsHrDefdocType dataset gets the extra parameter, and only while the session's
		// managing corp is the group. Other corps and datasets keep the default parameters.
		if(dataset.getId().equalsIgnoreCase("dsHrDefdocType")){
			String corpPk = (String) HrssSessionUtils.getSession().getAttribute("HRSS_MNG_PK_CORP");
			if(GROUP_PK.equals(corpPk))
				dataset.parameters().setString("rmType", "'"+RM_INFOSET_PK+"','"+JOB_FREE_POSITION+"'");
		}	
		// The parameter is set before the call to the base class, so the base initialisation
		// already sees it.
		super.initDataset(dataset);
	}
	
	/**
     * 员工信息保存
     */
    public void saveInfoSet(ParameterSet parameters,ParameterSet outParameters) throws Exception {
		// The changed rows are collected from dsHrssSets before the base save runs. The follow-up
		// work needs to know which rows were touched.
		ViewDataset ds = this.getDataset("dsHrssSets");
		
		List<Record> deleteRecor = new ArrayList();
		List<Record> addRecList = new ArrayList();
		
		DoradoContext dc = DoradoContext.getContext();
		RecordIterator ri = ds.recordIterator();
		// Visibility "all" makes the iterator walk every record, not only the visible ones, so the
		// state switch sees each pending change.
		ri.setVisibility("all");
		while (ri.hasNext()) {
			Record r = (Record)ri.next();
			// State 1 rows are kept for syncing only when the context corp is the group and
			// set_type is "C". States 2 and 3 are kept for settings removal. Any other state is
			// ignored.
			switch (r.getState()) {
			case 1:
			    if(GROUP_PK.equals(dc.getAttribute("HRSS_MNG_PK_CORP")) && r.getValue("set_type").equals("C")){
			    	addRecList.add(r);
			    }
				break;
			case 2:
			case 3:
				deleteRecor.add(r);
				break;
			}
		}
		// The base save runs first. If it throws, neither the settings removal nor the sync runs.
		super.doUpdateData(parameters, outParameters);
		
		// 清除 Marmot 配置
		this.clearMarmotConfig(deleteRecor);
		
		// 信息子集同步
		this.synchronzedInfoSets(addRecList);
	}
	
	/**
	 * 清除 Marmot 配置
	 */
	private void clearMarmotConfig(List<Record> deleteRecor){
		// spring bean
		DoradoContext dc = DoradoContext.getContext();
		// Both profile managers are looked up from the Spring bean factory on each call.
		AutoFormProfileManagerImpl autoFormProManger = (AutoFormProfileManagerImpl)SpringUtils.getBeanFactory().getBean("marmot.autoFormProfileManager");
		DataTableProfileManagerImpl dataTableProfileManager = (DataTableProfileManagerImpl)SpringUtils.getBeanFactory().getBean("marmot.dataTableProfileManager");
		String pkCorp = (String)dc.getAttribute("HRSS_MNG_PK_CORP");
		
		for(Record r : deleteRecor) {
			String pkHrssSets = r.getString("PK_HRSS_SETS");
			// 清除 data table
			DataTable dt = dataTableProfileManager.getDataTable(pkCorp, pkHrssSets);
			if(dt != null) {
				// The flush mode is set to AUTO, and the explicit flush writes the delete before
				// the next lookup.
				dataTableProfileManager.getSessionFactory().getCurrentSession().setFlushMode(FlushMode.AUTO);
				dataTableProfileManager.deleteDataTable(dt);
				dataTableProfileManager.getSessionFactory().getCurrentSession().flush();
			}
			
			// 清除 auto form
			AutoForm af = autoFormProManger.getAutoForm(pkCorp, pkHrssSets);
			if(af != null) {
				dataTableProfileManager.getSessionFactory().getCurrentSession().setFlushMode(FlushMode.AUTO);
				autoFormProManger.deleteAutoForm(af);
				autoFormProManger.getSessionFactory().getCurrentSession().flush();
			}
		}
	}
	
	/**
	 * 信息集同步
	 */
	private void synchronzedInfoSets(List<Record> addRecList)throws Exception {
		// Each collected group row is inserted once for every other corp. With 3 corps and 2 rows,
		// that makes 6 inserts.
		List<String> list = this.getConfigCorps();
		String insertSQL = "insert into hrss_sets(PK_HRSS_SETS, DISP_NAME,SET_TYPE,SET_DICTID,SET_CLASS,PAGE_URL ,ACT_FLAG,EDIT_FLAG,DISP_SEQ,PK_CORP) values(?,?,?,?,?,?,?,?,?,?)";
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			for(String pkCorp : list) {
				for(Record record : addRecList){
					// A new statement is prepared for each insert and closed right after it runs.
					// The finally block only closes the last one again.
					pstmt = conn.prepareStatement(insertSQL);
					// The new primary key comes from OidGenerator seeded with the target corp, so
					// every copy gets its own key.
					pstmt.setString(1, OidGenerator.getInstance().nextOid(pkCorp));//PK_HRSS_SETS
					pstmt.setObject(2, record.getString("DISP_NAME"));//DISP_NAME
					pstmt.setObject(3, record.getString("SET_TYPE"));//SET_TYPE
					pstmt.setObject(4, record.getString("SET_DICTID"));//SET_DICTID
					pstmt.setObject(5, record.getString("SET_CLASS"));//SET_CLASS
					pstmt.setObject(6, record.getString("PAGE_URL"));//PAGE_URL
					pstmt.setObject(7, record.getString("ACT_FLAG"));//ACT_FLAG
					pstmt.setObject(8, record.getString("EDIT_FLAG"));//EDIT_FLAG
					pstmt.setObject(9, record.getString("DISP_SEQ"));//DISP_SEQ
					pstmt.setString(10, pkCorp);//PK_CORP
					pstmt.executeUpdate();
					pstmt.close();
				}
			}
		}catch(Exception e) {
			// The error is logged and then thrown again, so the caller's save fails after the base
			// save has already been written.
			Logger.error(e);
			throw e;
		} finally {
			try {
				if(null != pstmt)
					pstmt.close();
			} catch(Exception e) {
				Logger.error(e);
			}
			// The PersistenceManager is released whether the inserts succeeded or failed.
			if(null != persist)
				persist.release();
		}
	}
	
	private List<String> getConfigCorps()throws Exception{
		List<String> pkCorp = new ArrayList();
		// This returns every distinct corp in hrss_sets except '0001'. If only group rows exist,
		// the list is empty and the sync inserts nothing.
		String corpSql = "select distinct pk_corp from hrss_sets where pk_corp<>'0001'";
		PersistenceManager persist = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(corpSql);
			rs = pstmt.executeQuery();
			while(rs.next())
				pkCorp.add(rs.getString(1));
		}catch(Exception e) {
			Logger.error(e);
			throw e;
		} finally {
			try {
				if(null != rs)
					rs.close();
				if(null != pstmt)
					pstmt.close();
			} catch(Exception e) {
				Logger.error(e);
			}
			if(null != persist)
				persist.release();
		}
		return pkCorp;
	}
	
	/**
	 * 恢复操作
	 */
	public void restore(ParameterSet parameters,ParameterSet outParameters) throws Exception {
		// 获取当前管理公司的pk_corp
		String pkCorp = (String) HrssSessionUtils.getSession().getAttribute("HRSS_MNG_PK_CORP");
		// The settings of the info set are deleted before its rows are restored, so no form or
		// table stays keyed to a row being replaced.
		String setClass = parameters.getString("SET_CLASS");
		// 删除该信息子集的marmot配置
		MarmotSettingUtil.deleteInfosetSettings(pkCorp, setClass);
		// The group restores from the system default. Any other corp restores from the group's
		// definition.
		if(GROUP_PK.equals(pkCorp)) {
			// 集团从系统默认恢复
			HrssSetsRestoreUtil.restoreGroupdefToSystemDefault(setClass);
		}else{
			// 其他公司从集团恢复
			HrssSetsRestoreUtil.restoreCorpdefToGroupdef(pkCorp, setClass);
		}
	}
	
	/**
	 * 复制信息子集对应的Marmot配置
	 * 
	 * 先保存数据，再从集团(pkCorp=0001)复制配置
	 * 
	 * @param outParameters
	 * @throws Exception
	 */
	public void copyMarmotInfoFromGroupdef(ParameterSet parameters, ParameterSet outParameters) throws Exception{
		// 先做入库操作，直接保存数据
		this.doUpdateData(parameters, outParameters);
		
		// 分别针对每个信息集做Marmot配置
		ViewDataset dsHrssSets = (ViewDataset) this.getDataset("dsHrssSets");
		// The save has already run by this point. A missing dataset just ends the copy.
		if (dsHrssSets == null)
			return;
		
		// The cursor is walked from the first record. Each visited record gets its group AutoForm
		// and DataTable cloned under its own PK_HRSS_SETS.
		dsHrssSets.moveFirst();
		while(!dsHrssSets.isLast()){
			Record currentRecord = dsHrssSets.getCurrent();
			String setClass = currentRecord.getString("SET_CLASS");
			String setDictId = currentRecord.getString("SET_DICTID");
			String pkHrssSets = currentRecord.getString("PK_HRSS_SETS");
			
			// 分别针对每条记录做处理
			this.copyMarmotAutoFormConfig(setClass, setDictId, pkHrssSets);
			this.copyMarmotDataTableConfig(setClass, setDictId, pkHrssSets);
			
			dsHrssSets.moveNext();
		}
		
		// The cursor is rewound at the end, so the view is left on the first record.
		dsHrssSets.moveFirst();
	}
	
	// 复制元数据信息集marmot配置autoform
	private void copyMarmotAutoFormConfig(String setClass, String setDictId, String pkHrssSets)throws Exception{
		// 集团默认的配置
		String groupPkHrssSets = this.getPkHrssSets(setClass, setDictId, GROUP_PK);
		// spring bean
		AutoFormProfileManagerImpl autoFormProManger = (AutoFormProfileManagerImpl)SpringUtils.getBeanFactory().getBean("marmot.autoFormProfileManager");
		// 获取marmot中的信息
		AutoForm autoForm = autoFormProManger.getAutoForm(GROUP_PK, groupPkHrssSets);
		// The group row with the same set_class and set_dictId supplies the template. If the group
		// has no AutoForm, nothing is copied.
		if(autoForm != null){
			String mngPkCorp = (String)DoradoContext.getContext().getAttribute("HRSS_MNG_PK_CORP");
			try {
				AutoForm newAutoForm = this.duplicateAutoForm(autoForm, pkHrssSets, mngPkCorp);
				// The session is cleared and the source evicted before the save. The clone shares
				// child objects with the loaded group form, and this makes the save insert them as
				// new rows.
				autoFormProManger.getSessionFactory().getCurrentSession().clear();
				autoFormProManger.getSessionFactory().getCurrentSession().evict(autoForm);
				autoFormProManger.getSessionFactory().getCurrentSession().setFlushMode(FlushMode.AUTO);
				autoFormProManger.getSessionFactory().getCurrentSession().save(newAutoForm);
				autoFormProManger.getSessionFactory().getCurrentSession().flush();
			} catch (Exception e) {
				// The cause is logged with its keys. The caller gets a localized message in its
				// place.
				Logger.error(">>>cc>>> Error copy MarmortAutoFormConfig, by setClass:" + setClass + " -- setDictId:" + setDictId, e);
				throw new Exception(NCLangResOnserver.getInstance().getStrByID("hrss_admin", "HRSS-ADMIN-000054"));
			}
		}
	}
	
	// 复制元数据信息集marmot配置datatable
	private void copyMarmotDataTableConfig(String setClass, String setDictId, String pkHrssSets)throws Exception{
		// This does the same as the AutoForm copy, for the group's DataTable and its columns.
		String groupHrssSetsPk = this.getPkHrssSets(setClass, setDictId, GROUP_PK);
		// spring bean
		DataTableProfileManagerImpl dataTableProfileManager = (DataTableProfileManagerImpl)SpringUtils.getBeanFactory().getBean("marmot.dataTableProfileManager");
		DataTable dataTable = dataTableProfileManager.getDataTable(GROUP_PK, groupHrssSetsPk);
		if(dataTable != null) {
			String mngPkCorp = (String)DoradoContext.getContext().getAttribute("HRSS_MNG_PK_CORP");
			try {
				DataTable newDataTable = this.duplicateDataTable(dataTable, pkHrssSets, mngPkCorp);
				dataTableProfileManager.getSessionFactory().getCurrentSession().clear();
				dataTableProfileManager.getSessionFactory().getCurrentSession().evict(dataTable);
				dataTableProfileManager.getSessionFactory().getCurrentSession().setFlushMode(FlushMode.AUTO);
				dataTableProfileManager.getSessionFactory().getCurrentSession().save(newDataTable);
				dataTableProfileManager.getSessionFactory().getCurrentSession().flush();
			} catch (Exception e) {
				Logger.error(">>>cc>>> Error copy MarmortDataTableConfig, by setClass:" + setClass + " -- setDictId:" + setDictId, e);
				throw new Exception(NCLangResOnserver.getInstance().getStrByID("hrss_admin", "HRSS-ADMIN-000054"));
			}
		}
	}
	
	//复制DataTable对象
	private DataTable duplicateDataTable(DataTable dataTable, String newPkHrssSets, String newPkCorp)throws Exception{
		DataTable newDataTable = new DataTable();
		// BeanUtils copies the properties from the source into the new table. The id is then
		// cleared so the save inserts a new row. The table name becomes the target PK_HRSS_SETS
		// and the user id becomes the managing corp.
		BeanUtils.copyProperties(newDataTable, dataTable);
		newDataTable.setId(null);
		newDataTable.setColumns(null);
		newDataTable.setUserId(newPkCorp);
		newDataTable.setTableName(newPkHrssSets);
		
		List<DataTableColumn> newColumns = new ArrayList();
		List<DataTableColumn> columns = dataTable.getColumns();
		for(DataTableColumn column : columns){
			// The column objects of the source are reused, with their ids cleared in place.
			column.setId(null);
			newColumns.add(column);
		}
		newDataTable.setColumns(newColumns);
		return newDataTable;
	}
	
	//复制AutoForm对象
	private AutoForm duplicateAutoForm(AutoForm autoForm, String newPkHrssSets, String newPkCorp)throws Exception{
		AutoForm newAutoForm = new AutoForm();
		// Properties are copied onto a fresh AutoForm. Then the id, the form name (the target
		// PK_HRSS_SETS) and the user id (the target corp) are replaced.
		BeanUtils.copyProperties(newAutoForm, autoForm);
		
		newAutoForm.setId(null);
		newAutoForm.setGroups(null);
		newAutoForm.setFormName(newPkHrssSets);
		newAutoForm.setUserId(newPkCorp);
		
		List<AutoFormGroup> newGroups = new ArrayList();
		List<AutoFormGroup> groups = autoForm.getGroups();
		
		// Each group and element of the source is reused, with its id cleared in place, and put
		// into new lists.
		for(AutoFormGroup group : groups) {
			List<AutoFormElement> newElements = new ArrayList();
			List<AutoFormElement> elements = group.getElements();
			
			for(AutoFormElement element : elements) {
				element.setId(null);
				newElements.add(element);
			}
			
			group.setId(null);
			group.setElements(null);
			group.setElements(newElements);
			newGroups.add(group);
		}
		
		newAutoForm.setGroups(newGroups);
		return newAutoForm;
	}
	
	private String getPkHrssSets(String setClass, String setDictId, String pkCorp)throws Exception{
		// This returns pk_hrss_sets of the first row matching all three keys, or null when no row
		// matches.
		String corpSql = "select pk_hrss_sets from HRSS_SETS where set_class = ? and set_dictId = ? and pk_corp=?";
		PersistenceManager persist = null;
		String pkHrssSets = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
			pstmt = conn.prepareStatement(corpSql);
			pstmt.setString(1, setClass);
			pstmt.setString(2, setDictId);
			pstmt.setString(3, pkCorp);
			rs = pstmt.executeQuery();
			if(rs.next()) {
				pkHrssSets = rs.getString("pk_hrss_sets");
			}
		}catch(Exception e) {
			Logger.error(">>>cc>>> Error retrive pk_hrss_sets, by setClass:" + setClass + " -- setDictId:" + setDictId + " -- pkCorp:" + pkCorp, e);
			throw e;
		} finally {
			try {
				if(null != rs)
					rs.close();
				if(null != pstmt)
					pstmt.close();
			} catch(Exception e) {
				Logger.error(">>>cc>>> Error closing statement retrieving pk_hrss_sets", e);
			}
			if(null != persist)
				persist.release();
		}
		return pkHrssSets;
	}
}
