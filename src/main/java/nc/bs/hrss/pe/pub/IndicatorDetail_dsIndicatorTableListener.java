/*
 * Before the indicator table dataset loads, works out which paper applies to a stored score and
 * passes it on as PK_PE_PAPER. The score is loaded by PK_PE_SCORE, and then the examinee's paper
 * rows in the same document are read. If the first row inherits its paper, the lookup is repeated
 * with that row's group key.
 */
package nc.bs.hrss.pe.pub;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;

import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.pub.PubDelegator;
import nc.vo.pe.pe_003_05.ExaPaperExtVO;
import nc.vo.pe.pe_004_01.ScoreVO;

/**
 * 绩效看历史打分轮次的明细
 * 
 */
public class IndicatorDetail_dsIndicatorTableListener extends
		AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String pkPeScore = dataset.parameters().getString("PK_PE_SCORE");
		IPersistenceRetrieve pRetrieve = PubDelegator
				.getIPersistenceRetrieve();

		ScoreVO scoreVO = (ScoreVO) pRetrieve.retrieveByPk(null,
				ScoreVO.class, pkPeScore);
		// No such score means loading goes on with PK_PE_PAPER unset.
		if (scoreVO == null)
			return true;
		// 某次打分所属的组的信息
		ExaPaperExtVO[] exaPaperExtVOs = (ExaPaperExtVO[]) pRetrieve
				.retrieveByClause(null, ExaPaperExtVO.class,
						"pk_pe_doc='" + scoreVO.getPk_pe_doc()
								+ "' AND " + "pk_examinee='"
								+ scoreVO.getPk_examinee() + "'");
		if (exaPaperExtVOs != null && exaPaperExtVOs.length > 0) {
			String pkPePaper = null;
			// Only the first matching row is examined. With paper_inherit 1, the second query puts
			// the group key into the pk_examinee condition.
			if (exaPaperExtVOs[0].getPaper_inherit().intValue() == 1) {
				exaPaperExtVOs = (ExaPaperExtVO[]) pRetrieve
						.retrieveByClause(null, ExaPaperExtVO.class,
								"pk_pe_doc='" + scoreVO.getPk_pe_doc()
										+ "' AND " + "pk_examinee='"
										+ exaPaperExtVOs[0].getPk_pe_exagroup()
										+ "'");
				if (exaPaperExtVOs != null && exaPaperExtVOs.length > 0)
					pkPePaper = exaPaperExtVOs[0].getPk_pe_paper();
			} else {
				pkPePaper = exaPaperExtVOs[0].getPk_pe_paper();
			}
			// pkPePaper is still null when the group lookup finds nothing, and it is set anyway.
			dataset.parameters().setString("PK_PE_PAPER", pkPePaper);
		}
		return true;
	}
}
