/*
 * Opens the notes screen for the entity. run builds the details fragment from the entity's module
 * id and entity id and posts it on the EventBus as a FragmentEntry tagged "lns_notes", so that a
 * subscriber can show it.
 */
package com.alsadex.common.actions.lnsactions;

import com.alsadex.common.fragments.FragmentEntry;
import com.alsadex.meditalger.R;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;
import de.greenrobot.event.EventBus;

public class NotesLnsAction extends BaseLnsAction {

	public NotesLnsAction() {
		super();
	}

	@Override
	public void run() {

		LnsNotesDetailsFragment f = LnsNotesDetailsFragment.newInstance(this.getEntity().getIdModule(), this.getEntity().getId());

		EventBus.getDefault().post(new FragmentEntry(f, "lns_notes"));
	
	}

	public int getIconRes() {
		return R.drawable.ic_action_document_holo_dark;
	}

	@Override
	protected void bindView() {

		// create calls bindView only when where is 1; this check repeats that condition.
		if (getAction().getWhere() == 1) {
			getLabel().setCompoundDrawablesWithIntrinsicBounds(getIconRes(), 0, 0, 0);
			getLabel().setText(getAction().getName());
		}

	}

	@Override
	protected void parseParams(String json) {

	}

	@Override
	public CharSequence getTitle() {
		return getAction().getName();
	}

}
