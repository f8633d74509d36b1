/*
 * Loads holders of one post in the session corp into dsPostInfo as of the current time. Current
 * holders are queried when the state parameter equals POST_STATE_NOW; past holders are queried for
 * any other value. The post key comes from the pkJob request parameter or, failing that, from the
 * dataset's pkPost parameter.
 */
package nc.bs.hrss.jf;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.view.DefaultViewModel;
import com.bstek.dorado.view.data.ViewDataset;

import nc.itf.hr.jf.ORGDelegator;
import nc.vo.om.om_010.PostInfoVO;
import nc.vo.pub.lang.UFDate;

/**
 *任职信息查询
 * 
 */
public class PsnChgViewModel extends DefaultViewModel {

	//当前岗位任职信息
	public static final int POST_STATE_NOW = 0;
	//曾经岗位任职信息
	public static final int POST_STATE_EVER = 1;
	
	
	@Override
	protected void doLoadData() throws Exception {

		DoradoContext context = DoradoContext.getContext();
		String pk_corp = (String) context.getAttribute("HRSS_PK_CORP");
		String pk_post = context.getParameter("pkJob");
		//任职信息数据源
		ViewDataset dsPostInfo = getDataset("dsPostInfo");
		//得到参数状态，作为判断当前岗位任职信息、还是曾经岗位任职信息。
		int state = dsPostInfo.parameters().getInt("state");
		
		//如果从context获取不到岗位主键，则从数据集中设置的参数获取
		if (null == pk_post) {
			pk_post = dsPostInfo.parameters().getString("pkPost");
			// With no post key from either source, nothing is loaded and the parent's doLoadData
			// is skipped as well.
			if (null == pk_post)
				return;
		}
		
		//查询日期
		UFDate logdate = new UFDate(System.currentTimeMillis());
		//查询结果
		PostInfoVO[] postInfoVos = null;
		// Any state other than 0, not only POST_STATE_EVER, selects queryEverPostInfo.
		if (state == POST_STATE_NOW) {
			//查询当前岗位任职信息
			postInfoVos = ORGDelegator.getIPostExplorer().queryPostInfo(
					pk_corp, pk_post, logdate);
		} else {
			//查询曾经岗位任职信息
			postInfoVos = ORGDelegator.getIPostExplorer().queryEverPostInfo(
					pk_corp, pk_post, logdate);
		}

		// A null result also returns before super.doLoadData, so the parent load runs only after
		// results were placed in the dataset.
		if (postInfoVos == null)
			return;

		//装载查询结果
		dsPostInfo.fromDO(postInfoVos);

		super.doLoadData();
	}
}
