/*
 * Opens a category's entity list: the tapped LnsCategory becomes a new LnsListFragment, pushed
 * onto the hosting GEMainActivity under the tag lns.
 */
package com.alsadex.modules.lns.list;

import android.view.View;
import android.widget.AdapterView;

import com.alsadex.models.LnsCategory;
import com.alsadex.modules.basic.GEMainActivity;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final LnsListFragment fragment;

    CategoryItemClickListener(LnsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LnsCategory itemAtPosition = (LnsCategory) parent.getItemAtPosition(position);
        // Needs non-null arguments holding key_lns_module_id. The fourth flag is true only for
        // item id 0, which CategoryListAdapter gives solely to its leading all row.
        LnsListFragment newFragment = LnsListFragment
                .newInstance(fragment.getArguments().getString("key_lns_module_id"),
                        itemAtPosition.getId(),
                        fragment.filterPosition,
                        id == 0,
                        fragment.getArguments().getBoolean("key_visit_first",
                        false));
        ((GEMainActivity) fragment.getActivity()).pushFragment(newFragment, "lns");
    }
}
