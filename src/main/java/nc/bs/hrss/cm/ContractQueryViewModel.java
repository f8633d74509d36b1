/*
 * Lists a person's records from a selectable information set. doLoadData gives the condition
 * dataset a current record, loads the set list and swaps in localized set names, then copies the
 * first set's key, code, name and user-defined flag into both the condition record and
 * dsContract's parameters. The person key comes from the request or from the viewer's own
 * attribute, with an access check. dsContract's SQL is then pointed at the chosen set's table,
 * mapping each field through ContractConfig.getVarColumnMap, before the parent load runs.
 */
package nc.bs.hrss.cm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.data.db.AutoDBField;
import com.bstek.dorado.data.db.BaseMatchRule;
import com.bstek.dorado.data.db.MatchRule;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.DatasetWrapper;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.List;
import java.util.Map;

import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.hi.MssViewerCheck;
import nc.bs.ml.NCLangResOnserver;
import nc.hr.utils.ResHelper;
import nc.vo.pub.BusinessException;

import org.apache.commons.lang.StringUtils;
import org.marmot.nc.dataset.AutoSqlDataset;

public class ContractQueryViewModel extends UFViewModel {

	@Override
	public void init(int initWay) throws Exception {
		ContractConfig.mapTermUnit();
		super.init(initWay);
	}
	
	@Override
	public String getModuleCode() {
		return "E00201";
	}

	@Override
	protected void doLoadData() throws Exception {
		ViewDataset dsContractType = this.getDataset("dsContractType");
		ViewDataset dsQueryCon = this.getDataset("dsQueryCon");
		DatasetWrapper dsWrapper = (DatasetWrapper) this
				.getDataset("dsContract");
		// Without dsQueryCon the dsContract block below still runs, using whatever parameters it
		// already holds.
		if (dsQueryCon != null) {
			// An empty record is inserted when none exists, so the setString calls below have a
			// current record.
			if (dsQueryCon.getPossibleRecordCount() == 0)
				dsQueryCon.insertRecord();
			dsQueryCon.moveFirst();

			ParameterSet params = dsWrapper.parameters();
			dsContractType.load();
			// 多语处理
			dsContractType.moveFirst();
			RecordIterator ri = dsContractType.recordIterator();
			while (ri.hasNext()) {
                Record rec = ri.nextRecord();
				String setCode = rec.getString("setcode");
				String isUserDef = rec.getString("isuserdef");
				// 如果是主表信息集则名称需特殊处理
				if("Y".equalsIgnoreCase(isUserDef))
				    continue;
				// The contract main set takes its name from the nc_hr_ddc resources keyed by its
				// code; other sets use datadict with key "D" plus the code, so set X looks up DX.
				if ("hi_psndoc_ctrt".equalsIgnoreCase(setCode)) {
					String mlSetName = ResHelper.getString("nc_hr_ddc", setCode);
					// A lookup result equal to the key counts as no translation and keeps the
					// stored name.
					if (mlSetName != null && !mlSetName.equals(setCode)) {
					    rec.setString("setname", mlSetName);
					}
					continue;
				}
				String resId = "D" + setCode;
				String mlSetName = ResHelper.getString("datadict", resId);
				if (mlSetName != null && !mlSetName.equals(resId)) {
				    rec.setString("setname", mlSetName);
				}
			}

			// The first set becomes the default selection; when the list is empty no parameters
			// are set here.
			dsContractType.moveFirst();
			Record rec = dsContractType.getCurrent();
			if (rec != null) {
				String pkSetDict = rec.getString("pk_setdict");
				String setCode = rec.getString("setcode");
				String setName = rec.getString("setname");
				String isUserDef = rec.getString("isuserdef");

				dsQueryCon.setString("PK_SETDICT", pkSetDict);
				dsQueryCon.setString("SETCODE", setCode);
				dsQueryCon.setString("ISUSERDEF", isUserDef);
				dsQueryCon.setString("SETNAME", setName);
				params.setString("PK_SETDICT", pkSetDict);
				params.setString("SETCODE", setCode);
				params.setString("SETNAME", setName);
				params.setString("ISUSERDEF", isUserDef);
			}
			
			DoradoContext context = DoradoContext.getContext();
			String pkPsnbasdoc = context.getParameter("pkPsnbasdoc");
			String viewer = (String)context.getAttribute(5, "HRSS_PK_PSNBASDOC");
			// Without a pkPsnbasdoc parameter the viewer sees their own records; a given key must
			// pass MssViewerCheck.isCharged, or a BusinessException stops the load.
			if(StringUtils.isEmpty(pkPsnbasdoc))
				pkPsnbasdoc = viewer;
			else if(!MssViewerCheck.isCharged(pkPsnbasdoc, viewer)) {
				throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_cm", "HRSS-CM-000105"));
			}
			params.setString("pkPsnbasdoc", pkPsnbasdoc);
		}
		if (dsWrapper != null) {
			AutoSqlDataset ds = (AutoSqlDataset) dsWrapper.getWrappedDataset();
			ParameterSet params = dsWrapper.parameters();
			String setCode = params.getString("SETCODE");
			String isUserDef = params.getString("ISUSERDEF");
			// Every BaseMatchRule is retargeted to the set's table, so its conditions query the
			// same table as the fields.
			List<MatchRule> rules = ds.matchRules();
			for (MatchRule rule : rules) {
				if (rule instanceof BaseMatchRule) {
					BaseMatchRule base = (BaseMatchRule) rule;
					base.setTable(setCode);
				}
			}
			// field
			Map<String, String> varMap = ContractConfig.getVarColumnMap(setCode,
					isUserDef);
			ds.setOriginTable(setCode);
			// The count comes from the wrapper while fields are read from the wrapped dataset, so
			// both must list the same fields in the same order.
			int fieldCount = dsWrapper.getFieldCount();
			// Each field maps by its entry: none keeps the same-named column, "-" yields "null AS
			// NAME", text containing "SELECT " in any case is used as the SQL, and any other value
			// names the source column.
			for (int i = 0; i < fieldCount; i++) {
				AutoDBField field = (AutoDBField) ds.getField(i);
				String name = field.getName();
				String code = varMap.get(name);
				if (StringHelper.isEmpty(code)) {
					field.setOriginField(name);
				} else if ("-".equals(code)) {
					field.setSql("null AS " + name);
				} else if (code.toUpperCase().indexOf("SELECT ") >= 0) {
					field.setSql(code);
				} else {
					field.setOriginField(code);
				}
			}
		}
		// The parent load runs last, after the parameters and field SQL are set.
		super.doLoadData();
	}
	
}
