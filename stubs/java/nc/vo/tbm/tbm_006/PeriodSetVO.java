/*
 * Stand-in for the ERP host's value object of tbm_period (periods of a year): only the members called.
 */
package nc.vo.tbm.tbm_006;

public class PeriodSetVO extends PeriodVO {

	private static final long serialVersionUID = 1L;
}
