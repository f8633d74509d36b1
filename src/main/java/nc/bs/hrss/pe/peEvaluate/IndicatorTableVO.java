/*
 * Carries one indicator row for a scoring table, holding keys, weights, actual values, scores,
 * grade data and rule settings, exposed through plain getters and setters. Identity rests on only
 * four fields, pk_indi_child, mark_way, pk_sco_rule and pk_sco_grade: equals, hashCode and the
 * four-argument constructor use that same set, so a lookup object built with the constructor
 * matches a fully populated row with the same four values. toString prints the name and these four
 * keys, and show is an extra display flag defaulting to true.
 */
package nc.bs.hrss.pe.peEvaluate;

import java.math.BigDecimal;

/**
 * 指标表的数据对象
 *
 */
public class IndicatorTableVO {

	/**
	 * seq and indi_type are primitive ints and start at 0, while the Integer, Float and BigDecimal
	 * fields start as null until set.
	 */
	private int seq;

	private String pk_pe_scoevaindi;

	private String pk_pe_scoindi;

	private String pk_pe_scoeva;

	private int indi_type;

	private BigDecimal eva_weight;

	private String value_actual;
	
	private String value_actual2;
	
	private BigDecimal ori_score;
	
	private String ori_grade;
	
	private String ori_grade_name;
	
	private BigDecimal grade_score;
	
	private String remark;
	
	private String indi_sco_flag;
	
	// 指标key主键
	private String pk_indi_child;
	
	// 上级指标key主键
	private String pk_indi_parent;
	
	private String parent_list;
	
	private Float indi_weight;

	private String value_low;

	private String value_middle;

	private String value_high;

	private String sco_standard;
	
	// 关联评分规则的主表主键
	private String pk_sco_rule;
	
	private String pk_sco_grade;
	
	/**
	 * Part of the equality key; equals calls mark_way.equals on the receiving object, so it must
	 * be non-null there.
	 */
	private Integer mark_way;
	
	private String indi_name;
	
	private Integer indi_prop;
	
	private String unit;
	
	private Integer mantissa;
	
	private Integer decimal_digits;
	
	private Integer rule_type;
	
	private Float score_max;
	
	private Float score_min;
	
	private String indi_remark;
	
	private Integer formula_type;
	
	private Integer indi_sumrule;
	
	private String operate_guide;
	
	/**
	 * Leaves every reference field null except show, so the key fields must be set through setters
	 * before this object is the receiving side of equals.
	 */
	public IndicatorTableVO(){
		
	}

	/**
	 * Sets only the four key fields; pk_indi_key goes into pk_indi_child and the int markway is
	 * boxed, so mark_way is never null here. For example new IndicatorTableVO(k, 1, null, null)
	 * equals any row whose child key is k, mark way is 1 and rule and grade keys are both null.
	 */
	public IndicatorTableVO(String pk_indi_key,int markway,String pk_sco_rule,String pk_sco_grade){
		this.pk_indi_child = pk_indi_key;
		this.mark_way = markway;
		this.pk_sco_rule = pk_sco_rule;
		this.pk_sco_grade = pk_sco_grade;
	}
	
	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getPk_pe_scoevaindi() {
		return pk_pe_scoevaindi;
	}

	public void setPk_pe_scoevaindi(String pk_pe_scoevaindi) {
		this.pk_pe_scoevaindi = pk_pe_scoevaindi;
	}

	public String getPk_pe_scoindi() {
		return pk_pe_scoindi;
	}

	public void setPk_pe_scoindi(String pk_pe_scoindi) {
		this.pk_pe_scoindi = pk_pe_scoindi;
	}

	public String getPk_pe_scoeva() {
		return pk_pe_scoeva;
	}

	public void setPk_pe_scoeva(String pk_pe_scoeva) {
		this.pk_pe_scoeva = pk_pe_scoeva;
	}

	public int getIndi_type() {
		return indi_type;
	}

	public void setIndi_type(int indi_type) {
		this.indi_type = indi_type;
	}

	public BigDecimal getEva_weight() {
		return eva_weight;
	}

	public void setEva_weight(BigDecimal eva_weight) {
		this.eva_weight = eva_weight;
	}

	public String getValue_actual() {
		return value_actual;
	}

	public void setValue_actual(String value_actual) {
		this.value_actual = value_actual;
	}

	public String getValue_actual2() {
		return value_actual2;
	}

	public void setValue_actual2(String value_actual2) {
		this.value_actual2 = value_actual2;
	}

	public BigDecimal getOri_score() {
		return ori_score;
	}

	public void setOri_score(BigDecimal ori_score) {
		this.ori_score = ori_score;
	}

	public String getOri_grade() {
		return ori_grade;
	}

	public void setOri_grade(String ori_grade) {
		this.ori_grade = ori_grade;
	}

	public String getOri_grade_name() {
		return ori_grade_name;
	}

	public void setOri_grade_name(String ori_grade_name) {
		this.ori_grade_name = ori_grade_name;
	}

	public BigDecimal getGrade_score() {
		return grade_score;
	}

