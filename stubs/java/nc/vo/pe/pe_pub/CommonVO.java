/*
 * Stand-in for the ERP host's value object CommonVO: its attributes are kept
 * by name in SuperVO; only the members this project calls.
 */
package nc.vo.pe.pe_pub;

public class CommonVO extends nc.vo.pub.SuperVO {

	private static final long serialVersionUID = 1L;
}
