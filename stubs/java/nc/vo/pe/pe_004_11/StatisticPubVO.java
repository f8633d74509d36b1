/*
 * Stand-in for the ERP host's distribution statistics of an approver: the monitor rows and which
 * columns they need.
 */
package nc.vo.pe.pe_004_11;

public class StatisticPubVO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final DistMonitorVO[] statisticResultVOs;
	private final boolean displayDocCol;
	private final boolean displayGrpCol;
	private final boolean displayDiffCols;

	public StatisticPubVO(DistMonitorVO[] statisticResultVOs, boolean displayDocCol, boolean displayGrpCol,
			boolean displayDiffCols) {
		this.statisticResultVOs = statisticResultVOs;
		this.displayDocCol = displayDocCol;
		this.displayGrpCol = displayGrpCol;
		this.displayDiffCols = displayDiffCols;
	}

	public DistMonitorVO[] getStatisticResultVOs() {
		return statisticResultVOs;
	}

	public boolean isDisplayDocCol() {
		return displayDocCol;
	}

	public boolean isDisplayGrpCol() {
		return displayGrpCol;
	}

	public boolean isDisplayDiffCols() {
		return displayDiffCols;
	}
}
