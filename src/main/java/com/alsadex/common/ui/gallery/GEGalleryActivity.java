/*
 * Hosts a GEGalleryFragment, created through startPendingService and registered under a fixed tag,
 * and chooses the light theme only when the media theme's fill color is not dark.
 */
package com.alsadex.common.ui.gallery;

import android.support.v4.app.Fragment;

import com.alsadex.home.buttons.MediaTheme;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEBasicFragmentActivity;
import com.alsadex.util2.ColorUtils;

public class GEGalleryActivity extends GEBasicFragmentActivity {
	
	@Override
    protected Fragment createFragment() {
        return startPendingService();
    }
	
	@Override
	protected boolean useLightTheme() {
		return !ColorUtils.isColorDark(MediaTheme.getMediaInstance().getFillColor());
	}
	
	protected GEBasicFragment startPendingService() {
        return new GEGalleryFragment();
    }
	

	@Override
	protected String getFragmentTag() {
		return "ge_gallery_fragment";
	}
}
