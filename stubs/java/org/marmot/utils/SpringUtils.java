/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): the bean factory of the
 * web module, holding the login processor and the profile managers.
 */
package org.marmot.utils;

import org.marmot.framework.profile.manager.DataTableProfileManagerImpl;
import org.marmot.nc.login.LoginProcessor;
import org.marmot.nc.profile.manager.AutoFormProfileManagerImpl;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public class SpringUtils {

	private static DefaultListableBeanFactory factory;

	public static synchronized BeanFactory getBeanFactory() {
		if (factory == null) {
			factory = new DefaultListableBeanFactory();
			factory.registerSingleton("loginProcessor", new LoginProcessor());
			factory.registerSingleton("marmot.autoFormProfileManager", new AutoFormProfileManagerImpl());
			factory.registerSingleton("marmot.dataTableProfileManager", new DataTableProfileManagerImpl());
		}
		return factory;
	}
}
