/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): only the members this
 * project calls.
 */
package org.marmot.nc.view;

import com.bstek.dorado.view.DefaultViewModel;

/** The view model base of the ERP's pages. */
public class NcViewModel extends DefaultViewModel {
}
