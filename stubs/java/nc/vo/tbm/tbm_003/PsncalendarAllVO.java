/*
 * Stand-in for the ERP host's value object of a person's whole day: the day with its shift, the
 * shift's work times and the holidays within it.
 */
package nc.vo.tbm.tbm_003;

import java.util.Vector;

public class PsncalendarAllVO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private PsncalendarVO psncalendarVO;
	private Vector<PsncalendarbVO> psncalendarbVOs = new Vector<PsncalendarbVO>();
	private Vector<PsncalHolidayVO> psncalHolidayVOs = new Vector<PsncalHolidayVO>();

	public PsncalendarVO getPsncalendarVO() {
		return psncalendarVO;
	}

	public void setPsncalendarVO(PsncalendarVO psncalendarVO) {
		this.psncalendarVO = psncalendarVO;
	}

	public Vector<PsncalendarbVO> getPsncalendarbVOs() {
		return psncalendarbVOs;
	}

	public Vector<PsncalHolidayVO> getPsncalHolidayVOs() {
		return psncalHolidayVOs;
	}
}
