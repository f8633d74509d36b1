/*
 * Menu control that carries an initial button-state string, which toString appends after the base
 * text when it is set.
 */
package nc.bs.hrss.view.control;

import com.bstek.dorado.view.control.Control;

/**
 * 功能菜单条：按钮的初始状态（如checkInit、checkModified、checkSubmited）由页面在客户端据此切换。
 */
public class UFMenu extends Control {

	private String initStatus;

	public String getInitStatus() {
		return initStatus;
	}

	public void setInitStatus(String initStatus) {
		this.initStatus = initStatus;
	}

	@Override
	public String toString() {
		return super.toString() + (initStatus == null ? "" : " " + initStatus);
	}
}
