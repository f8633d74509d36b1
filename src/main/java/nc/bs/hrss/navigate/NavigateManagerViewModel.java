/*
 * Builds the manager self-service navigation. Items the user cannot access are removed; blocks are
 * then kept only if some remaining item points to them or they are accessible themselves, and kept
 * blocks get an icon and localized names. It also supplies report login values to the client
 * through getReportInfo, and starts the BI plugin at init state 1.
 */
package nc.bs.hrss.navigate;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.fileloader.PathFileLoader;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.DefaultViewModel;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.hrss.utils.BIReportUtil;
import nc.bs.hrss.utils.DatasetSort;
import nc.bs.hrss.utils.SortDescriptor;
import nc.itf.uap.rbac.IUserManageQuery;
import nc.vo.framework.rsa.Encode;
import nc.vo.ml.NCLangRes4VoTransl;
import nc.vo.sm.UserVO;

import org.apache.commons.lang.StringUtils;

public class NavigateManagerViewModel extends DefaultViewModel {

	public static final String MSS_DEFAULT_ICON = "mss-default-icon.png";
	
	public static final String FAKE_MSS_ITEM = "E00420XX"; 

	/**
	 * At state 1 the BI plugin is set up before the superclass init runs.
	 */
	@Override
	public void init(int state) throws Exception {
		if (state == 1) {
			BIReportUtil.initBIPlugin();
		}
		super.init(state);
	}

	@Override
	protected void doLoadData() throws Exception {
		super.doLoadData();

		Dataset dsMssItems = this.getDataset("dsMssItems");
		Dataset dsMssBlocks = this.getDataset("dsMssBlocks");
		Dataset dsAccesibleFuns = this.getDataset("dsAccesibleFuns");
		// 建立索引供后续查找
		dsAccesibleFuns.getIndex("FUN_ID");

		// Items are filtered before the PARENT_ID index is built and blocks are checked, so a
		// block whose only children were removed counts as childless.
		RecordIterator itemIt = dsMssItems.recordIterator();
		while (itemIt.hasNext()) {
			Record rec = itemIt.nextRecord();
			String funId = rec.getString("FUN_ID");
			if (dsAccesibleFuns.find("FUN_ID", funId) == null) {
				itemIt.remove();
			}
			

			nodeMultiLangHandle(rec);
		}

		dsMssItems.getIndex("PARENT_ID");


		// 为区块设置图标
		String root = RuntimeEnv.getInstance().getNCHome() + "/hotwebs/hrss/";
		PathFileLoader pf = new PathFileLoader(root);
		RecordIterator recIt = dsMssBlocks.recordIterator();
		while (recIt.hasNext()) {
			Record rec = recIt.nextRecord();
			String funId = rec.getString("FUN_ID");
			if (dsMssItems.find("PARENT_ID", funId) == null){
				if(dsAccesibleFuns.find("FUN_ID", funId) == null){
					recIt.remove();
					continue;//不在授权中，也没有子节点，则删除节点
				}
			}
			String blockFunCode = rec.getString("FUN_CODE");
			// Block icons follow FUN_CODE plus ".png" under images/func, falling back to the
			// default manager icon.
			String icon = blockFunCode + ".png";
			pf.setFile("images/func/" + icon);
			if (pf.exists()) {
				rec.setString("ICON", icon);

			} else
				// 设置为默认的功能图标
				rec.setString("ICON", MSS_DEFAULT_ICON);
			nodeMultiLangHandle(rec);

		}
	}

	/**
	 * Orders blocks and items by DISP_CODE as plain strings, so "10" sorts before "9".
	 */
	protected void sortBlocksAndItems(Dataset dsEssBlocks, Dataset dsEssItems) throws Exception {
		// 排序
		Map<String, Comparator> m = new HashMap<String, Comparator>();
		m.put("DISP_CODE", new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return ((String) o1).compareTo((String) o2);
			}
		});
		SortDescriptor sort = new SortDescriptor(m);
		DatasetSort.sort(dsEssBlocks, sort);
		DatasetSort.sort(dsEssItems, sort);
	}
	
	private void nodeMultiLangHandle(Record nodeRecord) {
		String resId = nodeRecord.getString("RESID");
		if (StringUtils.isEmpty(resId)) {
			return;
		}
		String funName = nodeRecord.getString("FUN_NAME");
		String productCode = "funcode";
		String multiLangFunName = NCLangRes4VoTransl.getNCLangRes().getString(productCode, funName, resId);
		nodeRecord.setString("FUN_NAME", multiLangFunName);
	}
	
	
	/**
	 * Reads the user pk and data source from context scope 5, and returns with no outputs if there
	 * is no user pk or the user lookup yields null. Otherwise it sets reportLoginU to the user
	 * code, reportLoginP to the password held on the UserVO and reportLoginD to the data source.
	 * It sets reportLoginS to the encoded "code" parameter only when that parameter is non-empty.
	 */
	public void getReportInfo(ParameterSet para, ParameterSet outPara) throws Exception {

		DoradoContext context = DoradoContext.getContext();
		String pkUser = (String) context.getAttribute(5, "HRSS_PK_USER");
		String ds = (String) context.getAttribute(5, "HRSS_DATA_SOURCE");

		// 未登陆用户
		if (StringUtils.isEmpty(pkUser)) {
			return;
		}
		
		IUserManageQuery userMgr = (IUserManageQuery) NCLocator.getInstance().lookup(IUserManageQuery.class.getName());
		UserVO user = userMgr.getUser(pkUser);
		if (user == null) {
			return;
		}
		
		outPara.setValue("reportLoginU", user.getUserCode());
		
		Encode code = new Encode();
		String pswd = user.getUserPassword();
		String sn = para.getString("code");
		if (StringUtils.isNotEmpty(sn))
			outPara.setString("reportLoginS", code.encode(sn));
		outPara.setValue("reportLoginP", pswd);
		outPara.setValue("reportLoginD", ds);
		
	}

}
