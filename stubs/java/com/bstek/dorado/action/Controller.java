/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.action;

/** A controller: its actions are methods doXxx(Action, HttpServletRequest, HttpServletResponse). */
public abstract class Controller {
}
