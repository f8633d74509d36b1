/*
 * Loads three datasets for an appraisal-and-advice view: evaluation and advice text, training
 * courses, and evaluation turns. The appraisal loader caches the fetched ExamObjScoreVO in a
 * scope-5 context attribute. The course loader reads that cache and removes it in every case. The
 * course dataset therefore only gets data if the appraisal dataset was loaded earlier in the same
 * scope. Evaluation turns are fetched on their own from request parameters.
 */
package nc.bs.hrss.pe.pub;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.utils.StringHelper;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.framework.common.NCLocator;
import nc.itf.pe.pe_004_02.IExamEvaluateService;
import nc.vo.pe.pe_004_02.ExamObjScoreVO;
import nc.vo.pe.pe_004_02.ScoEvaExtEvaInfoVO;

import org.apache.commons.lang.StringUtils;
import org.marmot.nc.view.NcViewModel;

/**
 *评语及导师意见
 */
public class AppraisalAndAdviceViewModel extends NcViewModel{
	/**
	 * Key of the scope-5 context attribute through which the appraisal loader hands its
	 * ExamObjScoreVO to the course loader.
	 */
	public static String ExamObjScoreVO = "ExamObjScoreVO";
/*
 * (non-Javadoc)
 * @see org.marmot.nc.view.NcViewModel#doLoadData(com.bstek.dorado.view.data.ViewDataset)
 */
	protected void doLoadData(ViewDataset dataset) throws Exception {
		// Only these three dataset ids get custom data. Every dataset, these included, then goes
		// through super.doLoadData.
		if (dataset.getId().equals("dsApprAndAdvice")) {
			this.loadApprAndAdviceData(dataset);
		}else if (dataset.getId().equals("dsTrainCourse")) {
			this.loadTrnCourseData(dataset);
		} else if (dataset.getId().equals("dsEvaTurns")) {
			this.loadTurnsData(dataset);
		}
		super.doLoadData(dataset); 
	}
	
	private void loadTurnsData(ViewDataset dataset) throws Exception {
		IExamEvaluateService examEvaluateService = (IExamEvaluateService) NCLocator
				.getInstance().lookup(IExamEvaluateService.class.getName());
		DoradoContext context = DoradoContext.getContext();
		String pkDoc = context.getParameter("pk_pe_doc");
		// apply_obj defaults to 3. With 3, the examined object key comes from pk_psnbasdoc and the
		// last service argument is true; for example, apply_obj=2 reads pk_examinee and passes
		// false. A non-numeric value throws NumberFormatException.
		int applyObj = 3;
		if(!StringUtils.isEmpty(context.getParameter("apply_obj"))){
			applyObj = Integer.parseInt(context.getParameter("apply_obj"));
		}
		String pkExamObj = null;
		if(applyObj == 3){
			pkExamObj = context.getParameter("pk_psnbasdoc");
		}else{
			pkExamObj = context.getParameter("pk_examinee");
		}
		
		ScoEvaExtEvaInfoVO[] evaTurns = examEvaluateService.getScoEvaExtEvaInfoVOArrayByDocAndExamObj(null, pkDoc, pkExamObj, applyObj == 3);
		dataset.fromDO(evaTurns);
	}
/**
 *载入评语与导师意见数据
 */
	private void loadApprAndAdviceData(ViewDataset dataset) throws Exception {
		//从上下文中获取评估结果
		ExamObjScoreVO resVO = (ExamObjScoreVO) DoradoContext.getContext().getAttribute(5, AppraisalAndAdviceViewModel.ExamObjScoreVO);
		//如果上下文中获取不到，尝试重新取一遍
		if(null == resVO){
			//从参数中获取载入数据所需要的参数
			ParameterSet params = dataset.parameters();
			String pk_pe_scoeva = params.getString("pk_pe_scoeva");
			String pk_pe_appraisal = params.getString("pk_pe_appraisal");
			String pk_pe_training = params.getString("pk_pe_training");
			// The lookup needs all three keys. If any one is empty, the dataset is left untouched
			// and nothing is cached.
			if(StringHelper.isEmpty(pk_pe_scoeva)||StringHelper.isEmpty(pk_pe_appraisal)||StringHelper.isEmpty(pk_pe_training))
				return;
			//重新去获取评估结果
			IExamEvaluateService examEvaluateService = (IExamEvaluateService) NCLocator
			.getInstance().lookup(IExamEvaluateService.class.getName());
			// Each key is wrapped in a one-element array, and only the first returned VO is used
			// and cached.
			ExamObjScoreVO[] resVOs = examEvaluateService.getExamObjScoreVOArrayByPk(null, new String[]{pk_pe_scoeva}, new String[]{pk_pe_appraisal}, new String[]{pk_pe_training});
			if(resVOs!=null&&resVOs.length>0){
				resVO = resVOs[0];
				//保存到上下文中
				DoradoContext.getContext().setAttribute(5, AppraisalAndAdviceViewModel.ExamObjScoreVO, resVO);
			}
		}
		//如果还是没有获取到，则直接返回
		if(null==resVO)
			return;
		//如果没有记录，先插入一条
		if(dataset.getPossibleRecordCount() == 0){
			// The values below go to the current record, so an empty dataset gets one inserted
			// first. Otherwise the existing current record is overwritten.
			dataset.insertRecord();
		}
		//给数据集赋值
		if(resVO.getAppraisalVO()!=null){
			dataset.setValue("evaluation", resVO.getAppraisalVO().getEvaluation());
			dataset.setValue("mend_adv", resVO.getAppraisalVO().getMend_adv());
		}
		if(resVO.getTrainingVO()!=null){
			dataset.setValue("trn_advice", resVO.getTrainingVO().getTrn_advice());
		}
	}
	
	/**
	 *载入培训课程
	 */
		private void loadTrnCourseData(ViewDataset dataset) throws Exception {
			// The finally block clears the cached VO even if fromDO throws, so a later load cannot
			// pick up a stale result.
			try{
					
				//从上下文中获取评估结果
				ExamObjScoreVO resVO = (ExamObjScoreVO) DoradoContext.getContext().getAttribute(5, AppraisalAndAdviceViewModel.ExamObjScoreVO);
				// Without a cached VO the course dataset stays empty, because no fetch is
				// attempted here.
				if(resVO!=null){
					dataset.fromDO(resVO.getTrnCourseVOArray());
				}
				
			}finally{
				DoradoContext.getContext().removeAttribute(5, AppraisalAndAdviceViewModel.ExamObjScoreVO);
			}
			
		}

}
