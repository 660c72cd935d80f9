/*
 * A fixed "my visit" row for notes, built from string and drawable resources. Because it has no
 * count, the adapter hides the count. Opening the row pushes a new MyVisitNotesFragment onto the
 * GEMainActivity under the tag "visit_notes".
 */
package com.alsadex.modules.myvisit.adapter;

import android.app.Activity;

import com.alsadex.Application;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.notes.MyVisitNotesFragment;

public class NotesVisitSection extends MyVisitSection {

	private Activity activity;

	public NotesVisitSection(Activity activity) {
		super(Application.getInstance().getString(R.string.visit_notes),
			Application.getInstance().getString(R.string.visit_desc_notes),
			Application.getInstance().getResources().getDrawable(R.drawable.ic_action_document_holo_dark));
		this.activity = activity;
	}

	@Override
	public void open() {
		MyVisitNotesFragment fragment = new MyVisitNotesFragment();		
		((GEMainActivity) activity).pushFragment(fragment, "visit_notes");
	}
}
