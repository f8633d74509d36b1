/*
 * Fills the dsGatherDetail dataset with the score records of one examinee under one gather
 * document, taken from the request parameters pk_pe_doc and pk_examinee. The document is read by
 * primary key first, and its value object is what the exam result service uses for the score
 * query.
 */
package nc.bs.hrss.pe.checkResult;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.view.DefaultViewModel;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.hr.frame.persistence.PersistenceDAO;
import nc.itf.hr.frame.PersistenceDbException;
import nc.itf.pe.pe_004_06.IExamResultCheckService;
import nc.vo.pe.pe_003_01.DocumentVOExt;
import nc.vo.pe.pe_004_01.ScoreVO;

/**
 * 汇总考核结果数据集ViewModel。
 */
public class GatherDetailViewModel extends DefaultViewModel {

	@Override
	protected void doLoadData(ViewDataset dataset) throws Exception {
		if ("dsGatherDetail".equals(dataset.getId())) { //汇总考核信息单据
            DoradoContext dc = DoradoContext.getContext();
            String pk_doc = (String) dc.getParameter("pk_pe_doc");
            String pk_examinee = (String) dc.getParameter("pk_examinee");
            DocumentVOExt document = getDocumentById(pk_doc);
            // A missing document returns before super.doLoadData as well, so the dataset stays
            // empty.
            if (document == null) {
                return;
            }

            IExamResultCheckService exaResult = (IExamResultCheckService) NCLocator.getInstance().lookup(IExamResultCheckService.class);
            ScoreVO[] scoreVOs = exaResult.queryScoreVOsByGatherDoc(document, pk_examinee);
            dataset.fromDO(scoreVOs);
        }
		super.doLoadData(dataset);
	}
	
    /**
     * 根据文档PK获取文档VO类
     */
    private DocumentVOExt getDocumentById(String pk_pe_doc) {
        // A persistence failure is logged and rethrown unchecked, so the load fails; a key with no
        // row gives null instead.
        PersistenceDAO dao = new PersistenceDAO();
        DocumentVOExt doc = null;
        try {
            doc = (DocumentVOExt) dao.retrieveByPk(DocumentVOExt.class, pk_pe_doc);
        } catch (PersistenceDbException e) {
            Logger.error(e);
            throw new RuntimeException(e);
        }
        return doc;
    }

}
