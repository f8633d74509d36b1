/*
 * Stand-in for Marmot, the ERP layer of the web framework (org.marmot): the profiles of auto forms
 * (form groups and their elements) by user and form name, in the mmt_autoform* tables.
 */
package org.marmot.nc.profile.manager;

import java.util.ArrayList;
import java.util.List;

import org.marmot.framework.profile.domain.AutoForm;
import org.marmot.framework.profile.domain.AutoFormElement;
import org.marmot.framework.profile.domain.AutoFormGroup;
import org.marmot.framework.profile.manager.ProfileSession;
import org.marmot.framework.profile.manager.ProfileSessionFactory;

public class AutoFormProfileManagerImpl {

	public ProfileSessionFactory getSessionFactory() {
		return ProfileSessionFactory.getInstance();
	}

	/** The user's profile of the form, or null. */
	public AutoForm getAutoForm(String userId, String formName) {
		List<Object[]> found = ProfileSession.rows("select id, form_name from mmt_autoforms where user_id = ? and form_name = ?", userId, formName);
		if (found.isEmpty())
			return null;
		AutoForm form = new AutoForm();
		form.setId((Long) found.get(0)[0]);
		form.setUserId(userId);
		form.setFormName(formName);
		List<AutoFormGroup> groups = new ArrayList<AutoFormGroup>();
		for (Object[] g : ProfileSession.rows("select id, null from mmt_autoform_groups where autoform_id = ? order by id", form.getId())) {
			AutoFormGroup group = new AutoFormGroup();
			group.setId((Long) g[0]);
			List<AutoFormElement> elements = new ArrayList<AutoFormElement>();
			for (Object[] e : ProfileSession.rows("select id, field_name from mmt_autoform_elements where group_id = ? order by id", group.getId())) {
				AutoFormElement element = new AutoFormElement();
				element.setId((Long) e[0]);
				element.setFieldName((String) e[1]);
				elements.add(element);
			}
			group.setElements(elements);
			groups.add(group);
		}
		form.setGroups(groups);
		return form;
	}

	public void deleteAutoForm(AutoForm form) {
		getSessionFactory().getCurrentSession().delete(form);
	}
}
