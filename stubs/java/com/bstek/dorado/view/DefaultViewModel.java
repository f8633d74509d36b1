/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.view;

/** The view model a page gets when it names no class of its own. */
public class DefaultViewModel extends ViewModel {
}
