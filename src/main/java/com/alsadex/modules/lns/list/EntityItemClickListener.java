/*
 * Opens the details screen for a tapped entity row by loading the entity whose id is in the row's
 * first cursor column and pushing an AbstractsLnsDetailsFragment for it.
 */
package com.alsadex.modules.lns.list;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.alsadex.repository.LnsRepository;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.abstracts.AbstractsLnsDetailsFragment;

class EntityItemClickListener implements AdapterView.OnItemClickListener {
    final LnsListFragment fragment;

    EntityItemClickListener(LnsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor itemAtPosition = (Cursor) parent.getItemAtPosition(position);
        // Column 0 holds the entity ID, aliased _id in LnsQueryBuilder's select; the fragment's
        // data model must be an LnsRepository or the cast throws.
        Fragment detail = AbstractsLnsDetailsFragment.newInstanceForEntity(((LnsRepository) fragment
                .getDataModel())
                .loadEntity(itemAtPosition.getString(0)));
        ((GEMainActivity) fragment.getActivity()).pushFragment(detail, detail.getTag());

    }
}
