/*
 * Stand-in for the ERP host's wage context: class, period, user and corp of a query.
 */
package nc.vo.wa.wa_001;

/**
 * Carries the wage class, year, period, user and corp of a query as plain strings.
 */
public class WaGlobalVO {

	private String waClassPK;
	private String waYear;
	private String waPeriod;
	private String curUserid;
	private String curPk_corp;

	public String getWaClassPK() {
		return waClassPK;
	}

	public void setWaClassPK(String waClassPK) {
		this.waClassPK = waClassPK;
	}

	public String getWaYear() {
		return waYear;
	}

	public void setWaYear(String waYear) {
		this.waYear = waYear;
	}

	public String getWaPeriod() {
		return waPeriod;
	}

	public void setWaPeriod(String waPeriod) {
		this.waPeriod = waPeriod;
	}

	public String getCurUserid() {
		return curUserid;
	}

	public void setCurUserid(String curUserid) {
		this.curUserid = curUserid;
	}

	public String getCurPk_corp() {
		return curPk_corp;
	}

	public void setCurPk_corp(String curPk_corp) {
		this.curPk_corp = curPk_corp;
	}
}
