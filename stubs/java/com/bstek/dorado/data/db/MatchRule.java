/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.data.db;

import java.util.List;

import com.bstek.dorado.data.ParameterSet;

/** A condition that a SQL dataset adds to its where clause. */
public interface MatchRule {

	/** The condition with ? for its values, which it adds to the list. */
	String toSql(ParameterSet parameters, List<Object> values);
}
