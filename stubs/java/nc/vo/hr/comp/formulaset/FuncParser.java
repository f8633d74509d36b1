/*
 * Stand-in for the ERP host's formula function parser: the business functions of a formula
 * ([SYSDATE], [CURRYEAR], ...) with the SQL value each stands for, in that order.
 */
package nc.vo.hr.comp.formulaset;

public class FuncParser {

	public static final String[] FUNCTIONS = { "[SYSDATE]", "[CURRYEAR]", "[CURRMONTH]", "[CURRWAYEAR]",
			"[CURRWAPERIOD]", "[CURRCORPNAME]", "[CURRCORP]", "[CURRUSERNAME]", "[CURRUSER]", "[SERVERTIME]" };

	private final boolean business;
	private final String[] funcSql;

	public FuncParser(boolean business, String[] funcSql) {
		this.business = business;
		this.funcSql = funcSql;
	}

	/** The formula with each business function replaced by its SQL value. */
	public String parse(String formula) {
		String s = formula;
		for (int i = 0; business && i < FUNCTIONS.length && i < funcSql.length; i++)
			s = s.replace(FUNCTIONS[i], funcSql[i]);
		return s;
	}
}
