/*
 * Stand-in for the Dorado 5 web framework (com.bstek.dorado): only the members this project calls.
 */
package com.bstek.dorado.common;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The context of one HTTP request: scopes map to the request, its session and the servlet context. */
public class HttpDoradoContext extends DoradoContext {

	private final HttpServletRequest request;
	private final HttpServletResponse response;

	public HttpDoradoContext(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	private ServletContext application() {
		return request.getSession().getServletContext();
	}

	@Override
	public Object getAttribute(int scope, String name) {
		if (scope == SESSION)
			return request.getSession().getAttribute(name);
		if (scope == APPLICATION)
			return application().getAttribute(name);
		return request.getAttribute(name);
	}

	@Override
	public void setAttribute(int scope, String name, Object value) {
		if (scope == SESSION)
			request.getSession().setAttribute(name, value);
		else if (scope == APPLICATION)
			application().setAttribute(name, value);
		else
			request.setAttribute(name, value);
	}

	@Override
	public void removeAttribute(int scope, String name) {
		if (scope == SESSION)
			request.getSession().removeAttribute(name);
		else if (scope == APPLICATION)
			application().removeAttribute(name);
		else
			request.removeAttribute(name);
	}

	@Override
	public String getParameter(String name) {
		return request.getParameter(name);
	}
}
