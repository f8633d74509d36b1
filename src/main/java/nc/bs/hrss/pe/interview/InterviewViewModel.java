/*
 * Backs the page where a supervisor records and maintains interview comments on examinees.
 * initBillState defines the enabled and visible buttons for the init, new, modify and browse
 * states. doLoadData fills dsInterview through a SQL condition built from page parameters and the
 * session's company and managed department. onSave stamps each record with its pe_score key,
 * creation node and status before persisting, and initCurrentRecord pre-fills a new record from
 * the session user. Two JDBC helpers each read one value by key and share closeQuietly for
 * cleanup.
 */
package nc.bs.hrss.pe.interview;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.hrss.bill.BillState;
import nc.bs.hrss.bill.ButtonFactory;
import nc.bs.hrss.dataset.UFViewModel;
import nc.bs.hrss.dataset.VOConvertor;
import nc.bs.logging.Logger;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.pe.PEDelegator;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pe.pe_005_01.ComInterviewVOExt;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

/**
 * 直接主管的评语,处理页键界面ViewModel。
 */
public class InterviewViewModel extends UFViewModel {

    @Override
    protected void initBillState(ButtonFactory buttonFactory) {
        // The superclass setup runs first, then four named states are added.
        super.initBillState(buttonFactory);
        // The list state, where search, create, delete, edit, browse and attachments are
        // available.
        BillState initBillState = new BillState("init");
        initBillState.addEnableBtns(new String[] { "search", "new", "browse", "delete", "edit", "browse", "attachment" });
        initBillState.addVisibleBtns(new String[] { "search", "new", "delete", "edit", "browse", "attachment" });
        addBillState(initBillState);
        // While creating a record, only save and cancel are offered.
        BillState newBillState = new BillState("new");
        newBillState.addEnableBtns(new String[] { "save", "cancel" });
        newBillState.addVisibleBtns(new String[] { "save", "cancel" });
        addBillState(newBillState);
        // Editing an existing record also allows attachments.
        BillState editBillState = new BillState("modify");
        editBillState.addEnableBtns(new String[] { "save", "attachment", "cancel" });
        editBillState.addVisibleBtns(new String[] { "save", "attachment", "cancel" });
        addBillState(editBillState);
        // Browsing one record adds first, previous, next and last navigation plus return, with no
        // search or delete.
        BillState browseBillState = new BillState("browse");
        browseBillState.addEnableBtns(new String[] { "new", "edit", "attachment", "moveFirst", "movePrev", "moveNext", "moveLast", "return" });
        browseBillState.addVisibleBtns(new String[] { "new", "edit", "attachment", "moveFirst", "movePrev", "moveNext", "moveLast", "return" });
        addBillState(browseBillState);
    }

    /**
     * 根据页面设定查询条件执行查询动作。
     */
    @Override
    protected void doLoadData() throws Exception {
        DoradoContext context = DoradoContext.getContext();
        // When the session attribute enableProfileMaintain is Y, in any case, the method returns
        // before both the query and super.doLoadData, so the dataset is left unloaded.
        String enableProfileMaintain = (String) context.getAttribute(1, "enableProfileMaintain");
        if ("Y".equalsIgnoreCase(enableProfileMaintain)) {
            return;
        }
        // The query runs only when the view state is not 1; the superclass load runs in both
        // cases.
        if (1 != getState()) {
            ViewDataset dataset = getDataset("dsInterview");
            if (dataset != null) {
                ParameterSet parameterSet = dataset.parameters();
                String strCondition = getQueryCondition(parameterSet);
                // The document key comes from the dataset parameter pkDoc and is passed beside the
                // SQL condition, not inside it.
                String docId = parameterSet.getString("pkDoc");
                // 查询
                ComInterviewVOExt[] comInterviewVOExt = PEDelegator.getInterviewService().findInterviewHR(docId, 3, strCondition);
                // A null result leaves the dataset as it was instead of clearing it.
                if (null != comInterviewVOExt) {
                    dataset.fromDO(comInterviewVOExt);
                }
            }
        }
        super.doLoadData();
    }

