/*
 * Pager of MooItems built from a string-array resource, with a row of clickable thumbnails in a
 * horizontal scroll view acting as a page indicator. currentPage links the two: onPageSelected
 * reads it to choose which way to scroll the row, fades the old thumb highlight out and the new
 * one in, then moves it. viewPager and adapter are package-visible so MooFragment can step pages.
 * The activity finishes whenever it is paused.
 */
package com.alsadex.extras.moobox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import android.animation.ObjectAnimator;
import com.alsadex.common.ui.views.CustomViewPager;
import com.alsadex.meditalger.R;
import com.alsadex.util2.DeviceUtils;

public class MooBoxActivity extends FragmentActivity implements ViewPager.OnPageChangeListener
{
	CustomViewPager	 viewPager;
	MooPagerAdapter	 adapter;
	HorizontalScrollView indicatorScroll;
	private ImageView[]	 thumbImages;
	View[] thumbViews;
	int currentPage;

	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.moobox_layout );
		viewPager = ( CustomViewPager ) findViewById( R.id.viewpager_moobox );
		String[] mooboxArray = getResources().getStringArray( R.array.moobox );
		MooItem[] moos = new MooItem[mooboxArray.length];
		int index = 0;
		// Each string of the array becomes one MooItem, so the array length fixes the page count.
		for ( String current : mooboxArray )
		{
			moos[index] = new MooItem( current );
			index++;
		}

		adapter = new MooPagerAdapter( getSupportFragmentManager(), this, moos, viewPager );
		viewPager.setAdapter( adapter );
		viewPager.setOnPageChangeListener( this );
		viewPager.setTransitionEffect( com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.TransitionEffect.ZoomOutAndIn );

		LinearLayout thumbContainer = ( LinearLayout ) findViewById( R.id.indicators_moobox );
		indicatorScroll = ( HorizontalScrollView ) thumbContainer.getParent();
		LayoutInflater inflater = LayoutInflater.from( this );
		View thumbView = null;

		thumbImages = new ImageView[moos.length];
		thumbViews = new View[moos.length];
		
		// start on a random page
		currentPage = (int)(Math.random() * moos.length);
		int counter = 0;
		for ( MooItem current : moos )
		{
			// Each thumb is a separately inflated moo_thumb layout; its image comes from a raw
			// resource looked up by the item's thumb name.
			thumbView = inflater.inflate( R.layout.moo_thumb, null );
			thumbImages[counter] = ( ImageView ) thumbView.findViewById( R.id.imageview_moo_thumb );
			thumbViews[counter] = thumbView.findViewById( R.id.view_moo_thumb );
			thumbImages[counter].setImageResource( getResources().getIdentifier( current.getThumbName(), "raw", this.getPackageName() ) );

			// currentPage came from Math.random() in [0,1) times the item count, so with 5 items a
			// draw of 0.73 gives page 3. Only that thumb's highlight starts opaque; the others
			// start invisible.
			if(counter == currentPage)
				thumbViews[counter].setAlpha(1f);
			else
				thumbViews[counter].setAlpha(0f);
			
			// Copied into a final local because the listener outlives the loop while counter keeps
			// changing.
			final int position = counter;
			thumbView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{
					viewPager.setCurrentItem( position, true );
				}
			} );
			thumbContainer.addView( thumbView );
			counter++;
		}
		viewPager.setCurrentItem( currentPage, false );

		new Handler( Looper.myLooper() ).postDelayed( new Runnable()
		{

			@Override
			public void run()
			{
			}
		}, 100 );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Choix de la vue à selectionner
		scrollToCurrentThumb();
	}

	@Override
	protected void onPause()
	{
		// Finishing on every pause means leaving the screen closes the box instead of keeping it
		// on the back stack.
		if ( !isFinishing() )
			finish();
		super.onPause();
	}

	private void scrollToCurrentThumb()
	{
		new Handler( getMainLooper() ).postDelayed( new Runnable()
		{

			@Override
			public void run()
			{
				// Distance the thumb's right edge lies past the visible area. For example, a right
				// edge of 1200, a scroll of 0 and a screen width of 1080 give 120, so the row
				// scrolls 120 px right; zero or less means it is already visible.
				int scrollingPos = ( ( RelativeLayout ) thumbViews[currentPage].getParent() ).getRight() - ( indicatorScroll.getScrollX() + DeviceUtils.getScreenWidth() );
				if ( scrollingPos > 0 )
				{
					indicatorScroll.smoothScrollBy( scrollingPos, 0 );
				}
			}
		}, 10 );
	}

	@Override
	public void onPageScrolled( int arg0, float arg1, int arg2 )
	{
	}

	@Override
	public void onPageSelected( int position )
	{
		
		// Compared with the old currentPage before it is updated below, so the direction of travel
		// decides which edge to test.
		if(position > currentPage)
		{
			int scrollingPos = ( ( RelativeLayout ) thumbViews[position].getParent() ).getRight() - ( indicatorScroll.getScrollX() + DeviceUtils.getScreenWidth() );
			if( scrollingPos > 0 )
			{
				indicatorScroll.smoothScrollBy( scrollingPos, 0 );
			}
		} else if(position < currentPage)
		{
			// Left edge relative to the visible area: a left edge of 300 with a scroll of 500
			// gives -200, which scrolls the row 200 px left; 0 or more means the thumb is already
			// visible.
			int scrollingPos = ( ( RelativeLayout ) thumbViews[position].getParent() ).getLeft() - indicatorScroll.getScrollX() ;
			if( scrollingPos < 0 )
			{
				indicatorScroll.smoothScrollBy( scrollingPos, 0 );
			}
		}
		
		// The old highlight fades before currentPage is reassigned and the new one after, each
		// over 100 ms.
		ObjectAnimator.ofFloat( thumbViews[currentPage], "alpha", 0f ).setDuration( 100 ).start();
		currentPage = position;
		ObjectAnimator.ofFloat( thumbViews[currentPage], "alpha", 1f ).setDuration( 100 ).start();
	}

	@Override
	public void onPageScrollStateChanged( int arg0 )
	{
	}

}
