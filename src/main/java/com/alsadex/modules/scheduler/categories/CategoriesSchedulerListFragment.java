/*
 * Shows the categories for one date and one category level inside a pager tab. The factory passes
 * the tab's TabState and the date through arguments, and the pager adapter only through a field.
 * Once views are bound, hideAdverts starts a CategoryLoadTask. The task queries categories off the
 * main thread, then calls updateListView. Tapping a category pushes its id and the next list type
 * onto the tab state and asks the pager to rebuild, which replaces this page with the next level.
 */
package com.alsadex.modules.scheduler.categories;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.entities.ScheduleDate;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryScheduler;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.scheduler.SchedulerPagerAdapter;
import com.alsadex.modules.scheduler.TabState;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.util2.DateUtils2;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.dao.query.LazyList;

@TargetApi(Build.VERSION_CODES.FROYO)
public class CategoriesSchedulerListFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {
	
	/* Initialized in onCreateView */
	private ScheduleDate scheduleDate;
	/**
	 * Id of the parent category to list. It stays 0 if the state argument is missing.
	 */
	private long categoryId;
	/**
	 * Navigation stack read by the pager when it rebuilds. This fragment pushes onto it on taps,
	 * and when only one category exists.
	 */
	private TabState listType;

	/* Initialized in bindAdvertViews */
	private ListView listView;
	private View emptyView;
	
	private CategoryAdapter adapter;
	private SchedulerPagerAdapter parentAdapter;

	@Override
	public DefaultTheme createThemeHelper() {
		return getSchedulerButton();
	}

	@Override
	public ModuleProvider createDataModel() {
		return getDataManager();
	}
	
	public static CategoriesSchedulerListFragment newInstance(SchedulerPagerAdapter parentAdapter, TabState listType, ScheduleDate scheduleDate) {
		CategoriesSchedulerListFragment fragment = new CategoriesSchedulerListFragment();
		Bundle args = new Bundle();

		args.putSerializable("key_schedule_list_type", listType);
		args.putParcelable("key_schedule_date", scheduleDate);

		fragment.setArguments(args);
		fragment.setParentAdapter(parentAdapter);
		return fragment;
	}
	
	public void setParentAdapter(SchedulerPagerAdapter parentAdapter) {
		this.parentAdapter = parentAdapter;
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Bundle args = getArguments();
    	
    	this.scheduleDate = args.getParcelable("key_schedule_date");
    	this.listType = (TabState)args.getSerializable("key_schedule_list_type");
    	try {
    		// The top id of the tab state is the category whose children are listed.
    		this.categoryId = listType.getId();
    	} catch (Exception e) {
    		// The list type may be missing from the arguments
    	}
    	
    	return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected void bindAdvertViews(View rootView) {
    	this.listView = (ListView)rootView.findViewById(R.id.listView_list);
    	this.emptyView = rootView.findViewById(android.R.id.empty);
    }
    
    @Override
    protected boolean shouldRetainInstance() {
    	return false;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.list_layout;
    }
    
    public SchedulerButton getSchedulerButton() {
		return SchedulerButton.getInstance();
	}

	public ScheduleRepository getDataManager() {
		return ScheduleRepository.getInstance();
	}
    
    @Override
    protected void hideAdverts() {
    	listView.setOnItemClickListener(this);
    	// The click listener is set on listView, so bindAdvertViews must have run before this.
    	new CategoryLoadTask(this).executeTask(new Void[0]);
    }
    
    @Override
	protected boolean shouldRefresh() {
		return true;
	}
    
    @Override
    protected boolean usesImageBackground() {
        return true;
    }

	protected void loadCategories() {
		// Runs on the task's background thread, so only data is prepared here. Views are updated
		// in updateListView.
		super.clearModel();
    	LazyList<CategoryScheduler> items = ((ScheduleRepository) getDataModel()).getCategories(categoryId, scheduleDate);
    	adapter = new CategoryAdapter(getRootFragment().getActivity(), items, getThemeHelper());
	}

	protected void updateListView() {
		if (adapter != null) {
	        // A single category is skipped. The type becomes schedules while the top id stays the
	        // same, so the rebuilt tab lists schedules for the current category directly.
	        if (adapter.getCount() == 1) { 
	        	listType.pushType(0);
	        	if (parentAdapter != null) {
	        		parentAdapter.notifyDataSetChanged();
	        	}
	        } else {
		    	// Both views start transparent. Only the one that applies fades in, over 220 ms.
		    	ViewHelper.setAlpha(listView, 0.0F);
		    	ViewHelper.setAlpha(emptyView, 0.0F);
		    	
		    	if (adapter.getCount() == 0) {
		    		listView.setEmptyView(emptyView);
		    		ObjectAnimator.ofFloat(emptyView, "alpha", 1.0F).setDuration(220).start();
		    	} else {
		    		listView.setAdapter(adapter);
		    		ObjectAnimator.ofFloat(listView, "alpha", 1.0F).setDuration(220).start();
		    	}
	    	}
		}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryScheduler item = adapter.getItemAt(position);
		
		// Only priority-1 categories are tracked. The tracked path includes the parent's name when
		// the category has a parent id above 0.
		if (item.getPrio().intValue() == 1) {
			if (item.getParentId() != null && item.getParentId() > 0) {
		        XitiTracker.getInstance(getRootFragment().getActivity()).trackPage("5", DateUtils2.formatDate(scheduleDate.getDate(), Application.getInstance().getEventTimeZone()), item.getParent().getName(), item.getName(), "Liste_Scheduler");
			} else {
		        XitiTracker.getInstance(getRootFragment().getActivity()).trackPage("5", DateUtils2.formatDate(scheduleDate.getDate(), Application.getInstance().getEventTimeZone()), item.getName(), "Liste_Scheduler");
			}
		}
		
		// The id is pushed before the type. The type depends on whether the tapped category has
		// subcategories on this date, so the next level shows either more categories or schedules.
		listType.pushId(item.getId());
		if (ScheduleRepository.getInstance().hasCategories(adapter.getItemAt(position).getId(), scheduleDate)) {
			listType.pushType(1);
		} else {
			listType.pushType(0);
		}
		
		if (parentAdapter != null) {
			parentAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		// Clearing the adapter closes its lazy list, which releases the query's cursor.
		super.onDestroy();
		if (adapter != null) {
			adapter.clear();
		}
	}
}