    /**
     * 保存评语
     * 
     * @param parameters
     * @param outParameters
     * @throws Exception
     */
    public void onSave(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        ViewDataset dsInterview = getDataset("dsInterview");
        // Each converted value object is cast to ComInterviewVOExt below, so a record of any other
        // type would throw ClassCastException.
        SuperVO[] superVOs = VOConvertor.toSuperVOs(dsInterview);

        // These column names go with the records to updateVOArrayByStatus; pk_pe_score,
        // create_node and view_status, set in the loop below, are not among them.
        String[] selFields = new String[] { "pk_pe_doc", "pk_examinee", "pk_presider", "view_date", "view_content", "remark", "pk_note_by", "note_time", "interviewaddress", "betterbehave", "shortage", "improvement", "advices" };
        // 设置单独字段
        for (SuperVO superVO : superVOs) {
            ComInterviewVOExt comInterviewVO = (ComInterviewVOExt) superVO;
            // 设置pk_pe_store
            comInterviewVO.setPk_pe_score(getPkPeStore(comInterviewVO.getPk_pe_doc(), comInterviewVO.getPk_examinee()));
            // 设置创建节点：评语
            comInterviewVO.setCreate_node(2);
            // 设置状态：完成
            comInterviewVO.setView_status(2);
        }
        PubDelegator.getIPersistenceUpdate().updateVOArrayByStatus(null, superVOs, selFields);
        // The dataset is updated only after the persistence call returns; an exception there skips
        // it.
        dsInterview.update();
    }

    public void onDelete(ParameterSet parameters, ParameterSet outParameters) throws Exception {

        ViewDataset dsInterview = getDataset("dsInterview");
        SuperVO[] superVOs = VOConvertor.toSuperVOs(dsInterview);
        // The records converted from dsInterview are deleted in one call; the dataset itself is
        // not changed here.
        PubDelegator.getIPersistenceUpdate().deleteVOArray(null, superVOs, null);
    }

    @SuppressWarnings("unchecked")
    public void initCurrentRecord(ParameterSet parameters, ParameterSet outParameters) throws Exception {
        DoradoContext dc = DoradoContext.getContext();
        Dataset initRecord = this.getDataset("initRecord");
        // The current record of initRecord gets the present time as NOTE_TIME, the session user as
        // PK_NOTE_BY and user_name, and the session person as pk_presider, with that person's name
        // read from bd_psndoc.
        initRecord.getCurrent().setString("NOTE_TIME", new UFDateTime(System.currentTimeMillis()).toString());
        initRecord.getCurrent().setValue("PK_NOTE_BY", dc.getAttribute("HRSS_PK_USER"));
        initRecord.getCurrent().setValue("user_name", dc.getAttribute("HRSS_USER_NAME"));
        String pkPsndoc = (String) dc.getAttribute("HRSS_PK_PSNDOC");
        initRecord.getCurrent().setValue("pk_presider", pkPsndoc);
        // getPsnname returns an empty string when no bd_psndoc row matches, so interviewer can be
        // blank.
        initRecord.getCurrent().setValue("interviewer", getPsnname(pkPsndoc));
    }

    /**
     * 获取单据主表查询条件
     * @param ps
     * @return 查询条件
     */
    @SuppressWarnings("unchecked")
    private String getQueryCondition(ParameterSet ps) {
        DoradoContext dc = DoradoContext.getContext();
        // The condition starts with an IN subquery that limits examinees to people in departments
        // of the session company whose innercode begins with the managed department's innercode;
        // for example, 0102 matches 0102 and 010205.
        StringBuilder strCondition = new StringBuilder(" pe_com_interview.pk_examinee in ");
        // /////////被考核人 sql 按照 所在组织/角色/权限过滤//////////////////////////
        // 当前登录人所在员工所在组织下的所有员工
        strCondition.append("(select bd_psndoc.pk_psndoc from bd_deptdoc inner join bd_psndoc on bd_deptdoc.pk_deptdoc= bd_psndoc.pk_deptdoc ");
        strCondition.append("where bd_deptdoc.pk_corp='" + dc.getAttribute("HRSS_PK_CORP") + "' and bd_deptdoc.innercode like '" + dc.getAttribute("HRSS_MNG_DEPT_INNERCODE") + "%')");
        // /////////被考核人 sql 按照 所在组织/角色/权限过滤结束////////////////////////
        // 评分人
        String pk_presider = ps.getString("pk_presider");
        // 被考核人
        String pkExaminee = ps.getString("pk_examinee");
        // 评语日子从
        String fromDate = ps.getString("fromDate");
        // 评语日子至
        String toDate = ps.getString("toDate");

        // 页面传入的值中的单引号需转义
        if (null != pk_presider && !"".equals(pk_presider.trim())) {
            // Null or blank values add no clause; doubling the quote turns a'b into a''b inside
            // the literal.
            strCondition.append(" and pe_com_interview.pk_presider='" + pk_presider.replace("'", "''") + "' ");
        }
        if (null != pkExaminee && !"".equals(pkExaminee.trim())) {
            strCondition.append(" and  pe_com_interview.pk_examinee = '" + pkExaminee.replace("'", "''") + "'");
        }
        if (null != fromDate && !"".equals(fromDate.trim())) {
            // Both date bounds are inclusive.
            strCondition.append(" and pe_com_interview.view_date >='" + fromDate.replace("'", "''") + "' ");
        }
        if (null != toDate && !"".equals(toDate.trim())) {
            strCondition.append(" and pe_com_interview.view_date <='" + toDate.replace("'", "''") + "' ");
        }
        // ORDER BY is appended last, so the returned fragment ends in a sort with the newest
        // interviews first.
        strCondition.append(" order by pe_com_interview.view_date desc");
        return strCondition.toString();
    }

