/*
 * Shows the notes of one module as a list and opens a details screen for the tapped note.
 * clearModel queries a fresh cursor from the repository, and onPendingReady wraps the cursor
 * clearModel last stored in a NotesListAdapter and attaches it to the list. onDestroy closes
 * whatever cursors remain. Two cursor fields let a new query replace the displayed one without
 * closing a cursor the list still reads.
 */
package com.alsadex.modules.lns.notes.list;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alsadex.repository.LnsRepository;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;

public class LnsNotesListFragment extends GELnsBasicFragment implements AdapterView.OnItemClickListener {
    /**
     * Most recently queried cursor; it may be the same object as shownCursor.
     */
    private Cursor cursor;
    /**
     * Cursor behind the current adapter; it is closed only once a different cursor has replaced
     * it, or on destroy.
     */
    private Cursor shownCursor;
    private ListAdapter adapter;
    private ListView listView;
    private View emptyView;

    public static LnsNotesListFragment newInstance(String moduleId) {
        final LnsNotesListFragment fragment = new LnsNotesListFragment();
        final Bundle args = new Bundle();
        args.putString("key_lns_module_id", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindAdvertViews(View viewContainer) {
        super.bindAdvertViews(viewContainer);

        listView = (ListView) viewContainer.findViewById(R.id.listView_list);
        emptyView = viewContainer.findViewById(android.R.id.empty);
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    protected boolean isRootFragment() {
        return false;
    }

    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    @Override
    protected boolean usesImageBackground() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lns_list_sticky_layout;
    }

    @Override
    protected Object clearModel() {
        final LnsRepository personalNotes = (LnsRepository) getDataModel();
        String moduleId = getModuleId();

        // A cursor the list still shows stays open here; onPendingReady closes it after the new
        // adapter is in place.
        if (cursor != null && cursor != shownCursor) {
            cursor.close();
        }
        cursor = personalNotes.queryEntityCursor(moduleId);

        return super.clearModel();
    }

    @Override
    protected void onPendingReady(Object result) {
        adapter = new NotesListAdapter(getActivity(), cursor);

        listView.setAdapter(adapter);
        // The new adapter is set before the old cursor is closed, so the list never reads a closed
        // cursor.
        if (shownCursor != null && shownCursor != cursor) {
            shownCursor.close();
        }
        shownCursor = cursor;
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);

        super.onPendingReady(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When both fields hold the same cursor, it is closed once, by the next check, and nulling
        // both afterwards prevents a second close.
        if (shownCursor != null && shownCursor != cursor) {
            shownCursor.close();
        }
        if (cursor != null) {
            cursor.close();
        }
        shownCursor = null;
        cursor = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final LnsEntity entity = (LnsEntity) adapterView.getItemAtPosition(position);

        // Opens the details of the tapped note, identified by its module id and its own id.
        final LnsNotesDetailsFragment fragment = LnsNotesDetailsFragment.newInstance(entity.getIdModule(), entity.getId());
        ((GEMainActivity) getActivity()).pushFragment(fragment, "lns_notes_details");
    }
}
