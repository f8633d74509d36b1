/*
 * Stand-in for the ERP host's attendance staff query builder: tbm_psndoc with the person and the
 * department, the extra joins, and the condition.
 */
package nc.vo.tbm.tbm_030;

public class TBMPsndocSQL {

	public static String createQueryString(String fields, String from, String where, String[] joins, boolean withPsn,
			boolean withDept) {
		StringBuilder sql = new StringBuilder("select ").append(fields).append(" from tbm_psndoc");
		if (withPsn)
			sql.append(" inner join bd_psndoc on bd_psndoc.pk_psndoc = tbm_psndoc.pk_psndoc");
		if (withDept)
			sql.append(" inner join bd_deptdoc on bd_deptdoc.pk_deptdoc = bd_psndoc.pk_deptdoc");
		for (int i = 0; joins != null && i < joins.length; i++)
			sql.append(' ').append(joins[i]);
		if (where != null)
			sql.append(" where ").append(where);
		return sql.append(" order by bd_psndoc.psncode").toString();
	}
}
