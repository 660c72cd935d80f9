/*
 * Loads InfoEvent rows by id from the current DAO session through one shared instance created with
 * double-checked locking. It reports the same module key "info" as EventInfoModel but caches no
 * event data.
 */
package com.alsadex.repository;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;

public class InfoEventRepository extends ModuleProvider {

	private static volatile InfoEventRepository instance = null;
	
	public static InfoEventRepository getInstance() {
		if (needsInstance(instance)) {
		     synchronized (InfoEventRepository.class) {
		         if (needsInstance(instance)) {
		             instance = new InfoEventRepository();

		         }
		     }
		 }
		 return instance;
	}
	
	protected InfoEventRepository() {
	}
	
	public static String getKey() {
		return "info";
	}
	
	@Override
	public String getModuleKey() {
		return getKey();
	}
	
	public InfoEvent getInfoEvent(long id) {
		// Returns null when no row has that id.
		return Application.getInstance().getCurrentSession().getInfoEventDao().load(id);
	}
}
