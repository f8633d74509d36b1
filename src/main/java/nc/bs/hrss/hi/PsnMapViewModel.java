/*
 * Builds one level of an organisation and person map. doLoadData fills dsParent with one node,
 * taken from an address-map entry (pkPsnMap) or from a department (pkOrg), and then fills dsChild
 * with its children. An organisation parent lists sub-departments plus staff; any other parent
 * lists the map entries under it. The helper datasets dsDeptdoc, dsHrssPsnMap and dsPsndoc are
 * shared and reloaded with fresh parameters for each query. A root with exactly one entry is
 * expanded straight away by recursion.
 */
package nc.bs.hrss.hi;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;

import nc.bs.ml.NCLangResOnserver;
import nc.vo.pub.BusinessException;

import org.marmot.nc.view.NcViewModel;

public class PsnMapViewModel extends NcViewModel {

	/**
	 * Parent key that marks the top of the map. A node whose MAP_PARENT_ID equals it gets no
	 * parent link, and loading children under it lists the top level.
	 */
	public static String HRSSPSNMAP_PKROOT = "00000000000000000000";

	/**
	 * 加载父子节点信息
	 */
	@Override
	protected void doLoadData() throws Exception {
		DoradoContext context = DoradoContext.getContext();
		String pkPsnMap = context.getParameter("pkPsnMap");
		String pkOrg = context.getParameter("pkOrg");
		// pkPsnMap wins over pkOrg. With neither, dsParent is not refilled, and loadChild falls
		// back to the map root when dsParent has no current record.
		loadParent(pkPsnMap, pkOrg);
		loadChild();
	}

	private void loadParent(String pkPsnMap, String pkOrg) throws Exception {
		if (pkPsnMap != null){
			loadParantFromMap(pkPsnMap);
		}else if (pkOrg != null){
			loadParantFromOrg(pkOrg);
		}
	}

	private void loadParantFromOrg(String pkOrg) throws Exception {

		//查询部门信息
		Dataset dsDept = getDataset("dsDeptdoc");
		dsDept.clear();
		clearParameter(dsDept);
		// Loads the department by its key; that record supplies the name PSNNAME, the photo key
		// and the father department.
		dsDept.parameters().setString("pkDeptdoc", pkOrg);
		dsDept.load();
		
		//构造父组织的信息
		if (dsDept.getPossibleRecordCount() == 0)
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_hi", "HRSS-HI-000085"));
		dsDept.moveFirst();
		Record recDept = dsDept.getCurrent();
		
		Dataset dsParent = getDataset("dsParent");
		dsParent.clear();
		dsParent.insertRecord();
		dsParent.moveFirst();
		
		Record rec = dsParent.getCurrent();
		rec.setString("PK_ORG", pkOrg);
		// MAP_ORG "Y" marks a node built from the department tree, which makes loadChild read
		// sub-departments instead of map entries.
		rec.setString("MAP_ORG", "Y");
		rec.setString("MAP_TYPE", "D");
		rec.setString("DISP_NAME", recDept.getString("PSNNAME"));
		rec.setString("DEPT_NAME", recDept.getString("DEPTNAME"));
		rec.setString("PK_PHOTO", recDept.getString("PK_PSNBASDOC"));

		String parentOrg = recDept.getString("PK_FATHEDEPT");
		// A department with no father department raises an error instead of being shown without a
		// parent.
		if (parentOrg == null || "".equals(parentOrg))
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_hi", "HRSS-HI-000086"));
		rec.setString("HAS_PARENT", "Y");
		rec.setString("PARENT_ORG", parentOrg);

		//查找父部门对应的地址映射节点，记录为父节点的映射id
		Dataset dsMap = getDataset("dsHrssPsnMap");
		dsMap.clear();
		clearParameter(dsMap);
		// If a map entry has the father department as its child, its key is stored as the way up
		// one level.
		dsMap.parameters().setString("mapChildId", parentOrg);
		dsMap.load();
		if (dsMap.getPossibleRecordCount() > 0){
			dsMap.moveFirst();
			Record recMap = dsMap.getCurrent();
			String parentPsnMap = recMap.getString("PK_HRSS_PSNMAP");
			rec.setString("PARENT_PSNMAP", parentPsnMap);
		}
	}

