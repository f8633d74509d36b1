/*
 * Stand-in for the ERP host's value object of tbm_psndoc (attendance staff) with the person and department names: only the members called.
 */
package nc.vo.tbm.tbm_030;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;

public class TBMPsndocVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@Override
	public String getTableName() {
		return "tbm_psndoc";
	}

	@Override
	public String getPKFieldName() {
		return "pk_tbm_psndoc";
	}

	public String getPk_tbm_psndoc() {
		return getString("pk_tbm_psndoc");
	}

	public void setPk_tbm_psndoc(String pk_tbm_psndoc) {
		setAttributeValue("pk_tbm_psndoc", pk_tbm_psndoc);
	}

	public String getPk_corp() {
		return getString("pk_corp");
	}

	public void setPk_corp(String pk_corp) {
		setAttributeValue("pk_corp", pk_corp);
	}

	public String getPk_psndoc() {
		return getString("pk_psndoc");
	}

	public void setPk_psndoc(String pk_psndoc) {
		setAttributeValue("pk_psndoc", pk_psndoc);
	}

	public UFDate getBegindate() {
		return getUFDate("begindate");
	}

	public void setBegindate(UFDate begindate) {
		setAttributeValue("begindate", begindate);
	}

	public UFDate getEnddate() {
		return getUFDate("enddate");
	}

	public void setEnddate(UFDate enddate) {
		setAttributeValue("enddate", enddate);
	}

	public UFDateTime getBegindatetime() {
		return getUFDateTime("begindatetime");
	}

	public UFDateTime getEnddatetime() {
		return getUFDateTime("enddatetime");
	}

	public Integer getTbm_prop() {
		return getInteger("tbm_prop");
	}

	public String getPsnname() {
		return getString("psnname");
	}

	public void setPsnname(String psnname) {
		setAttributeValue("psnname", psnname);
	}

	public String getDeptname() {
		return getString("deptname");
	}

	public void setDeptname(String deptname) {
		setAttributeValue("deptname", deptname);
	}
}
