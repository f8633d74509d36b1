/*
 * Prepares the employee self-service navigation after its datasets load. It marks which items the
 * user may open, gives each block an icon and localized names, and may add generated custom info
 * set items and a report entry. The accessible function ids gathered first drive both the item
 * ACCESSIBLE flags and the two skip flags that decide whether those extras are added. Sorting runs
 * last so inserted items are ordered along with loaded ones.
 */
package nc.bs.hrss.navigate;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.fileloader.PathFileLoader;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.view.DefaultViewModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.hrss.utils.DatasetSort;
import nc.bs.hrss.utils.HrssSessionUtils;
import nc.bs.hrss.utils.SortDescriptor;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.vo.ml.NCLangRes4VoTransl;

import org.apache.commons.lang.StringUtils;

public class NavigateEmployeeViewModel extends DefaultViewModel {

	public static final String ESS_DEFAULT_ICON = "ess-default-icon.png";
	
	public static final String FAKE_ESS_ITEM = "E00201"; // 为了增加HRSS集团设置常用项菜单项，在此设置一个虚假节点，在这个节点下放置HRSS集团设置常用项

	@Override
	protected void doLoadData() throws Exception {
		super.doLoadData();

		// 导航显示过程：
		// 1.载入dsEssBlocks、dsEssItems、dsAccesibleFuns
		// 2.计算还是否显示HRSS集团设置常用项
		// 3.填补图标、功能名称并排序
		Dataset dsHrssSets = this.getDataset("dsHrssSets");
		Dataset dsEssItems = this.getDataset("dsEssItems");
		Dataset dsEssBlocks = this.getDataset("dsEssBlocks");

		Dataset dsAccesibleFuns = this.getDataset("dsAccesibleFuns");
		List<String> accesibleFunIds = new ArrayList<String>();
		// Walks the cursor from the first record, reading FUN_ID before each moveNext and stopping
		// when isLast reports true.
		dsAccesibleFuns.moveFirst();
		while (!dsAccesibleFuns.isLast()) {
			accesibleFunIds.add(dsAccesibleFuns.getString("FUN_ID"));
			dsAccesibleFuns.moveNext();
		}
		
		// These two ids are dropped from the list, so items with them get ACCESSIBLE false;
		// List.remove drops only the first matching entry.
		accesibleFunIds.remove("0001HRSS0000E0029001");
		accesibleFunIds.remove("0001HRSS0000E0029004");

		// Both extras stay skipped unless a block with the matching FUN_CODE is found and its
		// FUN_ID is in the accessible list.
		boolean skipHrssSets = true;
		String hrssSetsFunId = "";
		
		boolean skipEssRpt = true;
		String essRptFunId = "";

		// 为区块设置图标
		String root = RuntimeEnv.getInstance().getNCHome() + "/hotwebs/hrss/";
		PathFileLoader pf = new PathFileLoader(root);
		RecordIterator recIt = dsEssBlocks.recordIterator();
		while (recIt.hasNext()) {
			Record rec = recIt.nextRecord();
			
			String blockFunCode = rec.getString("FUN_CODE");
			// For FUN_CODE "E00220" the loader checks images/func/E00220.png under the hrss web
			// root; a block without that file gets the default icon.
			String icon = blockFunCode + ".png";
			pf.setFile("images/func/" + icon);//根据链接查找图片
			if (pf.exists()) {
				rec.setString("ICON", icon);

			} else
				// 设置为默认的功能图标
				rec.setString("ICON", ESS_DEFAULT_ICON);

			// The FUN_ID of this block is kept as the PARENT_ID for the generated custom info set
			// items.
			if (FAKE_ESS_ITEM.equals(blockFunCode)) {
				hrssSetsFunId = rec.getString("FUN_ID");
				if (accesibleFunIds.contains(hrssSetsFunId))
					skipHrssSets = false;
			}
			
			if ("E00220".equals(blockFunCode)) {
				essRptFunId = rec.getString("FUN_ID");
				if (accesibleFunIds.contains(essRptFunId))
					skipEssRpt = false;
			}
			
			nodeMultiLangHandle(rec);//覆盖掉中文名字
		}

		RecordIterator itemIt = dsEssItems.recordIterator();
		while (itemIt.hasNext()) {
			Record rec = itemIt.nextRecord();
			// 检查用户是否真的被授权
			if (accesibleFunIds.contains(rec.getString("FUN_ID"))) {
				rec.setBoolean("ACCESSIBLE", true);
			} else {
				rec.setBoolean("ACCESSIBLE", false);
			}
			nodeMultiLangHandle(rec);
		}
		
		if (!skipHrssSets) {
			// 填入Hrss集团设置常用项
			fillHrssSetsItems(dsHrssSets, dsEssItems, hrssSetsFunId);//HRSS集团设置
		}
		
		if (!skipEssRpt) {
			// 加入我的报表功能项
			addMyReportFunc(dsEssBlocks, dsEssItems);
		}
		
		// 排序
		sortBlocksAndItems(dsEssBlocks, dsEssItems);
	}

