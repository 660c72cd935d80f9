/*
 * Reads the current session's ExternalEvent rows that belong to the module id given at
 * construction. countEvents and listEvents apply the same ModuleId filter, so they describe the
 * same set of rows.
 */
package com.alsadex.repository;

import com.alsadex.Application;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.models.ExternalEvent;

import java.util.List;

public class ExternalEventsProvider extends ModuleProvider {
	private String moduleId;

	public ExternalEventsProvider(String moduleId) {
		this.moduleId = moduleId;
	}

	public long countEvents() {
		return Application
				.getInstance()
				.getCurrentSession()
				.getExternalEventDao()
				.queryBuilder()
				.where( ExternalEventDao.Properties.ModuleId.eq( this.moduleId ) )
				.count();
	}

	public List<ExternalEvent> listEvents() {
		return Application
				.getInstance()
				.getCurrentSession()
				.getExternalEventDao()
				.queryBuilder()
				.where( ExternalEventDao.Properties.ModuleId.eq( this.moduleId ) )
				.list();
	}

	public static String launcherName() {
		return "events-launcher";
	}

	public static String uniqueLauncherName() {
		return "events-launcher-unique";
	}

	@Override
	public String getModuleKey() {
		// The module key is always the plain launcher name, never uniqueLauncherName.
		return launcherName();
	}
}