	public void setGrade_score(BigDecimal grade_score) {
		this.grade_score = grade_score;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIndi_sco_flag() {
		return indi_sco_flag;
	}

	public void setIndi_sco_flag(String indi_sco_flag) {
		this.indi_sco_flag = indi_sco_flag;
	}

	public String getPk_indi_child() {
		return pk_indi_child;
	}

	public void setPk_indi_child(String pk_indi_child) {
		this.pk_indi_child = pk_indi_child;
	}

	public String getPk_indi_parent() {
		return pk_indi_parent;
	}

	public void setPk_indi_parent(String pk_indi_parent) {
		this.pk_indi_parent = pk_indi_parent;
	}

	public String getParent_list() {
		return parent_list;
	}

	public void setParent_list(String parent_list) {
		this.parent_list = parent_list;
	}

	public Float getIndi_weight() {
		return indi_weight;
	}

	public void setIndi_weight(Float indi_weight) {
		this.indi_weight = indi_weight;
	}

	public String getValue_low() {
		return value_low;
	}

	public void setValue_low(String value_low) {
		this.value_low = value_low;
	}

	public String getValue_middle() {
		return value_middle;
	}

	public void setValue_middle(String value_middle) {
		this.value_middle = value_middle;
	}

	public String getValue_high() {
		return value_high;
	}

	public void setValue_high(String value_high) {
		this.value_high = value_high;
	}

	public String getSco_standard() {
		return sco_standard;
	}

	public void setSco_standard(String sco_standard) {
		this.sco_standard = sco_standard;
	}

	public String getPk_sco_rule() {
		return pk_sco_rule;
	}

	public void setPk_sco_rule(String pk_sco_rule) {
		this.pk_sco_rule = pk_sco_rule;
	}

	public String getPk_sco_grade() {
		return pk_sco_grade;
	}

	public void setPk_sco_grade(String pk_sco_grade) {
		this.pk_sco_grade = pk_sco_grade;
	}

	public Integer getMark_way() {
		return mark_way;
	}

	public void setMark_way(Integer mark_way) {
		this.mark_way = mark_way;
	}

	public String getIndi_name() {
		return indi_name;
	}

	public void setIndi_name(String indi_name) {
		this.indi_name = indi_name;
	}

	public Integer getIndi_prop() {
		return indi_prop;
	}

	public void setIndi_prop(Integer indi_prop) {
		this.indi_prop = indi_prop;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Integer getMantissa() {
		return mantissa;
	}

	public void setMantissa(Integer mantissa) {
		this.mantissa = mantissa;
	}

	public Integer getDecimal_digits() {
		return decimal_digits;
	}

	public void setDecimal_digits(Integer decimalDigits) {
		decimal_digits = decimalDigits;
	}

	public Integer getRule_type() {
		return rule_type;
	}

	public void setRule_type(Integer ruleType) {
		rule_type = ruleType;
	}

	public Float getScore_max() {
		return score_max;
	}

	public void setScore_max(Float scoreMax) {
		score_max = scoreMax;
	}

	public Float getScore_min() {
		return score_min;
	}

	public void setScore_min(Float scoreMin) {
		score_min = scoreMin;
	}

	public String getIndi_remark() {
		return indi_remark;
	}

	public void setIndi_remark(String indiRemark) {
		indi_remark = indiRemark;
	}

	public Integer getFormula_type() {
		return formula_type;
	}

	public void setFormula_type(Integer formulaType) {
		formula_type = formulaType;
	}

	public Integer getIndi_sumrule() {
		return indi_sumrule;
	}

	public void setIndi_sumrule(Integer indi_sumrule) {
		this.indi_sumrule = indi_sumrule;
	}

	public String getOperate_guide() {
		return operate_guide;
	}

	public void setOperate_guide(String operate_guide) {
		this.operate_guide = operate_guide;
	}

	public boolean equals(Object obj) {
		if(this==obj) {
			return true;
		}
		// instanceof rejects null and other types, which fall through to false.
		if(obj instanceof IndicatorTableVO){
			IndicatorTableVO o = (IndicatorTableVO)obj;
			// pk_indi_child and mark_way are compared with this object's equals, so both must be
			// non-null on this side; pk_sco_rule and pk_sco_grade are null-tolerant, treating two
			// nulls as equal and a null against a value as unequal.
			return pk_indi_child.equals(o.getPk_indi_child()) && mark_way.equals(o.getMark_way())
					&&(pk_sco_rule == null ? o.getPk_sco_rule()==null : pk_sco_rule.equals(o.getPk_sco_rule())) 
							&& (pk_sco_grade == null ? o.getPk_sco_grade()==null : pk_sco_grade.equals(o.getPk_sco_grade()));
		}
		return false;
	}
	
	public int hashCode(){
		// Computes 31 + 31 * (sum of the four key hashes), with nulls counting 0, in wrapping int
		// arithmetic; with all four null the result is 31. Every term uses the same multiplier, so
		// the hash ignores which field holds which value, yet equal objects still get equal hashes
		// because equals compares the same four fields.
		int code = 31;
		code+=31*(pk_indi_child == null ? 0 : pk_indi_child.hashCode());
		code+=31*(mark_way == null ? 0 : mark_way.hashCode());
		code+=31*(pk_sco_rule == null ? 0 : pk_sco_rule.hashCode());
		code+=31*(pk_sco_grade == null ? 0 : pk_sco_grade.hashCode());
		return code;
	}
	
	public String toString(){
		StringBuilder strBuiler = new StringBuilder();
		// Only the name and the four key fields are printed, one per line, and a null field
		// appears as the text null.
		strBuiler.append("IndiName=").append(indi_name).append("\n");
		strBuiler.append("pk_indi_child=").append(pk_indi_child).append("\n");
		strBuiler.append("mark_way=").append(mark_way).append("\n");
		strBuiler.append("pk_sco_rule=").append(pk_sco_rule).append("\n");
		strBuiler.append("pk_sco_grade=").append(pk_sco_grade).append("\n");
		return strBuiler.toString();
	}

	/**
	 * Returns the wrapped Boolean, which is non-null unless setShow was given null.
	 */
	public Boolean isShow() {
		return show;
	}

	public void setShow(Boolean show) {
		this.show = show;
	}

	/**
	 * Initialised to true when each instance is created, even though it is declared after the
	 * methods.
	 */
	private Boolean show = true;
}
