/*
 * Stand-in for the ERP host's service of the functions created (installed) in each corp: table sm_createcorp.
 */
package nc.itf.uap.bd.corp;

import java.util.List;
import java.util.Map;

import nc.impl.pe.PeDB;
import nc.vo.pub.BusinessException;

public class ICreateCorpQueryServiceImpl implements ICreateCorpQueryService {

	public String[] queryCorpByFunc(String funcCode) throws BusinessException {
		List<Map<String, Object>> rows = PeDB.rows("select pk_corp from sm_createcorp where funccode = ?", funcCode);
		String[] corps = new String[rows.size()];
		for (int i = 0; i < corps.length; i++)
			corps[i] = (String) rows.get(i).get("pk_corp");
		return corps;
	}
}
