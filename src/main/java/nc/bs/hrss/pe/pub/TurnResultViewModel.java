/*
 * Fills the dsEvaTurns dataset with evaluation-turn records for one document and examinee taken
 * from request parameters, and offers two actions on those records. doLoadData sends that dataset
 * to loadEvaTurns before the base class loading runs. reject returns the current row's evaluation
 * to its evaluator, optionally with an approval record, and sendNotice gathers scoeva keys from
 * the rows for a notice deliverer. Both actions read the dataset's cursor, so they rely on it
 * having been loaded first.
 */
package nc.bs.hrss.pe.pub;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.data.ViewDataset;

import java.util.ArrayList;
import java.util.List;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.pe.PEDelegator;
import nc.itf.pe.notice.IHRNoticeDeliver;
import nc.itf.pe.pe_004_02.IExamEvaluateService;
import nc.vo.bd.b06.PsndocVO;
import nc.vo.pe.pe_004_02.ScoEvaExtEvaInfoVO;
import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pub.BusinessException;

import org.apache.commons.lang.StringUtils;
import org.marmot.nc.view.NcViewModel;

public class TurnResultViewModel extends NcViewModel {

    @Override
    protected void doLoadData(ViewDataset dataset) throws Exception {
        // Only dsEvaTurns gets custom loading; super.doLoadData still runs afterwards for every
        // dataset, including this one.
        if (dataset.getId().equals("dsEvaTurns")) {
            this.loadEvaTurns(dataset);
        }
        super.doLoadData(dataset);
    }

    private void loadEvaTurns(ViewDataset dsEvaTurns) throws Exception {
        DoradoContext context = DoradoContext.getContext();
        String pkDoc = context.getParameter("PK_PE_DOC");
        String pkExaminee = null;
        // With no applyObj parameter the value 3 is used; a non-numeric value makes parseInt
        // throw, and nothing here catches it.
        int applyObj = 3;
        if (!StringUtils.isEmpty(context.getParameter("applyObj"))) {
            applyObj = Integer.parseInt(context.getParameter("applyObj"));
        }
        pkExaminee = context.getParameter("pk_examinee");

        // apply object 3: the examinee key is a psndoc key and is mapped to its basic doc key
        if (applyObj == 3) {
            IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
            PsndocVO exaVO = (PsndocVO) pRetrieve.retrieveByPk(null, PsndocVO.class, pkExaminee);
            // When no psndoc row matches, the key is kept exactly as passed in.
            if (exaVO != null) {
                pkExaminee = exaVO.getPk_psnbasdoc();
            }
        }
        // Leaving early skips fromDO, so the dataset is not filled at all.
        if (StringUtils.isEmpty(pkDoc) || StringUtils.isEmpty(pkExaminee)) {
            return;
        }
        IExamEvaluateService examService = PEDelegator.getExamEvaluateService();
        ScoEvaExtEvaInfoVO[] turns = null;
        String evaTurn = context.getParameter("eva_turn");
        String pkEva = context.getParameter("pk_evaluationer");
        // The records come from at most two lookups: a parsable eva_turn gives that turn's
        // records, and a non-empty pk_evaluationer replaces them only when its lookup finds a
        // record. For example, eva_turn "2" plus an evaluator with no match keeps the turn-2
        // records.
        if (!StringUtils.isEmpty(evaTurn)) {
            try {
                int iEvaTurn = Integer.parseInt(evaTurn);
                turns =
                        examService.getScoEvaExtEvaInfoVOArrayByDocAndExamObjAndTurn(null, pkDoc, pkExaminee, iEvaTurn,
                                applyObj == 3);
            }
            catch (NumberFormatException e) {
                // On a bad turn number the error is only logged and turns stays null unless an
                // evaluator lookup fills it.
                Logger.error(e.getMessage());
            }
        }
        if (!StringUtils.isEmpty(pkEva)) {
            ScoEvaExtEvaInfoVO turnvo = examService.getScoEvaExtEvaInfoVOByExaEva(null, pkDoc, pkExaminee, pkEva, applyObj == 3);
            if (turnvo != null) {
                turns = new ScoEvaExtEvaInfoVO[] {
                    turnvo
                };
            }
        }
        else if (StringUtils.isEmpty(evaTurn)) {
            turns =
                    examService.getScoEvaExtEvaInfoVOArrayByDocAndExamObj(null, pkDoc, pkExaminee, applyObj == 3);
        }
        dsEvaTurns.fromDO(turns);
    }

    public void reject(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        ViewDataset dsEvaTurns = getDataset("dsEvaTurns");
        // All three keys come from the current row, so a row must be selected before reject is
        // called.
        String pkPeDoc = dsEvaTurns.getCurrent().getString("pk_pe_doc");
        String pkPeScore = dsEvaTurns.getCurrent().getString("pk_pe_score");
        String pkEvaluationer = dsEvaTurns.getCurrent().getString("pk_evaluationer");
        int rejectType = dsEvaTurns.parameters().getInt("reject_type");

        String pkScoApr = dsEvaTurns.parameters().getString("pk_pe_scoapr");
        ScoAprVO scoAprVO = null;
        // Without pk_pe_scoapr a null approval record is passed on.
        if (!StringUtils.isEmpty(pkScoApr)) {
            IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
            scoAprVO = (ScoAprVO) pRetrieve.retrieveByPk(null, ScoAprVO.class, pkScoApr);
        }

        PEDelegator.getEvaResService().returnEvaulateBatch(pkPeDoc, pkPeScore,
                new String[] {
                    pkEvaluationer
                }, rejectType, true, scoAprVO);
    }

    public void sendNotice(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        ViewDataset dsEvaTurns = getDataset("dsEvaTurns");
        // With no current row no notice is sent.
        if (dsEvaTurns.getCurrent() == null) {
            return;
        }
        int applyObj = parameters.getInt("APPLY_OBJ");
        List<String> listScoEvas = new ArrayList<String>();
        dsEvaTurns.moveFirst();
        while (!dsEvaTurns.isLast()) {
            listScoEvas.add(dsEvaTurns.getCurrent().getString("pk_pe_scoeva"));
            dsEvaTurns.moveNext();
        }
        IHRNoticeDeliver noticeDeliver =
                (IHRNoticeDeliver) NCLocator.getInstance().lookup(IHRNoticeDeliver.class.getName());
        DoradoContext context = DoradoContext.getContext();
        // The rejector name is read from the context attribute HRSS_USER_NAME.
        String rejectorName = (String) context.getAttribute(5, "HRSS_USER_NAME");
        try {
            noticeDeliver.doEvaReject(listScoEvas.toArray(new String[0]), applyObj, rejectorName, false);
        }
        catch (BusinessException e) {
            Logger.error(e);
        }
    }

}