    /**
     * 获取被考核人PK_PE_STORE
     * 
     * @param pkDoc pk_pe_doc
     * @param pkExaminee pk_examinee
     * @return pk_pe_store
     * @throws Exception
     */
    private String getPkPeStore(String pkDoc, String pkExaminee) throws Exception {
        // Returns the pk_pe_score of the first matching row, or an empty string when no row
        // exists.
        String sql = "select pk_pe_score from pe_score where pk_pe_doc=? and pk_examinee=?";
        PersistenceManager persist = null;
        String pkPeStroe = "";
        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rs = null;
        try {
            persist = PersistenceManager.getInstance();
            // Only the statement and result set are closed in this method; the connection's owner,
            // the PersistenceManager, is released afterwards.
            java.sql.Connection conn = persist.getJdbcSession().getConnection(); // 获取底层的jdbc连接
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, pkDoc);
            stmt.setString(2, pkExaminee);
            rs = stmt.executeQuery();

            if (rs.next()) {
                pkPeStroe = rs.getString("pk_pe_score");
            }
        } catch (Exception e) {
            // Errors are logged with both keys and rethrown unchanged.
            Logger.error(">>>devuser>>> Error Query pe_score'pk_pe_score By pk_pe_doc" + pkDoc + ";pkExaminee:" + pkExaminee, e);
            throw e;
        } finally {
            // Statement and result set close before the manager is released; close failures are
            // only logged, so they cannot replace the exception being thrown.
            closeQuietly(stmt, rs);
            if (null != persist)
                persist.release();
        }
        return pkPeStroe;
    }

    /**
     * 获取人员姓名
     * 
     * @param pkPsndoc
     * @return
     * @throws Exception
     */
    public static String getPsnname(String pkPsndoc) throws Exception {
        // This follows the same pattern as getPkPeStore: the first matching psnname, or an empty
        // string when none is found.
        String sql = "select psnname from bd_psndoc where pk_psndoc=?";
        PersistenceManager persist = null;
        String psnname = "";
        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rs = null;
        try {
            persist = PersistenceManager.getInstance();
            java.sql.Connection conn = persist.getJdbcSession().getConnection(); // 获取底层的jdbc连接
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, pkPsndoc);
            rs = stmt.executeQuery();

            if (rs.next()) {
                psnname = rs.getString("psnname");
            }
        } catch (Exception e) {
            Logger.error(">>>devuser>>> Error Query bd_psndoc'psnname By pk_psndoc" + pkPsndoc, e);
            throw e;
        } finally {
            closeQuietly(stmt, rs);
            if (null != persist)
                persist.release();
        }
        return psnname;
    }

    /**
     * Closes the result set before its statement; each close is tried on its own, so a failure on
     * one still lets the other close, and either may be null.
     */
    private static void closeQuietly(java.sql.Statement stmt, java.sql.ResultSet rs) {
        try {
            if (null != rs)
                rs.close();
        } catch (java.sql.SQLException e) {
            Logger.error("Error closing ResultSet", e);
        }
        try {
            if (null != stmt)
                stmt.close();
        } catch (java.sql.SQLException e) {
            Logger.error("Error closing Statement", e);
        }
    }

}
