/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): the bean factory of the
 * web module, holding the login processor.
 */
package org.marmot.utils;

import org.marmot.nc.login.LoginProcessor;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public class SpringUtils {

	private static DefaultListableBeanFactory factory;

	public static synchronized BeanFactory getBeanFactory() {
		if (factory == null) {
			factory = new DefaultListableBeanFactory();
			factory.registerSingleton("loginProcessor", new LoginProcessor());
		}
		return factory;
	}
}
