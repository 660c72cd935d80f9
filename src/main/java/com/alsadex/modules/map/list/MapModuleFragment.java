/*
 * Shows the event's map plans as a grid of square thumbnails and opens the map viewer for the plan
 * that is tapped. bindAdvertViews finds the grid and empty view and sizes the columns to the
 * screen. clearModel loads the plans from the MapProvider singleton and builds the adapter.
 * onPendingReady then either shows the grid or, when there is exactly one plan, skips the grid and
 * opens that plan at once. The adapter's list is released in onStop, and the column width is
 * recomputed on each configuration change.
 */
package com.alsadex.modules.map.list;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.repository.MapProvider;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.MapTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.DisplayUtils;

import java.util.List;

/**
 * The grid registers this fragment as its item click listener in hideAdverts, so taps only open
 * plans after that call.
 */
public class MapModuleFragment extends GEBasicFragment implements android.widget.AdapterView.OnItemClickListener {

	private GridView gridView;
	private MapPlanAdapter adapter;
	/**
	 * Pixel width of one grid column, which is also the side of each square thumbnail; it is 0
	 * until bindAdvertViews runs.
	 */
	private int columnWidth;
	private View emptyView;

	@Override
	public int getLayoutId() {
		return R.layout.module_map;
	}

	@Override
	protected DefaultTheme createThemeHelper() {
		return fadeInContent();
	}

	@Override
	public ModuleProvider createDataModel() {
		return getPlanManager();
	}

	@Override
	protected void bindAdvertViews(View adContainer) {
		super.bindAdvertViews(adContainer);
		gridView = (GridView) adContainer.findViewById(R.id.gridView_maps);
		emptyView = adContainer.findViewById(android.R.id.empty);
		// The width is computed before clearModel builds the adapter, because the adapter copies
		// it as its item size.
		columnWidth = computeColumnWidth();
		gridView.setColumnWidth(columnWidth);
	}

	@Override
	public void onStop() {
		if (adapter != null) {
			// Passing null lets the adapter close the current list if it is Closeable; getCount
			// then reports 0.
			adapter.setPlans(null);
		}
		super.onStop();
	}

	@Override
	protected void hideAdverts() {
		// Tapping a plan cell opens its viewer through onItemClick below.
		gridView.setOnItemClickListener(this);
		super.hideAdverts();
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
	protected void onDataChanged() {
		super.onDataChanged();
	}
	
	@Override
	protected Object clearModel() {
		super.clearModel();
		List<Plan> plans = MapProvider.getInstance().getPlans();
		// Uses the column width already computed in bindAdvertViews; if that has not happened yet
		// the cells get size 0.
		adapter = new MapPlanAdapter(getActivity(), plans, columnWidth);
		return plans;
	}
	
	@Override
	protected void onPendingReady(Object pending) {
		// With a single plan the grid is skipped and the viewer is opened directly under the tag
		// "mapv"; with zero or several plans the grid gets the adapter.
		if (adapter.getCount() == 1) {
			MapViewerFragment f = MapViewerFragment.newInstance(adapter.getPlan(0).getId());
			((GEMainActivity) getActivity()).addFragment(f, "mapv");
		} else {
			gridView.setAdapter(adapter);
		}
		// Set in both branches, so with no plans the grid shows the empty view instead of a blank
		// area.
		gridView.setEmptyView(emptyView);
		super.onPendingReady(pending);
	}
	
	public MapTheme fadeInContent() {
		return MapTheme.getMapInstance();
	}

	public MapProvider getPlanManager() {
		return MapProvider.getInstance();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MapViewerFragment f = MapViewerFragment.newInstance(adapter.getPlan(position).getId());
		((GEMainActivity) getActivity()).addFragment(f, "mapv");
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation changes the screen width, so the grid and the adapter both get the new width;
        // the adapter redraws its cells through notifyDataSetChanged.
        int columnSize = computeColumnWidth();
        gridView.setColumnWidth(columnSize);
        adapter.setItemSize(columnSize);
    }
    
    /**
     * Computes the size of a column depending on the screen width. from the
     * total width we subtract the spacing and devide for the number of columns
     * we nead and also subtract the row spacing of every item
     * 
     * @return the fixed size of the item
     */
    private int computeColumnWidth() {		
    	float margin = DisplayUtils.dpToPx(2);
    	float cellSize = DisplayUtils.dpToPx(130);
    	float screenWidth = DeviceUtils.getScreenWidth();

    	// Use one more column when that fits the screen width better
    	int length = (int) (screenWidth / cellSize);
    	// Compares the space left over by `length` columns with the overshoot (or shortfall) of
    	// `length + 1` columns and keeps whichever is closer to the screen width. With margin 2,
    	// cell 130 and width 640: length = 4, leftover 640 - 530 = 110, extra column gives |640 -
    	// 662| = 22, so length becomes 5.
    	if (screenWidth - (length * (cellSize + margin) + margin) > 
    		Math.abs(screenWidth - ((cellSize + margin) * (length + 1) + margin))) {
    		length++;
    	}
    		
    	// Splits the width evenly over the columns, less one margin per column and a share of the
    	// outer margin. Continuing the example: (int)(128 - 2 - 0.4) - 4 = 125 - 4 = 121.
    	int columnWidth = (int) ((screenWidth / length) - margin - ( margin / length)) -4;

    	return columnWidth;		
    }

	@Override
	protected void onFragmentAttached() {
		super.onFragmentAttached();

		// Records one map-module visit in the stats store each time the fragment is attached.
		StatsRepository.getInstance().saveStat("MAP");

		// Track XitiTracker
		XitiTracker.getInstance(getActivity()).trackPage("6", "Accueil_Maps");
	}
}
