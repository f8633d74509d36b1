/*
 * Holds two actions the client calls on the indicator table. saveEvaluation sends the edited
 * indicator rows to the exam result service and returns the score, grade name and coefficient it
 * computes. getGradeByScore maps a score onto a grade item of a grading scheme and returns the
 * grade key and name.
 */
package nc.bs.hrss.pe.checkResult;

import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.view.data.ViewDataset;

import java.math.BigDecimal;
import java.util.List;

import nc.bs.hrss.pe.pub.HrssPeUtils;
import nc.bs.hrss.pe.pub.IndicatorViewModel;
import nc.itf.pe.PEDelegator;
import nc.vo.hr.comp.formulaset.FuncParser;
import nc.vo.pe.pe_001_02.ScoGrdItemVOExt;
import nc.vo.pe.pe_004_06.ScoAprVO;
import nc.vo.pe.pe_004_06.ScoAprindiVO;
import nc.vo.pe.pe_pub.ScoreUtils;

/**
 * 考核指标集ViewModel
 */
public class IndicatorTableViewModel extends IndicatorViewModel {

	public void saveEvaluation(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {

		ViewDataset dsIndicatorTable = getDataset("dsIndicatorTable");
		String pk_pe_doc = parameters.getString("PK_PE_DOC");
		int applyObj = parameters.getInt("applyObj");// 当前考核对象
		List<ScoAprindiVO> listIndiVOs = dsIndicatorTable.toDO();
		ScoAprindiVO[] indiVOs = listIndiVOs.toArray(new ScoAprindiVO[0]);
		// The formula parser handed to saveIndi wraps the business function SQL parser from
		// HrssPeUtils.
		FuncParser fp = new FuncParser(true, HrssPeUtils
				.getBfpsBusinessFuncParser_sql());

		ScoAprVO scoAprVO = nc.itf.pe.PEDelegator.getExamResultCheckService().saveIndi(pk_pe_doc, indiVOs, applyObj, fp);

		outParameters.setFloat("apr_score", scoAprVO.getApr_score().floatValue());
		outParameters.setString("apr_grade_name", scoAprVO.getApr_grade_name());
		// A null coefficient is sent to the client as 0.
		outParameters.setFloat("apr_coef", (scoAprVO.getApr_coef()==null)?0:scoAprVO.getApr_coef().floatValue());
	}

	/**
	 * 根据得分获取等级
	 */
	public void getGradeByScore(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {
		BigDecimal apr_score = (BigDecimal) parameters.getBigDecimal("APR_SCORE");
		String pkScoGrade = (String) parameters.getValue("PK_SCO_GRADE");
		String apr_grade = parameters.getString("APR_GRADE");
		ScoGrdItemVOExt[] gradeItems = PEDelegator.getDocService()
				.findGrdItemByGrade(pkScoGrade, true);

		// The grade lookup runs only when the scheme has items and the first one has an upper
		// bound; otherwise the incoming APR_GRADE is echoed back unchanged and APR_GRADE_NAME is
		// never set.
		if (gradeItems != null && gradeItems.length > 0
				&& gradeItems[0].getScore_max() != null) {
			ScoGrdItemVOExt itemVO = ScoreUtils.getScoGrdItemVOBySrc(apr_score
					.doubleValue(), gradeItems);
			// When no item matches the score, the same fallback applies: the original grade is
			// returned without a name.
			if (itemVO != null) {
				apr_grade = itemVO.getPrimaryKey();
				outParameters.setValue("APR_GRADE_NAME", itemVO.getDocname());
			}
		}
		outParameters.setValue("APR_GRADE", apr_grade);
	}
}
