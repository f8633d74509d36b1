/*
 * Static helpers for the HRSS performance-evaluation pages: they read evaluation parameters, build
 * formula-parser function values from the web session, pick evaluators for an evaluation document,
 * copy paper indicator values into an exam paper, send templated notices, and validate a paper
 * before assessment starts. Session data is read from the DoradoContext attributes HRSS_PK_CORP,
 * HRSS_PK_USER and HRSS_USER_NAME, so the methods that use them must run inside a request. The
 * JDBC methods take a PersistenceManager and release it, with their statements and result sets, in
 * finally. The same marker value is set on filler evaluators by getDefDynEvaByDocAndExa and
 * searched for in pe_exa_eva by checkPaperIndiSetting.
 */
package nc.bs.hrss.pe.pub;

import com.bstek.dorado.common.DoradoContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;
import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.uap.lock.PKLock;
import nc.impl.pe.pe_004_01.DynEvaProcessor;
import nc.itf.hi.HIDelegator;
import nc.itf.hr.frame.IPersistenceRetrieve;
import nc.itf.hr.frame.IPersistenceUpdate;
import nc.itf.hr.pub.PubDelegator;
import nc.itf.hr.tools.INoticeclass;
import nc.itf.pe.PEDelegator;
import nc.itf.uap.LockableVO;
import nc.itf.uap.bd.corp.ICorpQry;
import nc.itf.uap.bd.dept.IDeptdocQry;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.bd.CorpVO;
import nc.vo.bd.b04.DeptdocVO;
import nc.vo.bd.b06.PsndocVO;
import nc.vo.hr.comp.formulaset.ParserFactory;
import nc.vo.hr.para2.ParValueVO;
import nc.vo.hr.tools.notice.MailconfigVO;
import nc.vo.hr.tools.notice.NoticeclassItemVO;
import nc.vo.hr.tools.pub.StringPiecer;
import nc.vo.pe.papertree.PapIndiVO;
import nc.vo.pe.pe_003_01.DocumentVO;
import nc.vo.pe.pe_003_02.DocExagrpVO;
import nc.vo.pe.pe_003_05.ExaPaperExtVO;
import nc.vo.pe.pe_003_05.ExaValueVO;
import nc.vo.pe.pe_004_01.EvaClassPsnVO;
import nc.vo.pe.pe_004_01.ScoreVO;
import nc.vo.pe.pe_pub.CommonValue;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;
import nc.vo.pub.lang.UFTime;
import nc.vo.pub.util.StringOperator;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 *  绩效应用辅助类
 * </p>
 */
public class HrssPeUtils {

  /**
   * 发送申述邮件的邮件模板id
   */
  public static final String NOTICE_TEMPLET_PE_EXA_ID = "PEEXARETURN000000002";// $NON-NLS-1$

  /**
   * 公式类型: 考核实现值
   */
  public static final int FORMULA_TYPE_ACHIEVE_VAL = 0;
  /**
   * 公式类型: 考核分数
   */
  public static final int FORMULA_TYPE_SCORE = 1;
  /**
   * 公式类型: 混合型考核
   */
  public static final int FORMULA_TYPE_MIXED = 2;
  /**
   * 公式类型: 其它
   */
  public static final int FORMULA_TYPE_OTHER = 3; // 其他
  /**
   * Marker key: it is set as pk_objbasdoc on filler evaluator entries when isAllowNullPsn is true.
   * It is also matched against pe_exa_eva.pk_psnbasdoc in checkPaperIndiSetting, where any flagged
   * row stops the check.
   */
  public static final String EXA_EVA_EMPTY_PK_PSNBASDOC = "00000000000000000000"; //填充参评人信息相关
  
  /**
   * 
   * <p>
   * 获得SuperVO的主键PK_PE_DOC对应的参数VO
   * </p> 
   * @param vos
 * @param parcode 
   * @return
   * @throws Exception
   */
  public static HashMap getParVOs(SuperVO[] vos,String parcode) throws Exception {
    // The result is keyed by par_code concatenated with use_obj. For example, code "P1" on
    // document "D9" gives the key "P1D9", so a caller must look up with the same parcode +
    // pk_pe_doc concatenation.
    HashMap<String, ParValueVO> hm = new HashMap<String, ParValueVO>();
    ParValueVO[] parVOs = null;
    try {
      // Null or empty input returns the empty map before any service lookup or query.
      if (vos == null || vos.length == 0)
        return hm;

      IPersistenceRetrieve pr = (IPersistenceRetrieve) NCLocator.getInstance().lookup(
          IPersistenceRetrieve.class.getName());

      // 绩效模块参数表,依赖参数的对象只有一个方案
      String cond = " par_code = '" + StringUtils.replace(parcode, "'", "''") + "' and use_obj in ( "
          + StringPiecer.getPiecesTogether(vos, "pk_pe_doc", "'", "',", false) + ") ";// $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$

      // The condition doubles any single quote in parcode, and the IN list is built from each VO's
      // pk_pe_doc by StringPiecer. A later row with the same code and object overwrites an earlier
      // one in the map.
      parVOs = (ParValueVO[]) pr.retrieveByClause(null, ParValueVO.class, cond);

      if (parVOs != null && parVOs.length > 0) {
        for (int i = 0; i < parVOs.length; i++) {
          hm.put(parVOs[i].getPar_code() + parVOs[i].getUse_obj(), parVOs[i]);
        }
      }

      return hm;

    }
    catch (Exception e) {
      // Every failure, including a service lookup or query error, is logged with its cause and
      // replaced by a generic localized exception. Callers see only the message, not the original
      // exception.
      Logger.error(e);
      throw new Exception(NCLangResOnserver.getInstance().getStrByID("hrss_pe","HRSS-PE-000637"));/* @res "参数定义错误" */
    }
  }

