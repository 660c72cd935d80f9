/*
 * Lists the subcategories of the category whose id is passed under "key_category". clearModel
 * fetches the visible child categories from ExhibitorRepository, and onPendingReady treats its
 * model as that list. It builds the adapter once, then only swaps its data. Tapping a row asks
 * ExhibitorFragments for the next fragment, which may skip single-child levels, and pushes it on
 * GEMainActivity. Priority-1 categories are also tracked in analytics. onDestroy clears the
 * adapter so the list it holds is closed.
 */
package com.alsadex.modules.exhibitor.categories;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryExhib;
import com.alsadex.modules.analytics.tracking.AnalyticsTracker;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.exhibitor.ExhibitorFragments;
import com.alsadex.home.buttons.ConfigHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.ModuleProvider;

import java.util.List;

public class CategoriesExhibitorsListFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {

    private CategoriesAdapter adapter;
    private ListView listView;
    private View emptyView;

    @Override
    public DefaultTheme createThemeHelper() {
        // The theme is the ConfigHolder singleton, which is what lets hideAdverts cast
        // getThemeHelper to ConfigHolder.
        return fadeInContent();
    }

    @Override
    public ModuleProvider createDataModel() {
        return getDataManager();
    }

    public static CategoriesExhibitorsListFragment newInstance(long categoryId) {
        CategoriesExhibitorsListFragment f = new CategoriesExhibitorsListFragment();
        Bundle arg = new Bundle();
        arg.putLong("key_category", categoryId);
        f.setArguments(arg);
        return f;
    }


    @Override
    protected void bindAdvertViews(View v) {
        super.bindAdvertViews(v);
        // hideAdverts and onPendingReady dereference listView, so they depend on this having run.
        listView = (ListView) v.findViewById(R.id.listView_list);
        emptyView = v.findViewById(android.R.id.empty);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_layout;
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();
        // Tints the list divider with the theme text colour using MULTIPLY.
        listView.getDivider().setColorFilter(((ConfigHolder) getThemeHelper()).getTextColor(), PorterDuff.Mode.MULTIPLY);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected boolean shouldRefresh() {
        return true;
    }

    @Override
    protected boolean usesImageBackground() {
        return true;
    }

    @Override
    protected Object clearModel() {
        // Without the argument, getLong returns 0, the root category id.
        return ((ExhibitorRepository) getDataModel()).getVisibleCategoriesByParent(getArguments().getLong("key_category"));
    }

    @Override
    protected void onPendingReady(Object model) {
        super.onPendingReady(model);
        if (adapter == null) {
            adapter = new CategoriesAdapter(getActivity(), (List<CategoryExhib>) model, getThemeHelper());
        } else {
            adapter.setCategories((List<CategoryExhib>) model);
        }
        // The adapter is set only when it changes, so a refresh does not reset the list.
        if (listView.getAdapter() != adapter)
            listView.setAdapter(adapter);
        // The empty view appears whenever the adapter reports no categories.
        listView.setEmptyView(emptyView);
    }

    public ConfigHolder fadeInContent() {
        return ConfigHolder.getInstance();
    }

    public ExhibitorRepository getDataManager() {
        return ExhibitorRepository.getInstance();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CategoryExhib category = adapter.getCategory(position);
        // Only priority-1 categories are tracked. The parent's name is added when the parent id is
        // positive.
        if(category.getPrio()==1){
            if(category.getParentId() != null && category.getParentId() > 0)
            AnalyticsTracker.getInstance(getActivity()).trackPage("4", category.getParent().getName(), category.getName(), "Liste_Exhibitors");
            else
                AnalyticsTracker.getInstance(getActivity()).trackPage("4",category.getName(), "Liste_Exhibitors");

        }
        GEBasicFragment f = ExhibitorFragments.createFragment(category.getId(), false);
        ((GEMainActivity) getActivity()).pushFragment(f, "exh_cate");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if no model was ever delivered.
        if(adapter  != null)
            adapter.clear();
    }
}
