/*
 * Flat row that joins a training course with its schedule plan, giving one line per course in the
 * "trmActCourse" dataset. The view models fill it with BeanUtils.copyProperties, first from an
 * ActCourseVO and then from the matching ActPlanVO. A field is set only when the source has a
 * property of the same name. coursename is also set separately from the course resource record.
 */
package nc.bs.hrss.trm.activity;

import java.io.Serializable;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;
import nc.vo.pub.lang.UFTime;

public class TrmCoursePlan extends SuperVO implements Serializable {

	/**
	 * These fields are filled by name-matched copying, so renaming a field or its getter or setter
	 * silently stops it being populated.
	 */
	private String pk_trm_course;
	private String course_ref;
	/**
	 * The view models overwrite this with the RsCourseVO course_name when that record exists.
	 */
	private String coursename;
	private String coursepf;
	private Integer dr;
	private String pk_trm_act;
	private String pk_trm_cw_ref;
	private String pk_trm_rs_teacher;
	private String pk_trm_tm_ref;
	private String prepknow;
	private UFDateTime ts;
	private String teachername;

	private String trmtmname;

	// 培施计划
	private String pk_trm_act_plan;
	/**
	 * These plan fields stay null for a course with no plan of equal primary key, since only the
	 * course is copied then. For a property that both sources share, the plan's value is kept
	 * because it is copied second.
	 */
	private String act_add;
	private UFDate act_date;
	private String act_note;
	private UFDouble act_time;
	private UFTime begin_time;
	private UFDate end_date;
	private UFTime end_time;
	
	private String tp_trm_course;


	public String getAct_add() {
		return act_add;
	}

	public void setAct_add(String act_add) {
		this.act_add = act_add;
	}

	public UFDate getAct_date() {
		return act_date;
	}

	public void setAct_date(UFDate act_date) {
		this.act_date = act_date;
	}

	public String getAct_note() {
		return act_note;
	}

	public void setAct_note(String act_note) {
		this.act_note = act_note;
	}

	public UFDouble getAct_time() {
		return act_time;
	}

	public void setAct_time(UFDouble act_time) {
		this.act_time = act_time;
	}

	public UFTime getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(UFTime begin_time) {
		this.begin_time = begin_time;
	}

	public String getCourse_ref() {
		return course_ref;
	}

	public void setCourse_ref(String course_ref) {
		this.course_ref = course_ref;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getCoursepf() {
		return coursepf;
	}

	public void setCoursepf(String coursepf) {
		this.coursepf = coursepf;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public UFDate getEnd_date() {
		return end_date;
	}

	public void setEnd_date(UFDate end_date) {
		this.end_date = end_date;
	}

	public UFTime getEnd_time() {
		return end_time;
	}

	public void setEnd_time(UFTime end_time) {
		this.end_time = end_time;
	}

	public String getPk_trm_act() {
		return pk_trm_act;
	}

	public void setPk_trm_act(String pk_trm_act) {
		this.pk_trm_act = pk_trm_act;
	}

	public String getPk_trm_act_plan() {
		return pk_trm_act_plan;
	}

	public void setPk_trm_act_plan(String pk_trm_act_plan) {
		this.pk_trm_act_plan = pk_trm_act_plan;
	}

	public String getPk_trm_course() {
		return pk_trm_course;
	}

	public void setPk_trm_course(String pk_trm_course) {
		this.pk_trm_course = pk_trm_course;
	}

	public String getPk_trm_cw_ref() {
		return pk_trm_cw_ref;
	}

	public void setPk_trm_cw_ref(String pk_trm_cw_ref) {
		this.pk_trm_cw_ref = pk_trm_cw_ref;
	}

	public String getPk_trm_rs_teacher() {
		return pk_trm_rs_teacher;
	}

	public void setPk_trm_rs_teacher(String pk_trm_rs_teacher) {
		this.pk_trm_rs_teacher = pk_trm_rs_teacher;
	}

	public String getPk_trm_tm_ref() {
		return pk_trm_tm_ref;
	}

	public void setPk_trm_tm_ref(String pk_trm_tm_ref) {
		this.pk_trm_tm_ref = pk_trm_tm_ref;
	}

	public String getPrepknow() {
		return prepknow;
	}

	public void setPrepknow(String prepknow) {
		this.prepknow = prepknow;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getTp_trm_course() {
		return tp_trm_course;
	}

	public void setTp_trm_course(String tp_trm_course) {
		this.tp_trm_course = tp_trm_course;
	}

	public String getTrmtmname() {
		return trmtmname;
	}

	public void setTrmtmname(String trmtmname) {
		this.trmtmname = trmtmname;
	}

	public UFDateTime getTs() {
		return ts;
	}

	public void setTs(UFDateTime ts) {
		this.ts = ts;
	}

	/**
	 * All three SuperVO hooks return null, so this row carries no table, primary-key or parent-key
	 * mapping.
	 */
	@Override
	public String getPKFieldName() {
		return null;
	}

	@Override
	public String getParentPKFieldName() {
		return null;
	}

	@Override
	public String getTableName() {
		return null;
	}

}
