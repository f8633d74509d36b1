/*
 * Fills the display columns of address-map records for one map type. Only records whose
 * MAP_CHILD_TYPE equals that type are translated, all through one prepared statement built by
 * getTransPrePareSQL and keyed by MAP_CHILD_ID. Department entries take the linked person's name,
 * the department name and the photo key through a left join, so a department with no linked person
 * still yields a row. Person entries take name and photo key from the basic document.
 */
package nc.bs.hrss.hi;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;

import java.sql.Connection;
import java.sql.PreparedStatement;

import nc.bs.hrss.admin.PsnMapManage_dsHrssPsnMapListener;

public class PsnMap_dsHrssPsnMapListener extends PsnMapManage_dsHrssPsnMapListener{

	@Override
	protected void processDataset(Connection connection, Dataset dataset, String mapType) throws Exception {
		PreparedStatement prepareStatement = null;
		try {
			//组合调用翻译sql
			prepareStatement = connection.prepareStatement(getTransPrePareSQL(mapType));
	
			RecordIterator ri = dataset.recordIterator();
			while(ri.hasNext()){ 
				Record record = ri.nextRecord();
				if (!mapType.equals(record.getString("MAP_CHILD_TYPE"))) continue;
				// Each matching record's MAP_CHILD_ID is looked up, and the three listed columns
				// are filled from the statement's result.
				translate(prepareStatement, record,"MAP_CHILD_ID", new String[]{"DISP_NAME","DEPT_NAME","PK_PHOTO"});
			}  	
		} finally {
			// The statement is closed even when translation throws; the connection was passed in
			// and is left open.
			if (prepareStatement != null) prepareStatement.close();
		}
	}
	
	@Override
	protected String getTransPrePareSQL(String mapType) {
		String tableCode = null;
		String labelCode = null;
		String conCode = null;
		//地址映射为组织单元
		if(HRSS_PSNMAP_TYPE_DEPT.equals(mapType)){
			tableCode = "BD_DEPTDOC A left outer join BD_PSNDOC B on A.PK_PSNDOC=B.PK_PSNDOC";
			labelCode = "B.PSNNAME as DISP_NAME,A.DEPTNAME as DEPT_NAME,B.PK_PSNBASDOC as PK_PHOTO" ;
			conCode = "A.PK_DEPTDOC" ;
		}else{//地址映射为人员
			tableCode = "BD_PSNBASDOC";
			// DEPT_NAME is an empty literal so the columns match the department branch.
			labelCode = "PSNNAME as DISP_NAME,'' as DEPT_NAME,PK_PSNBASDOC as PK_PHOTO" ;
			conCode = "PK_PSNBASDOC" ;
		}
		return getSQL(tableCode,labelCode,conCode);
	}

}
