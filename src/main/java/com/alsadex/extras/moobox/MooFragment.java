/*
 * One MooBox page shows an item's image, plays its sound when the sound icon is tapped, and
 * advances the host pager when the image is tapped. The sound loads asynchronously into a
 * SoundPool created in onAttach. The load listener sets soundLoaded or soundLoadFailed, and
 * playSound polls until one of them is set or onDetach releases the pool. The bitmap is decoded in
 * onViewCreated and recycled in onDestroyView.
 */
package com.alsadex.extras.moobox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.meditalger.R;

public class MooFragment extends Fragment
{
	private ImageView	mooImage;
	private ImageView	soundIcon;
	MooItem				moo;
	SoundPool			soundPool;
	int					soundId;
	boolean				soundLoaded;
	private boolean		soundLoadFailed;
	private Bitmap		bitmap;

	/**
	 * The MooItem travels in the arguments Bundle, so the fragment can be recreated from it.
	 */
	public static MooFragment newInstance( MooItem moo )
	{
		MooFragment frag = new MooFragment();
		Bundle args = new Bundle();
		args.putSerializable( "KEY_MOO", moo );
		frag.setArguments( args );
		return frag;
	}

	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		moo = ( MooItem ) getArguments().getSerializable( "KEY_MOO" );
		soundLoaded = false;
		soundLoadFailed = false;
		// Up to 5 simultaneous streams on the ring stream; playSound scales volume by that
		// stream's current level.
		soundPool = new SoundPool( 5, AudioManager.STREAM_RING, 0 );
		soundPool.setOnLoadCompleteListener( new SoundPool.OnLoadCompleteListener()
		{

			@Override
			public void onLoadComplete( SoundPool soundPool, int sampleId, int status )
			{
				// Status 0 means success; any other value marks the load as failed, so playSound
				// stops retrying.
				if ( status == 0 )
				{
					soundLoaded = true;
				} else
				{
					soundLoadFailed = true;
				}
			}
		} );

		soundId = soundPool.load( activity, activity.getResources().getIdentifier( moo.getSoundName(), "raw", activity.getPackageName() ), 1 );
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();

		if ( soundPool != null )
			soundPool.release();
		soundPool = null;
		// Resetting soundLoaded keeps playSound from calling play on the released pool, which is
		// now null.
		soundLoaded = false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.moo_fragment, container, false );
		mooImage = ( ImageView ) view.findViewById( R.id.imageview_moo );
		soundIcon = ( ImageView ) view.findViewById( R.id.imageview_moo_sound );
		return view;
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		
		bitmap = BitmapFactory.decodeResource( getResources(), getResources().getIdentifier( moo.getImageName(), "raw", getActivity().getPackageName() ) );
		
		mooImage.setImageBitmap( bitmap );
		
		soundIcon.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View arg0 )
			{
				playSound();
			}
		} );
		mooImage.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Steps to the next page and wraps to the first after the last: with 4 pages, page
				// 3 gives 3 + 1 = 4, which is not below 4, so it goes to 0. The host must be a
				// MooBoxActivity for these casts.
				if ( ( ( MooBoxActivity ) getActivity() ).viewPager.getCurrentItem() + 1 < ( ( MooBoxActivity ) getActivity() ).adapter.getCount() )
					( ( MooBoxActivity ) getActivity() ).viewPager.setCurrentItem( ( ( MooBoxActivity ) getActivity() ).viewPager.getCurrentItem() + 1, true );
				else
					( ( MooBoxActivity ) getActivity() ).viewPager.setCurrentItem( 0, true );
			}
		} );
	}
	
	@Override
	public void onDestroyView()
	{
		// Frees the decoded pixels as the view goes away; onViewCreated decodes a new bitmap if
		// the view is created again.
		bitmap.recycle();
		bitmap = null;
		super.onDestroyView();
	}

	public void playSound()
	{
		if ( soundLoaded )
		{
			AudioManager mgrAudio = ( AudioManager ) getActivity().getSystemService( Context.AUDIO_SERVICE );
			float currentVolume = ( float ) mgrAudio.getStreamVolume( AudioManager.STREAM_RING );
			float maxVolume = ( float ) mgrAudio.getStreamMaxVolume( AudioManager.STREAM_RING );
			// Ratio of current to maximum ring volume: 5 of 7 gives about 0.71 for both channels.
			// The sound plays at priority 1, with no loop and at normal rate.
			float volume = currentVolume / maxVolume;
			soundPool.play( soundId, volume, volume, 1, 0, 1f );
		} else
		{
			// retry once the sound has finished loading, unless it failed or the pool was released
			if ( soundPool == null || soundLoadFailed )
				return;
			// Retries every 50 ms on the current thread's looper until the load listener reports
			// success or failure.
			new Handler( Looper.myLooper() ).postDelayed( new Runnable()
			{

				@Override
				public void run()
				{
					playSound();
				}
			}, 50 );
		}
	}

}