  /**
   * 根据HRSS的一些信息，构造绩效出身的公式函数解析器定义时所需要的函数sql串数组<br>
   * 可能的信息有{[SYSDATE] : 服务器当前日期、 [CURRYEAR] : 当前HRSS会话登录系统的年、 [CURRMONTH] : 当前HRSS会话登录系统的月、
   * [CURRWAYEAR] : 当前HRSS会话登录的工资年 [CURRWAPERIOD] : 当前HRSS会话登录的工资期间、 [CURRCORPNAME] :
   * 当前HRSS会话登录的单位名称、[CURRCORP] : 当前HRSS会话登录的单位主键、[CURRUSERNAME] : 当前HRSS会话登录的人的姓名、
   * [CURRUSER] : 当前HRSS会话登录的人的主键、[SERVERTIME] : 当前服务器时间 }
   * 
   * @return 返回仍是单参数的函数sql形式；
   * @throws Exception
   */
  public static String[] getBfpsBusinessFuncParser_sql() throws Exception {
    // The values follow the order of the placeholder list in the Javadoc: SYSDATE, CURRYEAR,
    // CURRMONTH, CURRWAYEAR, CURRWAPERIOD, CURRCORPNAME, CURRCORP, CURRUSERNAME, CURRUSER,
    // SERVERTIME. Index i holds the i-th placeholder, so inserting or reordering an entry shifts
    // every later one.
    final UFDate dateNow = new UFDate(System.currentTimeMillis());

    DoradoContext context = DoradoContext.getContext();

    // Each value is wrapped in single quotes to form a SQL string literal. Year and month come
    // from the current server date. The wage year and period are empty strings when WA is absent
    // or their lookup failed. The corporation name becomes the text null when getCorpName returns
    // null.
    String[] strFuncSql = new String[] {
        "'" + dateNow.toString() + "'", // $NON-NLS-1$ $NON-NLS-2$
        "'" + Integer.toString(dateNow.getYear()) + "'", // $NON-NLS-1$ $NON-NLS-2$
        "'" + Integer.toString(dateNow.getMonth())  // $NON-NLS-1$
        +"'",
        "'" + getWaYear() + "'", // $NON-NLS-1$ $NON-NLS-2$
        "'" + getWAPeriod() + "'", // $NON-NLS-1$ $NON-NLS-2$
        "'" + getCorpName() + "'", // $NON-NLS-1$ $NON-NLS-2$
        "'" + context.getAttribute(5, "HRSS_PK_CORP") + "'", // $NON-NLS-1$ $NON-NLS-2$
        "'" + context.getAttribute(5, "HRSS_USER_NAME") + "'", // $NON-NLS-1$ $NON-NLS-2$
        "'" + context.getAttribute(5, "HRSS_PK_USER") + "'", // $NON-NLS-1$
        "'" + ParserFactory.getCurSYSDate() + "'" // $NON-NLS-1$
    };

    return strFuncSql;
  }

  /**
   * Returns the wage year for today's date, or an empty string when no corporation has the WA
   * function or the lookup throws. A lookup error is only logged, but an error from isWAInstalled
   * itself propagates, because that call sits outside the try.
   */
  public static String getWaYear() throws Exception {
    String curWAYear = ""; // $NON-NLS-1$

    // 工资模块是installed，才去取工资年
    if (isWAInstalled()) {
      try {
        final UFDate dateNow = new UFDate(System.currentTimeMillis());
        curWAYear = PubDelegator.getIGlobaldata().getWAYear(dateNow.toString(), null);
      }
      catch (Exception ex) {
        Logger.error(ex);
      }
    }

    return curWAYear;
  }

  /**
   * Same shape as getWaYear, but for the wage period: it gives an empty string when WA is absent
   * or the period lookup fails.
   */
  public static String getWAPeriod() throws Exception {
    String curWAPeriod = ""; // $NON-NLS-1$

    if (isWAInstalled()) {
      try {
        final UFDate dateNow = new UFDate(System.currentTimeMillis());
        curWAPeriod = PubDelegator.getIGlobaldata().getWAPeriod(dateNow.toString(), null);
      }
      catch (Exception e) {
        Logger.error(e);
      }
    }

    return curWAPeriod;
  }

  /**
   * WA counts as installed when at least one corporation is returned for function code "WA"; a
   * null or empty array means not installed. The service query runs again on every call.
   */
  private static boolean isWAInstalled() throws Exception {
    boolean isWAInstalled = false;

    String[] pk_corps = HIDelegator.getCreateCorpQueryService().queryCorpByFunc("WA");
    isWAInstalled = pk_corps != null && pk_corps.length > 0;

    return isWAInstalled;
  }

  /**
   * 获得当前单位的名称
   * 
   * @return
   */
  public static String getCorpName() {
    // Looks up bd_corp.unitname for the session corporation with a bound parameter. It returns
    // null when no row matches or when any error occurs, and the error is only logged.
    StringBuffer corpSql = new StringBuffer();
    corpSql.append("SELECT unitname FROM bd_corp WHERE pk_corp = ?"); // $NON-NLS-1$

    PersistenceManager persist = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String unitName = null;

    try {
      persist = PersistenceManager.getInstance();
      Connection conn = persist.getJdbcSession().getConnection();

      pstmt = conn.prepareStatement(corpSql.toString());

      // 查询参数为当前单位id
      DoradoContext context = DoradoContext.getContext();
      // The session corp key is matched against bd_corp.pk_corp.
      String pk_corp = (String) context.getAttribute(5, "HRSS_PK_CORP"); // $NON-NLS-1$
      pstmt.setString(1, pk_corp);
      rs = pstmt.executeQuery();

      if (rs.next()) {
        unitName = rs.getString("unitname"); // $NON-NLS-1$
      }

      // Returning from inside the try still runs finally, so the result set, statement and
      // persistence manager are released on both the success and the error path.
      return unitName;
    }
    catch (Exception e) {
      Logger.error(e);
    }
    finally {
      if (null != rs) try { rs.close(); } catch (Exception e) { Logger.error(e); }
      if (null != pstmt) try { pstmt.close(); } catch (Exception e) { Logger.error(e); }
      if (null != persist) {
        persist.release();
      }
    }

    return unitName;
  }