	private void loadParantFromMap(String pkPsnMap) throws Exception {

		//查询父节点map信息
		Dataset dsMap = getDataset("dsHrssPsnMap");
		dsMap.clear();
		clearParameter(dsMap);
		dsMap.parameters().setString("pkHrssPsnMap", pkPsnMap);
		dsMap.load();
		if (dsMap.getPossibleRecordCount() == 0)
			throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_hi", "HRSS-HI-000085"));

		//构造父节点的信息
		dsMap.moveFirst();
		Record recMap = dsMap.getCurrent();
		Dataset dsParent = getDataset("dsParent");
		dsParent.clear();
		dsParent.insertRecord();
		dsParent.moveFirst();

		Record rec = dsParent.getCurrent();
		rec.setString("PK_PSNMAP", pkPsnMap);
		rec.setString("PK_ORG", recMap.getString("MAP_CHILD_ID"));
		rec.setString("MAP_TYPE", recMap.getString("MAP_CHILD_TYPE"));
		rec.setString("MAP_ORG", recMap.getString("MAP_ORG"));
		rec.setString("DISP_NAME", recMap.getString("DISP_NAME"));
		rec.setString("DEPT_NAME", recMap.getString("DEPT_NAME"));
		rec.setString("PK_PHOTO", recMap.getString("PK_PHOTO"));

		//检查URL中是否传入父节点信息
		DoradoContext context = DoradoContext.getContext();
		String paramPsnMap = context.getParameter("pkPsnMap");

		// HAS_PARENT is set only when pkPsnMap came with the request. A node reached through the
		// single-root expansion without that parameter gets no flag.
		if (paramPsnMap != null && !"".equals(paramPsnMap)){
			rec.setString("HAS_PARENT", "Y");
		}
		// 检查是否有父级父节点：
		String parentPsnMap = recMap.getString("MAP_PARENT_ID");
		// The root key means top level, so PARENT_PSNMAP stays empty.
		if (!HRSSPSNMAP_PKROOT.equals(parentPsnMap))
			rec.setString("PARENT_PSNMAP", parentPsnMap);
	}
	private void loadChild() throws Exception {
		//父节点为组织时从部门档案加载子节点，否则从地址映射加载
		Dataset dsParent = getDataset("dsParent");
		// Organisation parents list sub-departments; all others, including an empty dsParent, read
		// map entries.
		if ((dsParent.getCurrent() != null) && "Y".equals(dsParent.getString("MAP_ORG"))){
			loadChildFromOrg();
		}else{
			loadChildFromMap();
		}
	}

	private void loadChildFromMap() throws Exception{
		//加载子节点
		Dataset dsChild = getDataset("dsChild");
		dsChild.clear();

		//设定父组织单元的地址映射id
		Dataset dsParent = getDataset("dsParent");

		// With no parent record the root key is used, which lists the top-level map entries.
		String parentPsnMap =  HRSSPSNMAP_PKROOT;
		String parentPhoto = null; 
		if (dsParent.getCurrent() != null){
			parentPsnMap = dsParent.getString("PK_PSNMAP");
			parentPhoto = dsParent.getString("PK_PHOTO");
		}

		//查询当前节点下的子节点地址映射信息
		Dataset dsMap = getDataset("dsHrssPsnMap");
		dsMap.clear();
		clearParameter(dsMap);
		dsMap.parameters().setString("parentId", parentPsnMap);
		dsMap.load();

		//根节点下只有一个节点时，直接展开该节点
		if (HRSSPSNMAP_PKROOT.equals(parentPsnMap) 
				&& dsMap.getPossibleRecordCount() == 1){
			dsMap.moveFirst();
			Record mapRec = dsMap.getCurrent(); 
			loadParent(mapRec.getString("PK_HRSS_PSNMAP"), mapRec.getString("MAP_CHILD_ID"));
			loadChild();
			return;
		}

		//构造子节点的信息 过滤重复的头像
		RecordIterator it = dsMap.recordIterator();
		while(it.hasNext()){
			Record mapRec = it.nextRecord();
			String pkPhoto = mapRec.getString("PK_PHOTO");
			String mapType = mapRec.getString("MAP_CHILD_TYPE");
			//地址映射类型非部门过滤重复头像记录
			if ("D".equals(mapType) || parentPhoto == null || !parentPhoto.equals(pkPhoto)) {
				Record rec = dsChild.insertRecord();
				rec.setString("PK_PSNMAP", mapRec.getString("PK_HRSS_PSNMAP"));
				rec.setString("PK_ORG", mapRec.getString("MAP_CHILD_ID"));
				rec.setString("DISP_NAME", mapRec.getString("DISP_NAME"));
				rec.setString("DEPT_NAME", mapRec.getString("DEPT_NAME"));
				rec.setString("PK_PHOTO", pkPhoto);
				int childNum = mapRec.getInt("CHILDREN_NUM");
				// Department nodes are always expandable; other nodes only when CHILDREN_NUM is
				// above zero.
				String hasChild = childNum > 0 || "D".equals(mapType) ? "Y" : "N";
				rec.setString("HAS_CHILD", hasChild);
			}
		}

		if (dsParent.getCurrent() == null) return;
		String mapType = dsParent.getString("MAP_TYPE");
		String mapOrg = dsParent.getString("MAP_ORG");
		
		//父节点为部门且非组织映射时，加载部门中的人员
		if ("D".equals(mapType) && "N".equals(mapOrg)){
			String pkOrg = dsParent.getString("PK_ORG");
			getPsnByDept(pkOrg);
		}
	}
	
