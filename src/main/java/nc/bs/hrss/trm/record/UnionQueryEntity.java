/*
 * Holds one row of the training-agreement union query: employee code and name, agreement number,
 * signing, start and end dates, agreement type, agreed service years and signing unit name.
 * UnionQueryViewModel creates one per query result and fills it by matching column keys to
 * setters. Dates and the type are kept as strings; the service years are a BigDecimal.
 */
package nc.bs.hrss.trm.record;

import java.math.BigDecimal;

import nc.vo.pub.SuperVO;

public class UnionQueryEntity extends SuperVO {
	private String psncode;//人员编号
	private String psnname;//人员姓名
	private String vcontcode; //培训协议编号
	private String signdate ;//签定协议日期
	private String contstartdate;//生效日期
	private String contenddate;//失效日期
	/**
	 * Holds the localized label produced by the query's CASE expression, not the numeric type
	 * code.
	 */
	private String iconttype; //协议类型
	/**
	 * Must stay BigDecimal because the converter casts the service-year column value to
	 * BigDecimal; another value type there would raise ClassCastException.
	 */
	private BigDecimal iserviceyear;//约定服务年限
	private String unitname;//签定单位名称
	public BigDecimal getIserviceyear() {
		return iserviceyear;
	}
	public void setIserviceyear(BigDecimal iserviceyear) {
		this.iserviceyear = iserviceyear;
	}
	public String getPsncode() {
		return psncode;
	}
	public void setPsncode(String psncode) {
		this.psncode = psncode;
	}
	public String getUnitname() {
		return unitname;
	}
	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}
	public String getContenddate() {
		return contenddate;
	}
	public void setContenddate(String contenddate) {
		this.contenddate = contenddate;
	}
	public String getContstartdate() {
		return contstartdate;
	}
	public void setContstartdate(String contstartdate) {
		this.contstartdate = contstartdate;
	}
	public String getIconttype() {
		return iconttype;
	}
	public void setIconttype(String iconttype) {
		this.iconttype = iconttype;
	}
	public String getPsnname() {
		return psnname;
	}
	public void setPsnname(String psnname) {
		this.psnname = psnname;
	}
	public String getSigndate() {
		return signdate;
	}
	public void setSigndate(String signdate) {
		this.signdate = signdate;
	}
	public String getVcontcode() {
		return vcontcode;
	}
	public void setVcontcode(String vcontcode) {
		this.vcontcode = vcontcode;
	}
	/**
	 * Primary key, parent key and table name all return null: the entity carries query results
	 * only and names no table of its own.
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
