/*
 * Stand-in for the ERP host's shift type service.
 */
package nc.itf.hr.ta;

import java.util.Map;

import nc.vo.pub.BusinessException;
import nc.vo.tbm.tbm_029.BclbHeaderVO;
import nc.vo.tbm.tbm_029.BclbItemVO;
import nc.vo.tbm.tbm_029.BclbVO;

public interface IBclb029 {

	BclbVO findBclbByPrimaryKey(String pkBclb) throws BusinessException;

	BclbHeaderVO findBclbHeaderByPrimaryKey(String pkBclb) throws BusinessException;

	BclbItemVO[] queryAllBclbItemBclb029(BclbHeaderVO bclb) throws BusinessException;

	Map<String, BclbVO> queryBclbByCorpMap(String pkCorp) throws BusinessException;
}