  /**
   * Returns null when the lock service reports no locks at all. When locks exist but none of them
   * is a key of pkMap, it returns an array that may be empty, so callers must handle both cases.
   * Only lockable keys found in pkMap are returned, in lock-list order.
   */
  public static String[] checkLock(PKLock lock, Map<String, ? extends SuperVO> pkMap) {
    LockableVO[] lockableVOs = lock.getAllLockVOs(null);

    if (lockableVOs == null || lockableVOs.length == 0) {
      return null;
    }
    else {

      List<String> retPkList = new ArrayList<String>();
      int lockLength = lockableVOs == null ? 0 : lockableVOs.length;
      for (int i = 0; i < lockLength; i++) {
        if (pkMap.containsKey(lockableVOs[i].getLockable())) {
          retPkList.add(lockableVOs[i].getLockable());
        }
      }

      return retPkList.toArray(new String[0]);

    }
  }

  /**
   * Resolves a department primary key to the department's inner code, not its plain code. It
   * returns null for a null key or when no department is found.
   */
  public static String getDeptCodeByPK(String pkDept) {
    if (null == pkDept) {
      return null;
    }

    IDeptdocQry deptSrv = (IDeptdocQry) NCLocator.getInstance().lookup(IDeptdocQry.class.getName());

    DeptdocVO deptVo = deptSrv.findDeptdocVOByPK(pkDept);

    if (null == deptVo) {
      return null;
    }
    else {
      return deptVo.getInnercode();
    }
  }

