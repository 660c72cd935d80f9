/*
 * Chooses the screen to open for the agenda module: the calendar when the provider has agenda
 * groups, otherwise the login screen.
 */
package com.alsadex.modules.myagenda;

import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.myagenda.calendar.MyAgendaCalendarFragment;
import com.alsadex.modules.myagenda.login.MyAgendaLoginFragment;
import com.alsadex.repository.MyAgendaProvider;

public class MyAgendaFragmentFactory {

	/**
	 * Fabrique de fragment pour MyAgenda en fonction du nombre de groups
	 */
	public static GEBasicFragment create() {
		MyAgendaProvider provider = MyAgendaProvider.getInstance();
		GEBasicFragment fragment = null;
		
		// The result depends on the provider's state at call time, which is why logout can reuse
		// this after clearing the agenda.
		if(provider.hasAgendaGroups()){
			fragment = new MyAgendaCalendarFragment();
		}else{
			fragment = new MyAgendaLoginFragment();
		}

		return fragment;
	}
}
