/*
 * Lets the applicant pick several positions from a list and register them. submit walks
 * dsPosition, copies the keys of each record marked CHOSEN into a new dsPosReg record, and stores
 * the dsPosReg list in scope 5 under POS_REG. It then saves through RmUtils when checkUser returns
 * true, as the position detail page does. doLoadData gives the dsPosition query today's date
 * before it loads.
 */
package nc.bs.hrss.rm;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.List;

import nc.bs.hrss.pub.RmConstEnum;

import org.apache.commons.lang.time.DateFormatUtils;
import org.marmot.nc.view.NcViewModel;

/**
 * 选择申请职位
 */
public class PositionsViewModel extends NcViewModel {
	/**
	 * 将选中的职位加入注册职位
	 */
	@SuppressWarnings("unchecked")
	public void submit(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		Dataset dsPosition = getDataset("dsPosition");
		Dataset dsPosReg = getDataset("dsPosReg");
		// The cursor is reset to the first record so the walk starts from the top whatever record
		// was current.
		dsPosition.moveFirst();
		
		while (!dsPosition.isLast()) {
			// Only records with CHOSEN set produce a registration record; the others are passed
			// over.
			if (dsPosition.getBoolean("CHOSEN")) {
				Record r = dsPosReg.insertRecord();
				r.setString("CORPID", dsPosition.getString("PK_HIRE_CORP"));
				r.setString("DEPTID", dsPosition.getString("PK_HIRE_DEPT"));
				r.setString("PK_JOB_LIB", dsPosition.getString("PK_HIRE_JOB"));
				r.setString("PK_EMPTY_JOB", dsPosition.getString("PK_EMPTY_JOB"));
			}
			dsPosition.moveNext();
		}
		List lstRegPos = dsPosReg.toDO();
		// The old list is removed before the new one is stored, so the session never holds a stale
		// selection.
		if(DoradoContext.getContext().getAttribute(5, RmConstEnum.POS_REG)!=null){
			DoradoContext.getContext().removeAttribute(5, RmConstEnum.POS_REG);
		}
		DoradoContext.getContext().setAttribute(5, RmConstEnum.POS_REG, lstRegPos);
		if (RmUtils.checkUser(outParameters)) {
			Dataset dsRmPsndocRegJob = getDataset("dsRmPsndocRegJob");
			RmUtils.saveRegPos(dsRmPsndocRegJob);
		}
	}

	/**
	 * 自动注册
	 */
	public void autoRegister(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		RmUtils.registerRmUser("anonymous@anonymous.com", "1", RmConstEnum.ANONYMOUS_PSNNAME,
				"1");
		Dataset dsRmPsndocRegJob = getDataset("dsRmPsndocRegJob");
		RmUtils.saveRegPos(dsRmPsndocRegJob);
	}

	/**
	 * 初始化查询参数
	 */
	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		// Only dsPosition gets the TDATE parameter, set to today's date as year-month-day text
		// before the parent loads the data.
		if (dataset.getId().equals("dsPosition")) {
			dataset.parameters().setValue("TDATE", DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"));
		}
		super.doLoadData(dataset);
	}
}
