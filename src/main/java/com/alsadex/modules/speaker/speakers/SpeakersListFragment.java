/*
 * Lists speakers in a searchable list and opens a speaker's details when a row is tapped.
 * clearModel runs the unfiltered query, and onPendingReady creates the adapter on the first result
 * and swaps data into it afterwards. search re-queries with the user's text and hands the new
 * LazyList to the same adapter, which closes the previous one. A result with request code 0
 * reloads the list while keeping the current adapter on the ListView.
 */
package com.alsadex.modules.speaker.speakers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.repository.StatsRepository;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.SpeakerButton;
import com.alsadex.meditalger.R;
import com.alsadex.models.Speaker;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.GESortableListFragment;
import com.alsadex.modules.speaker.speakers.adapter.SpeakerListAdapter;
import com.alsadex.modules.xiti.XitiTracker;

import de.greenrobot.dao.query.LazyList;

public class SpeakersListFragment extends GESortableListFragment implements AdapterView.OnItemClickListener
{
	// ListView
	private ListView list;
	private int scrollPosition;
	private View emptyView;
	/**
	 * Set by onActivityResult so a reload swaps the adapter's data instead of calling setAdapter
	 * again; it is never reset in this class.
	 */
	private boolean refreshing = false;
	
	// Adapter du menu Speaker
	private SpeakerListAdapter adapter;
	
	// ==========================================
	// Code spécifique
	// ==========================================
	
	@Override
	protected String[] getSortFields()
	{
		return null;
	}
	
	@Override
	protected String[] getExtraSortFields()
	{
		return null;
	}
	
	@Override
	protected void sortByExtra(int sortIndex)
	{	
	}
	
	// ==========================================
	// Surcharges de méthodes de GESortableListFragment
	// ==========================================
	
    protected boolean isSortable()
    {
        return true;
    }
    
    @Override
    protected boolean isSearchable()
    {
        return true;
    }

	@Override
	public DefaultTheme createThemeHelper()
	{
		return getStyleStore();
	}
	
	@Override
	public ModuleProvider createDataModel()
	{
		return getDataStore();
	}
	
	@Override
	protected void bindAdvertViews(View root)
	{
		super.bindAdvertViews(root);
		// list and emptyView are found here and are used later by hideAdverts and onPendingReady,
		// so those assume this ran first.
		list = (ListView) root.findViewById(R.id.listView_list);
		emptyView = root.findViewById(android.R.id.empty);
	}
	
	@Override
	protected void hideAdverts()
	{
		// The click listener is attached here rather than at bind time.
		list.setOnItemClickListener(this);
		
		super.hideAdverts();
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.list_sticky_layout;
	}
	
	// ==========================================
	// LOAD
	// ==========================================
	
	@Override
	protected Object clearModel()
	{
		super.clearModel();
		
		// Passes a null filter, whereas search passes the user's text.
		return querySpeakers((String)null);
	}
	
	@Override
	protected void onPendingReady(Object data)
	{
		super.onPendingReady(data);
		
		// The first result creates the adapter; later results go through applyItem, which closes
		// the previous LazyList and notifies the list.
		if (adapter == null)
		{
			adapter = new SpeakerListAdapter(this, (LazyList<Speaker>) data, getThemeHelper());
			scrollPosition = 0;
		}
		else
		{
			adapter.applyItem(data);
		}
        
        if (!refreshing)
        {
        	list.setAdapter(adapter);
        }
        
        list.setEmptyView(emptyView);
	}
	
	// ==========================================
	// Instanciation
	// ==========================================
	
    public SpeakerButton getStyleStore() 
    { 
        return SpeakerButton.getInstance(); 
    }
    
    public SpeakerRepository getDataStore() 
    { 
        return SpeakerRepository.getInstance();
    }
	
	public LazyList<Speaker> querySpeakers(String userFilter)
	{
		// The cast relies on the data model being the SpeakerRepository that createDataModel
		// supplies.
		return ((SpeakerRepository)getDataModel()).searchSpeakers(userFilter);
	}
	
	
	// ==========================================
	// onItemClick
	// ==========================================
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter's getItem returns a Speaker, so the row maps straight to its id.
		Speaker speaker = (Speaker)parent.getItemAtPosition(position);
		
		SpeakerDetailsFragment detailsFragment = SpeakerDetailsFragment.newInstance(speaker.getId());
		
		((GEMainActivity) getActivity()).pushFragment(detailsFragment, "spk_det");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch (requestCode)
		{
			// Only request code 0 triggers a reload, and only once the list view is bound.
			case 0:
				if (list != null)
				{
					refreshing = true;
					
					startLoadTask();
				}
				
				break;
		}
	}
	
	
	
	// ==========================================
	// Tracking
	// ==========================================
	
	@Override
	protected void onFragmentAttached()
	{
		super.onFragmentAttached();

        StatsRepository.getInstance().saveStat("SPE");
		XitiTracker.getInstance(getActivity()).trackPage("11", "Accueil_Speaker");
	}
	
	@Override
	protected void onSearchOpened()
	{

	}
	
	@Override
	protected void onSearchClosed()
	{
	
	}

	protected void onLeadStarted()
	{

	}
	
	protected void onLeadStopped()
	{

	}
	
	protected void onShareStarted()
	{
	
	}

	// ==========================================
	// FILTRE
	// ==========================================
	
	@Override
	protected void search(String userFilter)
	{
		// Searches that arrive before the first load are ignored because no adapter exists yet.
		if (adapter != null)
		{
			LazyList<Speaker> speakers = querySpeakers(userFilter);
			// The filter is set before applyItem so that the redraw it triggers already sees the
			// new filter.
			adapter.setFilter(userFilter);
		
			adapter.applyItem(speakers);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (adapter != null)
		{
			adapter.refresh();
		}
	}
}