	/**
	 * Appends one item per dsHrssSets record under the given parent, using the set key as FUN_ID
	 * and DISP_SEQ as DISP_CODE, so a sequence of 3 becomes "3"; the URL carries the session's
	 * person keys plus the set key.
	 */
	private void fillHrssSetsItems(Dataset dsHrssSets, Dataset dsEssItems, String hrssSetsFunId) {
		dsHrssSets.moveFirst();
		while (!dsHrssSets.isLast()) {
			Record rec = dsHrssSets.getCurrent();
			String hrssSetId = rec.getString("PK_HRSS_SETS");
			String label = rec.getString("DISP_NAME");
			String path = "/customInfoSet.show.d?pkPsnbasdoc="
					+ HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNBASDOC") + "&pkPsndoc="
					+ HrssSessionUtils.getSession().getAttribute("HRSS_PK_PSNDOC") + "&pkHrssSets="
					+ hrssSetId;
			long sequence = rec.getLong("DISP_SEQ");

			Record newItem = dsEssItems.insertRecord();
			newItem.setString("FUN_ID", hrssSetId);
			newItem.setString("FUN_NAME", label);
			newItem.setString("FUN_CODE", FAKE_ESS_ITEM);
			newItem.setString("DISP_CODE", "" + sequence);
			newItem.setString("URL", path);
			newItem.setInt("FUN_LEVEL", 4);
			newItem.setString("PARENT_ID", hrssSetsFunId);

			dsHrssSets.moveNext();
		}
	}
	
	/**
	 * Leaves FUN_NAME untouched when RESID is null or empty; otherwise looks the name up under
	 * product code "funcode", passing the current name alongside the resource id.
	 */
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

	private void sortBlocksAndItems(Dataset dsEssBlocks, Dataset dsEssItems) throws Exception {
		// 排序
		Map<String, Comparator> m = new HashMap<String, Comparator>();
		// DISP_CODE values compare as numbers when both parse as long, so "9" precedes "10"; if
		// either fails, both fall back to string order, e.g. "E0022000" against "5".
		m.put("DISP_CODE", new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				Long l1 = null, l2 = null;
				try {
					l1 = Long.parseLong((String) o1);
					l2 = Long.parseLong((String) o2);
				} catch (NumberFormatException ne) {
					Logger.info(">>>cc>>> Item seq is not long, it's a String.");
					// Both are reset because l1 may already hold a value when only o2 fails to
					// parse.
					l1 = null;
					l2 = null;
				}

				if (null != l1 && null != l2)
					return l1.compareTo(l2);
				else
					return ((String) o1).compareTo((String) o2);				
			}
		});
		SortDescriptor sort = new SortDescriptor(m);
		DatasetSort.sort(dsEssBlocks, sort);
		DatasetSort.sort(dsEssItems, sort);
	}
	
	/**
	 * Adds the report item only when the context attribute BIReportType, read from scope 9, equals
	 * "qe"; a null or other value returns without change.
	 */
	private void addMyReportFunc(Dataset dsEssBlocks, Dataset dsEssItems) throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String reportType = (String) context.getAttribute(9, "BIReportType");
		if (!"qe".equals(reportType))
			return;
		
		Record r = dsEssItems.insertRecord();
		r.setString("FUN_ID", "0001HRSS0000E0022000");
		r.setString("FUN_NAME", NCLangResOnserver.getInstance().getStrByID("hrss_navigate", "HRSS-NAVIGATE-000010"));
		r.setString("FUN_CODE", "E0022000");
		r.setString("DISP_CODE", "E0022000");
		r.setString("URL", "javascript:viewRpt()");
		r.setString("FUN_LEVEL", "4");
		r.setString("PARENT_ID", "0001HRSS000000E00220");
	}
	
}
