/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view.control.table;

/** A column that shows a field. */
public class DataColumn extends Column {

	private int width;
	private String footerValue;

	public DataColumn(String name) {
		super(name);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getFooterValue() {
		return footerValue;
	}

	public void setFooterValue(String footerValue) {
		this.footerValue = footerValue;
	}

	@Override
	public String toString() {
		return super.toString() + (footerValue == null ? "" : "=" + footerValue);
	}

	private String align;

	public void setAlign(String align) {
		this.align = align;
	}
}
