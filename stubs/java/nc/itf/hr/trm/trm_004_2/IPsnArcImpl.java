/*
 * Stand-in for the ERP host's training record service of persons' archives, on bd_psndoc,
 * hi_psndoc_training and hi_psndoc_trmcourse.
 */
package nc.itf.hr.trm.trm_004_2;

import java.util.LinkedHashSet;
import java.util.Set;

import nc.itf.hr.trm.pub.TrmStore;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;
import nc.vo.trm.pub.UpdateFldsVO;
import nc.vo.trm.trm_004_11.PsndocVO;
import nc.vo.trm.trm_004_2.PsnCourseVO;
import nc.vo.trm.trm_004_2.PsndocTrainingVO;

public class IPsnArcImpl implements IPsnArc {

	/**
	 * The persons that meet the condition (a where clause on bd_psndoc, bd_psnbasdoc, om_job and
	 * om_duty), one row for each of their training records, or one without any.
	 */
	public SuperVO[] queryAllTrainRec(String condition) throws BusinessException {
		String sql = "select bd_psndoc.pk_psndoc, bd_psndoc.psncode, bd_psndoc.psnname, bd_psndoc.pk_deptdoc,"
				+ " t.pk_psndoc_sub, t.act_name, t.begindate, t.enddate, t.trm_hours, t.trm_result"
				+ " from bd_psndoc join bd_psnbasdoc on bd_psnbasdoc.pk_psnbasdoc = bd_psndoc.pk_psnbasdoc"
				+ " left join om_job on om_job.pk_om_job = bd_psndoc.pk_om_job"
				+ " left join om_duty on om_duty.pk_om_duty = bd_psndoc.dutyname"
				+ " left join hi_psndoc_training t on t.pk_psndoc = bd_psndoc.pk_psndoc " + condition
				+ " order by bd_psndoc.psncode, t.begindate";
		return TrmStore.select(PsndocVO.class, sql).toArray(new PsndocVO[0]);
	}

	/** Inserts the new training records with a new key, and updates the given fields of the others. */
	public void savePsndocTraining(PsndocTrainingVO[] vos, UpdateFldsVO fields) throws BusinessException {
		for (PsndocTrainingVO vo : vos) {
			if (vo.getPk_psndoc_sub() == null) {
				vo.setPrimaryKey(TrmStore.newKey());
				TrmStore.insert(vo);
			} else {
				TrmStore.update(vo, fields.getTableFields(vo.getTableName()));
			}
		}
	}

	/** Gives each person (once) a training record like the head, with the courses. */
	public void multAddPsndocTraining(PsndocVO[] psns, PsndocTrainingVO head, PsnCourseVO[] courses)
			throws BusinessException {
		Set<String> done = new LinkedHashSet<String>();
		for (PsndocVO psn : psns) {
			if (!done.add(psn.getPk_psndoc()))
				continue;
			PsndocTrainingVO training = (PsndocTrainingVO) head.clone();
			training.setPrimaryKey(TrmStore.newKey());
			training.setPk_psndoc(psn.getPk_psndoc());
			TrmStore.insert(training);
			for (PsnCourseVO course : courses) {
				PsnCourseVO copy = (PsnCourseVO) course.clone();
				copy.setPrimaryKey(TrmStore.newKey());
				copy.setPk_psndoc_sub(training.getPrimaryKey());
				TrmStore.insert(copy);
			}
		}
	}
}
