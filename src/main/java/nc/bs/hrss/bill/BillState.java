/*
 * Holds, for one named page state, two ordered lists of button codes: the visible ones and the
 * enabled ones. The setters replace a list and the adders append to it. Both go through add, which
 * skips a null array, null codes and codes already present, so setting {"save", "save", null}
 * leaves just "save". The getters hand out a new array on each call.
 */
package nc.bs.hrss.bill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单据状态：一个页面状态（init、new、edit、browse……）下可见及可用的按钮编码
 */
public class BillState {

	private final String name;
	private final List<String> enableBtns = new ArrayList<String>();
	private final List<String> visibleBtns = new ArrayList<String>();

	public BillState(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String[] getEnableBtns() {
		return enableBtns.toArray(new String[0]);
	}

	public void setEnableBtns(String[] btns) {
		enableBtns.clear();
		addEnableBtns(btns);
	}

	public void addEnableBtns(String... btns) {
		add(enableBtns, btns);
	}

	public String[] getVisibleBtns() {
		return visibleBtns.toArray(new String[0]);
	}

	public void setVisibleBtns(String[] btns) {
		visibleBtns.clear();
		addVisibleBtns(btns);
	}

	public void addVisibleBtns(String... btns) {
		add(visibleBtns, btns);
	}

	private static void add(List<String> list, String[] btns) {
		if (btns == null)
			return;
		for (String btn : Arrays.asList(btns))
			if (btn != null && !list.contains(btn))
				list.add(btn);
	}
}
