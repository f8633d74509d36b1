/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): only the members this
 * project calls.
 */
package org.marmot.framework.dorado;

import com.bstek.dorado.view.control.table.DataTable;

/** Marmot's data table. */
public class MarmotDataTable extends DataTable {
}
