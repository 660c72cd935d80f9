/*
 * Searches booths through MapProvider and shows them in a sticky-header list. The plan id travels
 * in the fragment arguments from newInstance to onCreate, and onCreateView wires the checkbox and
 * search field and fills the list once. Toggling the checkbox rebuilds the adapter from a fresh
 * query of the current text, while typing only runs the current adapter's filter. A tap hands the
 * booth to the listener, if one is set, and dismisses. The cursor is closed whenever its adapter
 * is replaced or the view goes away.
 */
package com.alsadex.modules.map.dialog;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.meditalger.R;
import com.alsadex.models.GEExhibitorBooth;
import com.alsadex.repository.MapProvider;

/**
 * Lets the user find a booth by exhibitor, booth or plan name, listed by exhibitor
 * (SearchBoothAdapter) or grouped by plan (SearchBoothByMapAdapter). The chosen booth goes to the
 * OnBoothSelectedListener and the dialog closes.
 */
public class SearchBoothDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    private OnBoothSelectedListener listener;
    /**
     * Holds -1 when the arguments carry no map_key, and is given to both adapters.
     */
    private long mapId;
    private EditText searchField;
    private StickyListHeadersListView listView;
    /**
     * Always the adapter last built by showResults, so the text watcher and onItemClick follow a
     * switch made by the checkbox.
     */
    private CursorAdapter adapter;

    /**
     * @param mapId the plan shown, whose booths are told apart from the other plans' ones
     */
    public static SearchBoothDialog newInstance(long mapId) {
        SearchBoothDialog dialog = new SearchBoothDialog();
        Bundle args = new Bundle();
        args.putLong("map_key", mapId);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnBoothSelectedListener(OnBoothSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments, which the framework keeps when it re-creates the fragment.
        mapId = getArguments().getLong("map_key", -1L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchbooth_dialog, container, false);
        // getDialog() is null when the fragment is embedded instead of shown as a dialog.
        if (getDialog() != null) {
            getDialog().setTitle(R.string.map_search_booth_title);
        }
        searchField = (EditText) view.findViewById(R.id.edittext_searchbooth_dialog);
        listView = (StickyListHeadersListView) view.findViewById(R.id.listview_searchbooth_dialog);
        CheckBox byPlan = (CheckBox) view.findViewById(R.id.checkbox_searchbooth_dialog_by_plan);

        listView.setOnItemClickListener(this);
        byPlan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showResults(isChecked);
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });
        // Runs before the view is returned, so adapter is set before the text watcher can fire.
        showResults(byPlan.isChecked());
        return view;
    }

    /**
     * Lists the booths matching the typed text, grouped by plan or by exhibitor.
     */
    private void showResults(boolean byPlan) {
        // The new query starts from the text already typed, so switching the grouping keeps the
        // search.
        String query = searchField.getText().toString();
        CursorAdapter old = adapter;
        if (byPlan) {
            Cursor cursor = MapProvider.getInstance().searchExhibitorsByPlan(query);
            adapter = new SearchBoothByMapAdapter(this, getActivity(), cursor, mapId);
        } else {
            Cursor cursor = MapProvider.getInstance().searchExhibitors(query);
            adapter = new SearchBoothAdapter(this, getActivity(), cursor, mapId);
        }
        listView.setAdapter((StickyListHeadersAdapter) adapter);
        // The old cursor is closed only once the list holds the new adapter; changeCursor(null)
        // closes the cursor it replaces.
        if (old != null) {
            old.changeCursor(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both adapters must return a GEExhibitorBooth from getItem, or this cast throws.
        GEExhibitorBooth booth = (GEExhibitorBooth) adapter.getItem(position);
        if (listener != null) {
            listener.onBoothSelected(booth);
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the cursor along with the view; clearing the field means the next showResults has
        // no old adapter to close.
        if (adapter != null) {
            adapter.changeCursor(null);
            adapter = null;
        }
    }
}
