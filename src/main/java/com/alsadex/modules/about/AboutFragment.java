/*
 * Shows an about screen with the default theme and no data model. On each attach it records an
 * "INFO" stat and a tracked page view. Once adverts are hidden, the powered-by image opens a fixed
 * web page through IntentLauncher.
 */
package com.alsadex.modules.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.util2.IntentLauncher;

public class AboutFragment extends GEBasicFragment<ModuleProvider, DefaultTheme>{

	private TextView aboutText;
	private ImageView logoImage;
	private AdvertImageView poweredImage;

	@Override
	public int getLayoutId() {
		return R.layout.about_fragment;
	}
	
	@Override
	public DefaultTheme createThemeHelper() {
		return DefaultTheme.getInstance();
	}
	
	@Override
	public ModuleProvider createDataModel() {
		// No provider is created, because nothing in this class reads a data model.
		return null;
	}
	
	@Override
	protected void onFragmentAttached() {
		super.onFragmentAttached();
		// Both records are made each time the fragment is attached, so a re-attach counts again.
		StatsRepository.getInstance().saveStat("INFO");
		XitiTracker.getInstance(getActivity()).trackPage("15", "A_propos");
	}	

	@Override
	protected void bindAdvertViews(View v) {
		super.bindAdvertViews(v);
		aboutText = (TextView) v.findViewById(R.id.textview_about);
		logoImage = (ImageView) v.findViewById(R.id.imageview_about_logo);
		poweredImage = (AdvertImageView) v.findViewById(R.id.powered_image);
	}
	
	@Override
	protected void hideAdverts() {
		super.hideAdverts();
		// The listener is set here rather than at binding, so the image reacts to taps only after
		// hideAdverts has run. poweredImage must already be bound by bindAdvertViews, or this call
		// fails on a null reference.
		poweredImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentLauncher.openWeb(getRootFragment().getActivity(),"http://publisher.example");
			}
		});
	}

	@Override
	protected String getTitle() {
		return Application.getInstance().getString(R.string.global_about);
	}
	
	@Override
	protected boolean shouldRefresh() {
		return false;
	}
	
	@Override
	protected boolean usesImageBackground() {
		return false;
	}
}