	private void loadChildFromOrg() throws Exception {
		//加载子部门信息
		Dataset dsChild = getDataset("dsChild");
		dsChild.clear();
		Dataset dsParent = getDataset("dsParent");
		String pkOrg = dsParent.getString("PK_ORG");
		Dataset dsDept = getDataset("dsDeptdoc");
		dsDept.clear();
		clearParameter(dsDept);
		dsDept.parameters().setString("pkFatherDept", pkOrg);
		dsDept.load();
		
		//构造子节点信息
		RecordIterator it = dsDept.recordIterator();
		while(it.hasNext()){
			Record deptRec = it.nextRecord();
			Record rec = dsChild.insertRecord();
			rec.setString("PK_ORG", deptRec.getString("PK_DEPTDOC"));
			rec.setString("DISP_NAME", deptRec.getString("PSNNAME"));
			rec.setString("PK_PHOTO", deptRec.getString("PK_PSNBASDOC"));
			rec.setString("DEPT_NAME", deptRec.getString("DEPTNAME"));
			// Every sub-department is marked expandable without counting its own children.
			rec.setString("HAS_CHILD", "Y");
		}
		// The department's staff are appended after its sub-departments.
		getPsnByDept(pkOrg);
		
	}

	/**
	 * 加载部门中的人员
	 * @param pkDeptdoc
	 * @throws Exception 
	 */
	private void getPsnByDept(String pkDeptdoc) throws Exception{
		
		//获取父节点的头像
		Dataset dsParent = getDataset("dsParent");
		String parentPhoto = null; 
		if (dsParent.getCurrent() != null){
			parentPhoto = dsParent.getString("PK_PHOTO");
		}
		
		Dataset dsPsndoc = getDataset("dsPsndoc");
		dsPsndoc.clear();
		clearParameter(dsPsndoc);
		dsPsndoc.parameters().setString("pkDeptdoc", pkDeptdoc);
		dsPsndoc.parameters().setInt("psnclScope", 0);
		dsPsndoc.load();
		
		Dataset dsChild = getDataset("dsChild");
		RecordIterator it = dsPsndoc.recordIterator();
		while(it.hasNext()){
			Record psnRec = it.nextRecord();
			String pkPsndoc = psnRec.getString("PK_PSNBASDOC");
			//父节点头像过滤
			if (parentPhoto != null && parentPhoto.equals(pkPsndoc)) {
				continue;
			}
			Record rec = dsChild.insertRecord();
			rec.setString("PK_ORG", pkPsndoc);
			rec.setString("DISP_NAME", psnRec.getString("PSNNAME"));
			rec.setString("PK_PHOTO", pkPsndoc);
			rec.setString("HAS_CHILD", "N");
		}
	}
	
	private void clearParameter(Dataset ds) {
		int count = ds.parameters().count();
		for (int i = 0; i < count; i++) {
			// Removing index 0 count times clears every parameter however the indexes shift. This
			// is needed because each dataset is reused with different parameter names.
			ds.parameters().remove(0);
		}
	}

}
