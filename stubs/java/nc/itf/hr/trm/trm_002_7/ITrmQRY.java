/*
 * Stand-in for the ERP host's training query service.
 */
package nc.itf.hr.trm.trm_002_7;

import java.util.Hashtable;

import nc.vo.pub.BusinessException;
import nc.vo.trm.trm_002_7.TrmVO;

public interface ITrmQRY {

	TrmVO[] queryTrmByHt(Hashtable<String, String> ht, String[] columnKeys) throws BusinessException;
}
