package nc.bs.hrss.pe.peEvaluate;

import java.io.Serializable;

/**
 * 统计识别关键词的指标bean
 */
public class StatIdentIndicatorVO implements Serializable {
	private static final long serialVersionUID = 1L;



	/*
	 * 序号(seq)
	 * 
	 * 指标名称字段值(indiName)
	 * 
	 * 指标主键字段值(pkIndicator)
	 * 
	 * 默认值(defaultValue)
	 * 
	 * 计分方式(markWay)
	 */

	private Integer seq;

	private String pkIndicator;

	private String indiName;

	private String pkScoreGrade;

	private Integer markWay;
	
	private String defaultValue;

	private String defaultScore;

	/**
	 * @return the defaultScore
	 */
	public String getDefaultScore() {
		return defaultScore;
	}

	/**
	 * @param defaultScore
	 *            the defaultScore to set
	 */
	public void setDefaultScore(String defaultScore) {
		this.defaultScore = defaultScore;
	}

	/**
	 * @return the pkScoreGrade
	 */
	public String getPkScoreGrade() {
		return pkScoreGrade;
	}

	/**
	 * @param pkScoreGrade
	 *            the pkScoreGrade to set
	 */
	public void setPkScoreGrade(String pkScoreGrade) {
		this.pkScoreGrade = pkScoreGrade;
	}

	/**
	 * @return the indiName
	 */
	public String getIndiName() {
		return indiName;
	}

	/**
	 * @param indiName
	 *            the indiName to set
	 */
	public void setIndiName(String indiName) {
		this.indiName = indiName;
	}

	/**
	 * @return the seq
	 */
	public Integer getSeq() {
		return seq;
	}

	/**
	 * @param seq
	 *            the seq to set
	 */
	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue
	 *            the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the pkIndicator
	 */
	public String getPkIndicator() {
		return pkIndicator;
	}

	/**
	 * @param pkIndicator
	 *            the pkIndicator to set
	 */
	public void setPkIndicator(String pkIndicator) {
		this.pkIndicator = pkIndicator;
	}

	/**
	 * @return the markWay
	 */
	public Integer getMarkWay() {
		return markWay;
	}

	/**
	 * @param markWay
	 *            the markWay to set
	 */
	public void setMarkWay(Integer markWay) {
		this.markWay = markWay;
	}

	/**
	 * Equality uses only pkIndicator and markWay; seq, name, grade and the defaults are ignored.
	 * Both fields must be non-null on the receiver.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null){
			return false;
		};
		if (obj instanceof StatIdentIndicatorVO) {
			StatIdentIndicatorVO o = (StatIdentIndicatorVO) obj;
			return pkIndicator.equals(o.getPkIndicator()) && markWay.equals(o.getMarkWay());
		}
		return false;
	}

	/**
	 * Each step computes code = 18*code + hash, starting from 0, with null fields counting as 0.
	 * Example: pkIndicator hash 2 and markWay 1 give 2, then 2 + 34 + 1 = 37.
	 */
	@Override
	public int hashCode() {
		int code = 0;
		code += 17 * code + (pkIndicator == null ? 0 : pkIndicator.hashCode());
		code += 17 * code + (markWay == null ? 0 : markWay.hashCode());
		return code;
	}
}