  /**
   * 返回指定参数对指定参数的取值(当前是String类型)
   * 
   * @param pkDoc 参数设置所指对象--单据
   * @param paramCode parameter code of pe_module:绩效模块的参数
   * @return
   * @throws Exception
   */
  public static String getDocParam(String pkDoc, String paramCode) throws Exception {
    // The value is looked up in two steps. A value set on the specific object in hr_par_value
    // wins; only when no row matches does it fall back to the default par_value in hr_par_def for
    // the same code. It returns null if neither table has a row.
    StringBuffer sbSql = new StringBuffer();
    sbSql.append("SELECT par_value ") // $NON-NLS-1$
        .append("FROM hr_par_value ") // $NON-NLS-1$
        .append("WHERE par_code=?") // $NON-NLS-1$
        .append("AND use_obj=?"); // $NON-NLS-1$
    PersistenceManager persist = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      String paramValue = null;

      persist = PersistenceManager.getInstance();
      Connection conn = persist.getJdbcSession().getConnection();
      pstmt = conn.prepareStatement(sbSql.toString());
      pstmt.setString(1, paramCode);
      pstmt.setString(2, pkDoc);

      rs = pstmt.executeQuery();
      if (rs.next()) {
        paramValue = rs.getString("par_value"); // $NON-NLS-1$
      }
      else {
        // The first result set and statement are closed before the connection prepares the
        // fallback query, so finally has only the second pair to close.
        sbSql.delete(0, sbSql.length());
        sbSql.append("SELECT par_value ").append("FROM hr_par_def ").append("WHERE par_code=?"); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
        rs.close();
        pstmt.close();
        pstmt = conn.prepareStatement(sbSql.toString());
        pstmt.setString(1, paramCode);
        rs = pstmt.executeQuery();
        if (rs.next()) {
          paramValue = rs.getString("par_value"); // $NON-NLS-1$
        }
      }
      return paramValue;
    }
    catch (Exception e) {
      // Errors are logged with a localized message and rethrown unchanged.
      Logger.error(NCLangResOnserver.getInstance().getStrByID("hrss_pe","HRSS-PE-000638"), e);
      throw e;
    }
    finally {
      if (null != rs) try { rs.close(); } catch (Exception e) { Logger.error(e); }
      if (null != pstmt) try { pstmt.close(); } catch (Exception e) { Logger.error(e); }
      if (null != persist) {
        persist.release();
      }
    }
  }

  /**
   * 取得指定考核安排中单据上定义的指定维度(动态维度)的被评人信息
   * <p>
   * 注意: 需要考虑多个上级 的
   * 注意：由于，按部门支持动态维度,也按得出一个人
   * 注意：实际上有些重复的，暂时没想到放在sql中合并，就是被评人(分数录入人员)重复的同时，英评价分组也重复
   * 
   * @param pkCorp pk of corp
   * @param pkDoc pk of document
   * @param pkExa pk of exa
   * @param isAllowNullPsn 没有被评人时是否填充一条空被评人记录
   * @return 存放动态被评人信息的数组
   * @see EvaClassPsnVO
   * @throws Exception
   */
  public static EvaClassPsnVO[] getDefDynEvaByDocAndExa(String pkCorp, String pkDoc, String pkExa,boolean isAllowNullPsn)
      throws Exception {
    // The persistence manager is taken before the try so that finally can always release it. The
    // DynEvaProcessor is also stopped there once it has been created.
    PersistenceManager persistence = PersistenceManager.getInstance();
    /**** 动态维评人计算器 ****/
    DynEvaProcessor dyn = null;
    PreparedStatement pStmt = null;
    ResultSet rs = null;
    try {
      
      IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
      DocumentVO docVO = (DocumentVO) pRetrieve.retrieveByPk(null, DocumentVO.class, pkDoc);
      // When the document's eva_definish flag is unset or false, no evaluators are defined. An
      // empty array is returned before any query runs or the processor starts.
      if(docVO.getEva_definish() == null || !docVO.getEva_definish().booleanValue()){
        return new EvaClassPsnVO[0];
      }
      
      StringBuilder sbSql = new StringBuilder();
      dyn = new DynEvaProcessor();
      // startProcess must come before the queryEvaClassPsn calls in the loop; the matching
      // stopProcess is in finally.
      dyn.startProcess();

      //构造取得评价分组被评价人的查询sql
      sbSql.append("SELECT * FROM( ");
      // 动态维评关联的被评价人
      sbSql.append("(SELECT pe_eva_dlist.dyn_class,pe_eva_class.pk_cls_docdef,pe_doc_evacls.eva_turn") // $NON-NLS-1$
          .append(",pe_doc_evacls.edit_flag,pe_doc_evacls.show_flag") // $NON-NLS-1$
          .append(",pe_eva_class.pk_pe_evaclass,pe_doc_evacls.weight ") // $NON-NLS-1$
          .append(",pe_eva_class.cls_type,NULL pk_evaluationer,NULL pk_psnbasdoc ") // $NON-NLS-1$
          .append(" FROM pe_doc_evacls ") // $NON-NLS-1$
          .append(" LEFT JOIN pe_eva_class ") // $NON-NLS-1$
          .append(" ON pe_eva_class.pk_pe_evaclass=pe_doc_evacls.pk_pe_evaclass ") // $NON-NLS-1$
          .append(" LEFT JOIN pe_eva_dlist ") // $NON-NLS-1$
          .append(" ON pe_eva_dlist.pk_pe_evaclass=pe_eva_class.pk_pe_evaclass ") // $NON-NLS-1$
          .append(" WHERE pe_eva_class.CLS_TYPE=2 AND pe_doc_evacls.pk_pe_doc=?)") ; // $NON-NLS-1$
        sbSql.append(" UNION ") // $NON-NLS-1$

      //定义 指定被评人
      .append("(SELECT -1 dyn_class,pe_eva_class.pk_cls_docdef,pe_doc_evacls.eva_turn") // $NON-NLS-1$
      .append(",pe_doc_evacls.edit_flag,pe_doc_evacls.show_flag") // $NON-NLS-1$
      .append(",pe_eva_class.pk_pe_evaclass,pe_doc_evacls.weight ") // $NON-NLS-1$
      .append(",pe_eva_class.cls_type,pe_eva_list.pk_evaluationer,pe_eva_list.pk_psnbasdoc") // $NON-NLS-1$
      .append(" FROM pe_doc_evacls ") // $NON-NLS-1$
      .append(" LEFT JOIN pe_eva_class ") // $NON-NLS-1$
      .append(" ON pe_eva_class.pk_pe_evaclass=pe_doc_evacls.pk_pe_evaclass ") // $NON-NLS-1$
      .append(" LEFT JOIN pe_eva_list ") // $NON-NLS-1$
      .append(" ON pe_eva_list.pk_pe_evaclass=pe_eva_class.pk_pe_evaclass") // $NON-NLS-1$
      .append(" WHERE pe_eva_class.CLS_TYPE=1 AND pe_doc_evacls.pk_pe_doc=?)") ; // $NON-NLS-1$
    sbSql.append(" ) t ORDER BY t.eva_turn,t.cls_type") ; // $NON-NLS-1$

      
      Connection conn = persistence.getJdbcSession().getConnection();
      pStmt = conn.prepareStatement(sbSql.toString());
      // Both placeholders, one in each half of the union, take the same document key.
      pStmt.setString(1, pkDoc);
      pStmt.setString(2, pkDoc);
      // hmDynClass holds the currently chosen evaluator per evaluation group key. listEvaClassPsns
      // holds the chosen entries in insertion order. setPkEvas holds every person key ever chosen,
      // including ones later replaced.
      HashMap<String, ExtEvaClassPsnVO> hmDynClass = new HashMap<String, ExtEvaClassPsnVO>();
      ArrayList<ExtEvaClassPsnVO> listEvaClassPsns = new ArrayList<ExtEvaClassPsnVO>();
      Set<String> setPkEvas = new HashSet<String>();
      
      

      rs = pStmt.executeQuery();
      while (rs.next()) {
        // 动态维度
        int dynClass = rs.getInt("dyn_class");
        // 动态维度所在评价轮次
        int evaTurn = rs.getInt("eva_turn");
        // 评价分组的定义pk
        String pkEvaClassDoc = rs.getString("pk_cls_docdef");
        // 单据中的评价分组pk
        String pkPeEvaclass = rs.getString("pk_pe_evaclass");
        // 分组类型: 2 动态维度, 1 指定被评人
        int clsType = rs.getInt("cls_type");
        ExtEvaClassPsnVO minEvaClassPsnVO = null;
        
        // For a dynamic dimension, the processor returns candidate people. The first one not
        // already chosen becomes this row's candidate, carrying the row's weight and turn. If
        // every candidate is taken, no candidate is set.
        if(clsType == 2){
          // A NULL dyn_class from the left join reads as 0 through getInt. Groups without a
          // dimension entry are therefore dropped here, before the filler logic, even when
          // isAllowNullPsn is true.
          if(dynClass == 0){
            continue;
          }
          EvaClassPsnVO[] dynClassVOs = (EvaClassPsnVO[])dyn.queryEvaClassPsn(pkExa, dynClass, pkPeEvaclass,pkEvaClassDoc);
          for (EvaClassPsnVO dynClassVO : dynClassVOs) {
            if(!setPkEvas.contains(dynClassVO.getPk_obj())){
              minEvaClassPsnVO = new ExtEvaClassPsnVO(dynClassVO);
              //取编码
              PsndocVO evaDocVO = (PsndocVO) (Object) pRetrieve.retrieveByPk(null, PsndocVO.class, dynClassVO.getPk_obj());
              minEvaClassPsnVO.setPsnCode(evaDocVO.getPsncode());
              minEvaClassPsnVO.setEva_weight(new UFDouble(rs.getDouble("weight")));
              minEvaClassPsnVO.setEva_turn(evaTurn);
              break;
            }
          }
        }else if(clsType == 1){
          // For a fixed evaluator, the key comes straight from pe_eva_list; an empty or NULL value
          // from the left join leaves no candidate.
          String pkEvaDoc = rs.getString("pk_evaluationer");
          if(!StringUtils.isEmpty(pkEvaDoc)){
            minEvaClassPsnVO = new ExtEvaClassPsnVO();
            //取编码
            PsndocVO evaDocVO = (PsndocVO) (Object) pRetrieve.retrieveByPk(null, PsndocVO.class, pkEvaDoc);
            minEvaClassPsnVO.setEva_turn(evaTurn);
            minEvaClassPsnVO.setEva_weight(new UFDouble(rs.getDouble("weight")));
            minEvaClassPsnVO.setPk_cls_docdef(pkEvaClassDoc);
            minEvaClassPsnVO.setPk_corp(evaDocVO.getPk_corp());
            minEvaClassPsnVO.setPk_obj(pkEvaDoc);
            minEvaClassPsnVO.setPk_objbasdoc(rs.getString("pk_psnbasdoc"));
            minEvaClassPsnVO.setPk_pe_evaclass(pkPeEvaclass);
            minEvaClassPsnVO.setPsnCode(evaDocVO.getPsncode());
          }
        }

        // With no candidate, isAllowNullPsn decides between skipping the row and adding a filler
        // entry. The filler carries the group's turn and weight, corporation "1001", a psn code of
        // twenty Z characters and the marker basdoc key.
        if(minEvaClassPsnVO == null){
          if(isAllowNullPsn){
            minEvaClassPsnVO = new ExtEvaClassPsnVO();
            minEvaClassPsnVO.setEva_turn(evaTurn);
            minEvaClassPsnVO.setEva_weight(new UFDouble(rs.getDouble("weight")));
            minEvaClassPsnVO.setPk_cls_docdef(pkEvaClassDoc);
            minEvaClassPsnVO.setPk_pe_evaclass(pkPeEvaclass);
            Calendar c = Calendar.getInstance();
            // The filler pk is the current millis plus the number of pks already taken, left-padded
            // to 20 digits, so filler rows made in the same millisecond still get distinct pks.
            minEvaClassPsnVO.setPk_obj(String.format("%1$020d", c.getTimeInMillis() + setPkEvas.size())); //$NON-NLS-1$
            minEvaClassPsnVO.setPk_corp("1001");
            minEvaClassPsnVO.setPsnCode("ZZZZZZZZZZZZZZZZZZZZ");
            minEvaClassPsnVO.setPk_objbasdoc(EXA_EVA_EMPTY_PK_PSNBASDOC);
          }else{
            continue;
          }
          
        }
        
        
        // Each evaluation group keeps one entry. A candidate is skipped when the group already has
        // an entry whose psn code compares less than or equal to its own, or when its person was
        // already chosen. Example: the group holds code "0102"; candidate "0051" compares lower
        // and replaces it, while "0200" is skipped. A filler is replaced by any later candidate
        // whose code compares below its Z code.
        ExtEvaClassPsnVO evaClassPsnVO = hmDynClass.get(pkPeEvaclass);
        if ((evaClassPsnVO != null && minEvaClassPsnVO.getPsnCode().compareTo(evaClassPsnVO.getPsnCode())>=0)
          || setPkEvas.contains(minEvaClassPsnVO.getPk_obj())) {
          continue;
        }
        
        // Edit and show flags are taken from the document row only once a candidate has been
        // accepted.
        minEvaClassPsnVO.setEdit_flag(new UFBoolean(rs.getString("edit_flag")));
        minEvaClassPsnVO.setShow_flag(new UFBoolean(rs.getString("show_flag")));
        
        hmDynClass.put(pkPeEvaclass, minEvaClassPsnVO);
        setPkEvas.add(minEvaClassPsnVO.getPk_obj());
        // A replaced entry leaves the list, but its person key stays in setPkEvas, so that person
        // cannot be picked for any later group.
        if(evaClassPsnVO != null){
          listEvaClassPsns.remove(evaClassPsnVO);
        }
        listEvaClassPsns.add(minEvaClassPsnVO);
      }
      
      EvaClassPsnVO[] evaClassPsnVOs = listEvaClassPsns.toArray(new EvaClassPsnVO[0]);
      // Entries are sorted by the elements' natural ordering, so the returned order does not
      // follow the query order.
      Arrays.sort(evaClassPsnVOs);
      
      return evaClassPsnVOs;
    }
    finally{
      if (rs != null) try { rs.close(); } catch (Exception e) { Logger.error(e); }
      if (pStmt != null) try { pStmt.close(); } catch (Exception e) { Logger.error(e); }
      if (persistence != null) {
        persistence.release();
      }
      // stopProcess runs last, after the JDBC resources are released, and only if the processor
      // was created.
      if(dyn!=null)dyn.stopProcess();
    }
  }

  /**
   * 取得指定考核安排中单据上定义的指定维度(动态维度)的被评人信息
   * <p>
   * 注意: 需要考虑多个上级 的
   * 注意：由于，按部门支持动态维度,也按得出一个人
   * 
   * @param pkCorp pk of corp
   * @param pkDoc pk of document
   * @param pkExa pk of exa
   * @return 存放动态被评人信息的数组
   * @see EvaClassPsnVO
   * @throws Exception
   */
  public static EvaClassPsnVO[] getDefDynEvaByDocAndExa(String pkCorp, String pkDoc, String pkExa) throws Exception {
    // Same lookup without filler entries: groups with no evaluator are left out of the result.
    return getDefDynEvaByDocAndExa(pkCorp, pkDoc, pkExa, false);
  }
  /**
   * Replaces the exam paper's indicator values with a fresh copy of the paper's indicators. The
   * delete uses the caller's connection and closes its statement before the method continues. The
   * read and the insert go through the persistence services.
   */
  public static void copyIndiValueToExaValue(String pkExaPaper,String pkPaper,Connection conn) throws Exception {
    StringBuilder sbSQL = new StringBuilder();
    //先脏后洁，不关心数据对错，但, 确保没有重复记录
    sbSQL.append("DELETE FROM pe_exa_value WHERE pk_pe_exapaper=?"); // $NON-NLS-1$
    PreparedStatement pstmt2 = conn.prepareStatement(sbSQL.toString());
    try {
      pstmt2.setString(1, pkExaPaper);
      pstmt2.executeUpdate();
    }
    finally {
      pstmt2.close();
    }
    IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
    // The paper key is quote-doubled before it is placed in the clause. One ExaValueVO is built
    // per PapIndiVO, copying the child and parent indicator keys, the high, low and middle values,
    // and the actual weight.
    PapIndiVO[] papIndiVOs = (PapIndiVO[])pRetrieve.retrieveByClause(null, PapIndiVO.class, "pk_pe_paper='"+StringUtils.replace(pkPaper, "'", "''")+"'");
    ExaValueVO[] exaValueVOs = new ExaValueVO[papIndiVOs.length];
    for(int i=0;i<papIndiVOs.length;i++){
      exaValueVOs[i] = new ExaValueVO();
      exaValueVOs[i].setPk_pe_exapaper(pkExaPaper);
      exaValueVOs[i].setPk_indi_child(papIndiVOs[i].getPk_indi_child());
      exaValueVOs[i].setPk_indi_parent(papIndiVOs[i].getPk_indi_parent());
      exaValueVOs[i].setValue_high(papIndiVOs[i].getValue_high());
      exaValueVOs[i].setValue_low(papIndiVOs[i].getValue_low());
      exaValueVOs[i].setValue_middle(papIndiVOs[i].getValue_middle());
      exaValueVOs[i].setAct_weight(papIndiVOs[i].getAct_weight());
    }
    IPersistenceUpdate pUpdate = PubDelegator.getIPersistenceUpdate();
    // All copied values are inserted as one array through IPersistenceUpdate.
    pUpdate.insertVOArray(null, (SuperVO[]) (Object) exaValueVOs, null);
  }

  /**
   * 发送邮件公用类，所有业务都 可以使用调用该类发送邮件
   * 
   * @param emails 邮箱地址 可以有多个地址
   * @param receivedIds 收件人员的id , 可以有多个id
   * @param userVariables 该模板设置的参数 比如 {CurrUserName=“用户1”},{CurrDate=“2008-08-08”}
   * @param templateId 邮件模板
   * @throws BusinessException 发送邮件异常 比如配置出错 中间件 文件服务器配置等
   */
  public static void sendNotice(String[] emails, String[] receivedIds, Hashtable userVariables, String templateId)
      throws BusinessException {

    // 首先查询邮件的模板出来
    NoticeclassItemVO noticeClassItem = buildBaseInfo(templateId);

    // 如果出错不发送邮件
    if (noticeClassItem == null) {
      // A missing template makes the call return silently, without sending or throwing.
      return;
    }

    // 设置发送邮件地址以及收件人
    noticeClassItem.setReciveremails(emails);
    // Recipients and template variables are set after buildBaseInfo has already replaced the fixed
    // placeholders in the template content.
    noticeClassItem.setReciverIDs(receivedIds);

    // 设置临时参数
    noticeClassItem.setHTVarValues(userVariables);

    // 执行发送邮件
    sendNotice(noticeClassItem);

  }

  /**
   * The sending corporation comes from the session, and sendNotice_RequiresNew is called with
   * false as its third argument.
   */
  private static void sendNotice(NoticeclassItemVO noticeclassItemVO) throws BusinessException {
    String logCorp = (String) DoradoContext.getContext().getAttribute("HRSS_PK_CORP");// $NON-NLS-1$

    INoticeclass noticeclass = PubDelegator.getINoticeclass();
    noticeclass.sendNotice_RequiresNew(noticeclassItemVO, logCorp, false);
  }

  /**
   * Loads the templates distributed to the session corporation for this id, takes the first, and
   * sets the session user as sender. It then fills four fixed placeholders in the template's
   * variable content.
   */
  private static NoticeclassItemVO buildBaseInfo(String noticeTemplatesId) throws BusinessException {
    DoradoContext context = DoradoContext.getContext();
    String logCorp = (String) context.getAttribute("HRSS_PK_CORP");// $NON-NLS-1$
    String pkUser = (String) context.getAttribute("HRSS_PK_USER");// $NON-NLS-1$
    String userName = (String) context.getAttribute(5, "HRSS_USER_NAME");// $NON-NLS-1$

    String dateNow = new UFDate(System.currentTimeMillis()).toString();
    String timeNow = new UFTime(System.currentTimeMillis()).toString();

    NoticeclassItemVO noticeTemplates[] = null;
    noticeTemplates = PubDelegator.getINoticeclass().queryDistributedTemplates(noticeTemplatesId, logCorp, true);

    if (noticeTemplates == null || noticeTemplates.length == 0) {
      return null;
    }

    // Only the first returned template is used when several match.
    NoticeclassItemVO noticeClassItem = noticeTemplates[0];
    // 设置发送人
    noticeClassItem.setSenderID(pkUser);

    // 取的单位的名字
    ICorpQry corpSrv = (ICorpQry) NCLocator.getInstance().lookup(ICorpQry.class.getName());
    CorpVO corpVo = corpSrv.findCorpVOByPK(logCorp);

    // 替换临时的字符串
    // 0用户名<@CURRUSERNAME@>
    // 1当前单位<@CURRCORPNAME@>
    // 2当前日期<@CURRDATA@>
    // 3当前日期 时间<@CURRTIME@>
    StringOperator strSys = new StringOperator(noticeClassItem.getVvarcontent());
    strSys.replaceAllString("<@CURRUSERNAME@>", userName);

    // The corporation placeholder receives the short name from findCorpVOByPK, not the unitname
    // used by getCorpName.
    strSys.replaceAllString("<@CURRCORPNAME@>", corpVo.getUnitshortname());

    strSys.replaceAllString("<@CURRDATA@>", dateNow);

    // <@CURRTIME@> gets the date and time joined by a space, while <@CURRDATA@> gets the date
    // alone.
    strSys.replaceAllString("<@CURRTIME@>", dateNow + " " + timeNow); // $NON-NLS-1$

    noticeClassItem.setVvarcontent(strSys.toString());

    return noticeClassItem;

  }

  /**
   * 得到发件人的邮箱
   * 
   * @return
   */
  public static String getSenderEmailAddress() {

    MailconfigVO sender = null;
    String pkCorp = (String)DoradoContext.getContext().getAttribute(5,
        "HRSS_PK_CORP");// $NON-NLS-1$
    // Returns the source address of the session corporation's mail configuration. When no
    // configuration is found or the lookup throws (the error is logged), a fixed placeholder
    // address is returned instead.
    try {
      sender = PEDelegator.getDocExeService().findNoticeTemplateMailConfig(pkCorp);
    }
    catch (Exception e) {
      Logger.error(e);
    }
    return sender != null ? sender.getVsourceaddress() : "noemail@noemail.com";// $NON-NLS-1$
  }

  /**
   * <p>
   * 检查关于指标的设置,是否能开始考核。主要是判断各个指标权重和是否为100%，以及是否存在考核人员为空的考核下指标
   * </p>
   * 
   * @param pkPePaper
   * @param pkExaPap
   * @throws Exception
   */
  public static void checkPaperIndiSetting(final String pkPePaper, final String pkExaPap) throws Exception {
    // Runs four checks in a fixed order, and each one throws BusinessException with a localized
    // message that ends the method. First, the paper has an indi_type 3 indicator. Second, each
    // indicator's evaluator weights on the exam paper sum to 1. Third, no flagged evaluation row
    // holds the marker key. Fourth, every indi_type 3 indicator not using mark_way 4 or 5 has at
    // least one evaluator.
    PersistenceManager persistence = PersistenceManager.getInstance();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      StringBuilder sbSql = new StringBuilder();

      // 判断方案中是否包含指标
      sbSql.append("SELECT pk_pe_papindi ").append("FROM pe_pap_indi ") // $NON-NLS-1$
          .append("WHERE indi_type=3 AND pk_pe_paper=?"); // $NON-NLS-1$

      Connection conn = persistence.getJdbcSession().getConnection();
      pstmt = conn.prepareStatement(sbSql.toString());
      pstmt.setString(1, pkPePaper);
      rs = pstmt.executeQuery();

      // Only existence matters here; a paper with no such indicator row stops the check at once.
      if (!rs.next()) {
        throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe","HRSS-PE-000639"));/* @res "方案中没有指标,无法考核" */
      }

      // 判断各个指标权重和是否为100%
      sbSql.delete(0, sbSql.length());
      // Sums eva_weight per indicator over the exam paper's evaluators and keeps the indicators
      // whose total differs from 1, joined to their names.
      sbSql.append("SELECT pap_indi.*,pe_indicator.indi_name ") // $NON-NLS-1$
          .append("FROM ") // $NON-NLS-1$
          .append("(SELECT SUM(pe_exa_eva_indi.eva_weight) AS sum_weight,pk_indicator ") // $NON-NLS-1$
          .append("FROM pe_exa_eva_indi ") // $NON-NLS-1$
          .append("LEFT JOIN pe_exa_eva ") // $NON-NLS-1$
          .append("ON pe_exa_eva.pk_pe_exaeva=pe_exa_eva_indi.pk_pe_exaeva ") // $NON-NLS-1$
          .append("WHERE pk_pe_exapaper=? ") // $NON-NLS-1$
          .append("GROUP BY pk_indicator) pap_indi ") // $NON-NLS-1$
          .append("LEFT JOIN pe_indicator ") // $NON-NLS-1$
          .append("ON pe_indicator.pk_pe_indi=pap_indi.pk_indicator ") // $NON-NLS-1$
          .append("WHERE sum_weight<>1 "); // $NON-NLS-1$

      conn = persistence.getJdbcSession().getConnection();
      // Each query closes the previous result set and statement before preparing the next one on
      // the same connection.
      rs.close();
      pstmt.close();
      pstmt = conn.prepareStatement(sbSql.toString());
      pstmt.setString(1, pkExaPap);

      StringBuilder sbErrorIndiName = new StringBuilder();
      String sumWeight = null;
      rs = pstmt.executeQuery();
      while (rs.next()) {
        // The sum is shown as a percentage with two decimals. For example, a sum of 0.8 gives
        // "80.00%", and the offender is appended as ",name(80.00%)".
        sumWeight = String.format("%.2f%%", rs.getFloat("sum_weight") * 100); // $NON-NLS-1$ $NON-NLS-2$
        sbErrorIndiName.append(',').append(rs.getString("indi_name")).append('(').append(sumWeight).append(")"); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
      }

      if (sbErrorIndiName.length() > 0) {
        sbErrorIndiName.delete(0, 1); // delete begin comma.
        throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe","HRSS-PE-000640")
            + sbErrorIndiName.toString());
      }

      // 判断是否有为空的考核人员
      sbSql.delete(0, sbSql.length());
      // Lists the evaluation turns that still contain a row with the marker basdoc key and
      // eva_flag 1. The marker is concatenated into the SQL as a literal, while the exam paper key
      // is bound.
      sbSql.append("SELECT DISTINCT pe_exa_eva.eva_turn ") // $NON-NLS-1$
      .append(" FROM pe_exa_eva") // $NON-NLS-1$
      .append(" WHERE pe_exa_eva.pk_psnbasdoc='").append(EXA_EVA_EMPTY_PK_PSNBASDOC).append("'") // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
      .append(" AND pe_exa_eva.eva_flag=").append(1) // $NON-NLS-1$
      .append(" AND pk_pe_exapaper=?"); // $NON-NLS-1$
      rs.close();
      pstmt.close();
      pstmt = conn.prepareStatement(sbSql.toString());
      pstmt.setString(1, pkExaPap);
      rs = pstmt.executeQuery();
      StringBuffer sbErrTurn = new StringBuffer();
      while (rs.next()) {
        sbErrTurn.append(',').append(rs.getInt("eva_turn")); // $NON-NLS-1$
      }
      
      if (sbErrTurn.length() > 0) {
        // The leading comma is dropped so that the turns read like "1,3" in the message.
        sbErrTurn.delete(0, 1);
        throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe","HRSS-PE-000641")
            + sbErrTurn.toString());
      }

      sbSql.delete(0, sbSql.length());
      // Left-joins each qualifying paper indicator to its evaluator count on the exam paper. An
      // indicator with no evaluator rows gets a NULL count from the join, which the last condition
      // treats the same as 0.
      sbSql.append("SELECT pap_indi.*,pe_pap_indi.pk_indi_child,pe_indicator.indi_name ") // $NON-NLS-1$
          .append("FROM pe_pap_indi ") // $NON-NLS-1$
          .append("LEFT JOIN pe_indicator ") // $NON-NLS-1$
          .append("ON pe_indicator.pk_pe_indi=pe_pap_indi.pk_indi_child ") // $NON-NLS-1$
          .append("LEFT JOIN (SELECT COUNT(pe_exa_eva_indi.pk_pe_exaevaindi) AS eva_count,pk_indicator ") // $NON-NLS-1$
          .append("FROM pe_exa_eva_indi ") // $NON-NLS-1$
          .append("LEFT JOIN pe_exa_eva ") // $NON-NLS-1$
          .append("ON pe_exa_eva.pk_pe_exaeva=pe_exa_eva_indi.pk_pe_exaeva ") // $NON-NLS-1$
          .append("WHERE pk_pe_exapaper=? ") // $NON-NLS-1$
          .append("GROUP BY pk_indicator) pap_indi ") // $NON-NLS-1$
          .append("ON pe_pap_indi.pk_indi_child=pap_indi.pk_indicator ") // $NON-NLS-1$
          .append("WHERE pk_pe_paper=? ") // $NON-NLS-1$
          .append("AND pe_pap_indi.indi_type=3 ") // $NON-NLS-1$
          .append("AND pe_pap_indi.mark_way<>4 AND pe_pap_indi.mark_way<>5 ") // $NON-NLS-1$
          .append("AND (eva_count=0 OR eva_count IS NULL)"); // $NON-NLS-1$

      rs.close();
      pstmt.close();
      pstmt = conn.prepareStatement(sbSql.toString());
      pstmt.setString(1, pkExaPap);
      pstmt.setString(2, pkPePaper);
      rs = pstmt.executeQuery();
      // The name buffer from the weight check is emptied and reused for the names of indicators
      // with no evaluators.
      sbErrorIndiName.delete(0, sbErrorIndiName.length());
      while (rs.next()) {
        sbErrorIndiName.append(',').append(rs.getString("indi_name")); // $NON-NLS-1$
      }

      if (sbErrorIndiName.length() > 0) {
        sbErrorIndiName.delete(0, 1);
        throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe","HRSS-PE-000642")
            + sbErrorIndiName.toString());
      }

    }
    finally {
      if (rs != null) try { rs.close(); } catch (Exception e) { Logger.error(e); }
      if (pstmt != null) try { pstmt.close(); } catch (Exception e) { Logger.error(e); }
      if (persistence != null) {
        persistence.release();
      }
    }
  }

  // 判断绩效单据(方案)是否可以修改
  public static boolean isCanModifyPaper(String pk_document, String pk_psndoc) {
    // Returns true when the examinee has no score row for the document, or when the first returned
    // row's adjust_flag is 1. Otherwise it returns false, including when the query throws
    // DAOException. Both keys are quote-doubled in the clause.
    boolean isModify = false;
    BaseDAO dao = new BaseDAO();
    try {
      List scoreList = (List) dao.retrieveByClause(ScoreVO.class, "pk_pe_doc='" + StringUtils.replace(pk_document, "'", "''")
          + "'and pk_examinee='" + StringUtils.replace(pk_psndoc, "'", "''") + "'");
      if (scoreList == null || scoreList.size() == 0) {
        return true;
      }
      ScoreVO score = (ScoreVO) scoreList.get(0);
      isModify = score == null ? true : 1 == score.getAdjust_flag().intValue();
    }
    catch (DAOException e) {
    }
    return isModify;
  }

  /**
   * 检查考核方案是否可以使用
   * 
   * @param pkExaPaper
   * @param checkDocStatus true为检查单据状态
   * @return
   * @throws Exception
   */
  public static boolean checkPaperSetting(String pkExaPaper, boolean checkDocStatus) throws Exception {
    // The method returns true or throws; it never returns false.
    IPersistenceRetrieve pRetrieve = PubDelegator.getIPersistenceRetrieve();
    ExaPaperExtVO exaPapVO = (ExaPaperExtVO) pRetrieve.retrieveByPk(null, ExaPaperExtVO.class, pkExaPaper);
    if (exaPapVO == null) {
      throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe","HRSS-PE-000643"));/* @res "数据未找到" */
    }
    // When checkDocStatus is true, the owning document must have doc_status 2.
    if (checkDocStatus) {
      DocumentVO docVO = (DocumentVO) pRetrieve.retrieveByPk(null, DocumentVO.class, exaPapVO.getPk_pe_doc());
      if (docVO.getDoc_status().intValue() != 2) {
        throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe","HRSS-PE-000644"));/* @res "当前绩效单据不能参与考核" */
      }
    }
    // 1.判断pk_pe_exagroup是否在绩效单据中设置
    String pkPeExaGroup = exaPapVO.getPk_pe_exagroup();
    String pkDoc = exaPapVO.getPk_pe_doc();
    // The paper's exam group must be linked to its document. Only the first matching link is used,
    // and its grp_status must equal CommonValue.GRP_STATUS_COMMIT.
    DocExagrpVO[] docExagrpVOs = (DocExagrpVO[])pRetrieve.retrieveByClause(null, DocExagrpVO.class, "pk_pe_doc='"+StringUtils.replace(pkDoc, "'", "''")+"' AND pk_pe_exa_group='"+StringUtils.replace(pkPeExaGroup, "'", "''")+"'");
    if(docExagrpVOs == null || docExagrpVOs.length == 0){
      throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe","HRSS-PE-000645"));/* @res "当前考核分组未分配到此绩效单据！" */
    }
    DocExagrpVO docExagrpVO = docExagrpVOs[0];
    if(docExagrpVO.getGrp_status().intValue() != CommonValue.GRP_STATUS_COMMIT.intValue()){
      throw new BusinessException(NCLangResOnserver.getInstance().getStrByID("hrss_pe","HRSS-PE-000646"));
    }

    return true;
  }
  
  /**
   * The default overload also checks the document status.
   */
  public static boolean checkPaperSetting(String pkExaPaper) throws Exception {
    return checkPaperSetting(pkExaPaper, true);
  }

}
