/*
 * Supplies one MooFragment per MooItem to the MooBox pager; the position indexes directly into the
 * item array.
 */
package com.alsadex.extras.moobox;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.menu.TabFragmentPagerAdapter;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

public class MooPagerAdapter extends TabFragmentPagerAdapter
{
	private MooItem[] moos;
	private Context context;

	public MooPagerAdapter(FragmentManager pFm, Context pCtx, MooItem[] pMoos, JazzyViewPager viewPager)
	{
		super(pFm, viewPager);
		moos = pMoos;
		context = pCtx;
	}

	@Override
	public Fragment createFragment( int position )
	{
		return MooFragment.newInstance( moos[position] );
	}
	
	@Override
	public int getCount()
	{
		return moos == null ? 0 : moos.length;
	}
	
	@Override
	public int getItemPosition(Object object) {
	    // POSITION_NONE tells the pager on every data-set change that each page is gone, so all
	    // pages are recreated.
	    return POSITION_NONE;
	}
}
