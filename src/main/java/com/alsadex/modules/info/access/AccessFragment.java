/*
 * Shows an event's access directions as HTML in a WebView layered over a Google MapView, and lets
 * the user slide the text away to reveal the map and slide it back. The MapView's lifecycle is
 * forwarded by hand from the fragment's own lifecycle methods. The state field tracks the text
 * panel: onResume sets it from whether access text exists, togglePanel, showPanel and hidePanel
 * animate the translationY of the scroll container and the map, and the animator listeners commit
 * the end state. WithTextEvent and MapOnlyEvent tell InfoModuleFragment which mode is showing, and
 * CenterMapEvent and PanelToggleEvent drive the camera and the first slide.
 */
package com.alsadex.modules.info.access;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alsadex.common.ui.animation.ViewTranslator;
import com.alsadex.common.ui.views.ListenableScrollView;
import com.alsadex.common.ui.views.OnScrollChangedListener;
import com.alsadex.data.design.theme.HomeTheme;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.EventInfoModel;
import com.alsadex.repository.StatsRepository;
import com.alsadex.errors.GenericApiException;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.info.CenterMapEvent;
import com.alsadex.modules.info.MapOnlyEvent;
import com.alsadex.modules.info.WithTextEvent;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.util2.DeviceUtils;
import de.greenrobot.event.EventBus;

public class AccessFragment extends GEBasicFragment {

	/**
	 * overviewCamera (zoom 11) and detailCamera (zoom 13) both target the event's coordinates;
	 * hidePanel overwrites detailCamera with the user's current view.
	 */
	private CameraPosition overviewCamera;
	private CameraPosition detailCamera;
	private GoogleMap googleMap;
	private LatLng location;
	/**
	 * Set in setupMap only when the event has coordinates and the Google services check passes;
	 * the lifecycle methods switch the location layer only when this is true.
	 */
	private boolean locationEnabled;
	private float latitude;
	private float longitude;
	PanelState state;
	private AnimatorSet showAnimator;
	private AnimatorSet hideAnimator;
	/**
	 * True when the access text is non-empty; togglePanel does nothing while it is false.
	 */
	private boolean hasDescription;

	MapView map;
	private WebView webView;
	ListenableScrollView scrollContainer;
	View overlayView;

	@Override
	public DefaultTheme createThemeHelper() {
		return fadeInContent();
	}

	@Override
	public ModuleProvider createDataModel() {
		return getInfoModel();
	}
	
	@Override
	protected boolean shouldRetainInstance() {
		return false;
	}

	@Override
	protected void hideAdverts() {
		if (map != null) {
			// The MapView needs its own onCreate before use; the null bundle means no saved map
			// state is restored.
			map.onCreate(null);
		}

		String access = (EventInfoModel.getInstance().getAccess());
		
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// The access text goes into the body as it is; the viewport meta tag fixes the page scale
		// at 1.
		String html = "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header><body>"
				+ access + "</body></html>";
		
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (map != null) {
			map.onDestroy();
		}
	}

	protected boolean shouldShowProgress() {
		return false;
	}

	@Override
	protected boolean shouldRefresh() {
		return false;
	}

	@Override
	protected boolean usesImageBackground() {
		return false;
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Cleared so that initMap fetches and sets up the map again for this instance.
		googleMap = null;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (map != null) {
			map.onResume();
			// map.onResume runs before initMap, and initMap only sets up the map while googleMap
			// is still null.
			initMap();
			if (locationEnabled) {
				// The location layer was switched off on pause or stop.
				googleMap.setMyLocationEnabled(true);
			}
		}
		latitude = EventInfoModel.getInstance().getLatitude();
		longitude = EventInfoModel.getInstance().getLongitude();
		// The cameras are rebuilt on each resume from the current model coordinates, which
		// replaces any detail camera saved by hidePanel.
		overviewCamera = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(11).build();
		detailCamera = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(13).build();

		// With text, the text starts over the map (HIDDEN) and waits for the WebView's layout
		// before the first slide; without text, the map is brought to the front and the owner is
		// told the view is map-only.
		if (! TextUtils.isEmpty(EventInfoModel.getInstance().getAccess())) {
			state = PanelState.HIDDEN;
			hasDescription = true;
			overlayView.setOnClickListener(overlayClickListener);
			EventBus.getDefault().post(new WithTextEvent());
			watchLayout(webView);
		} else {
			state = PanelState.VISIBLE;
			hasDescription = false;
			if (map != null) {
				map.bringToFront();
			}
			scrollContainer.setVisibility(View.INVISIBLE);
			EventBus.getDefault().post(new MapOnlyEvent());
		}
	}

	@Override
	public void onPause() {
		if (map != null) {
			if (locationEnabled) {
				// The location layer is switched off while the fragment is paused; onResume
				// switches it back on.
				googleMap.setMyLocationEnabled(false);
			}
			map.onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if (map != null && locationEnabled) {
			googleMap.setMyLocationEnabled(false);
		}
		super.onStop();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (map != null) {
			map.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	private void watchLayout(final View v) {
		final View view = v;

		ViewTreeObserver vto = view.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					// The listener removes itself on each pass, so it fires once per registration
					// and registers again until the view has a height.
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// not measured yet: wait for the next layout pass
					if (view.getMeasuredHeight() == 0) {
						watchLayout(view);
					} else {
						// Handled by onEventMainThread(PanelToggleEvent) below, which plays the
						// first slide.
						EventBus.getDefault().post(new PanelToggleEvent(AccessFragment.this));
					}
				}
			});
		}
	}

	public HomeTheme fadeInContent() {
		return HomeTheme.getInstance();
	}

	public EventInfoModel getInfoModel() {
		return EventInfoModel.getInstance();
	}

	@Override
	public boolean isCustomBackEnabled() {
		boolean ret = false;

		if (map != null) {
			// && binds tighter than ||, so the test is (hasDescription and VISIBLE) or
			// ANIMATING_SHOWING; in those states togglePanel calls hidePanel and the back press
			// counts as handled.
			if (hasDescription && state == PanelState.VISIBLE || state == PanelState.ANIMATING_SHOWING) {
				togglePanel(true);
				ret = true;
			}
		}

		return ret;
	}

	private void initMap() {
		if (googleMap == null) {
			// If getMap returns null, googleMap stays null and the next resume tries again.
			googleMap = map.getMap();
			if (googleMap != null) {
				setupMap();
			}
		}
	}

	private void setupMap() {
		try {
			// Initialised before any CameraUpdateFactory use; a missing Play Services error is
			// only printed.
			MapsInitializer.initialize(getRootFragment().getActivity());
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}

		latitude = EventInfoModel.getInstance().getLatitude();
		longitude = EventInfoModel.getInstance().getLongitude();
		overviewCamera = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(11).build();
		detailCamera = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(13).build();

		// latitude and longitude both 0: no address for the event, no marker to put
		if (!(latitude == 0 && longitude == 0)) {
			location = new LatLng(latitude, longitude);
			googleMap.addMarker(new MarkerOptions().position(location));
			// Animates to the overview camera over 2000 ms.
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(overviewCamera), 2000, null);

			try {
				DeviceUtils.checkGoogleServices();
				locationEnabled = true;
			} catch (GenericApiException e) {
				locationEnabled = false;
			}
		}

		if (locationEnabled) {
			googleMap.setMyLocationEnabled(true);
		}
	}

	public void resetCamera() {
		// location is set only when setupMap placed a marker, so without coordinates the camera is
		// not moved.
		if (map != null && location != null) {
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(overviewCamera));
		}
	}

	@Override
	 public int getLayoutId() {
		return (DeviceUtils.isTablet() ? R.layout.access_fragment
				: R.layout.access_fragment_without_map);
	}
	
	@Override
	protected void bindAdvertViews(View contentView) {
		map = (MapView) contentView.findViewById(R.id.map);
		webView = (WebView) contentView.findViewById(R.id.webview);
		scrollContainer = (ListenableScrollView) contentView
				.findViewById(R.id.layout_webview_container);
		overlayView = contentView.findViewById(R.id.view_invisible);

		// The scroll listener is attached only when the layout has the container.
		if (scrollContainer != null) {
			scrollContainer.setOnScrollChangedListener(scrollListener);
		}
	}
	
	private void togglePanel(boolean animate) {
		if (hasDescription) {
			// A panel that is hiding counts as hidden, so a tap during the hide turns it around
			// into a show; every other state leads to a hide.
			if (state == PanelState.HIDDEN || state == PanelState.ANIMATING_HIDING) {
				showPanel(animate);
			} else {
				hidePanel(animate);
			}
		}
	}

	private int getPanelOffset() {
		// For example, with a container 800 px high and an overlay 300 px high, the offset is 500.
		return scrollContainer.getMeasuredHeight() - overlayView.getMeasuredHeight();
	}

	private void showPanel(boolean animate) {
		int offset = getPanelOffset();

		if (animate) {
			cancelAnimations();

			showAnimator = new AnimatorSet().setDuration(350);

			// With a single value, the animation runs from the current translation, pushing the
			// text down by the offset while the map returns to 0.
			ObjectAnimator scrollAnimator = ObjectAnimator.ofFloat(scrollContainer, "translationY", new float[] { offset });
			scrollAnimator.setDuration(350);

			ObjectAnimator mapAnimator = ObjectAnimator.ofFloat(map, "translationY", new float[] { 0 });
			mapAnimator.setDuration(350);

			showAnimator.playTogether(scrollAnimator, mapAnimator);
			showAnimator.addListener(showAnimatorListener);
			showAnimator.start();

			// Zooms in to the detail camera over 1000 ms while the map is revealed.
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(detailCamera), 1000, null);
		} else {
			// Without animation the end state is set directly and no listener runs.
			ViewTranslator.translateY(scrollContainer, scrollContainer.getMeasuredHeight());
			ViewTranslator.translateY(map, 0);
			overlayView.setOnClickListener(null);
			overlayView.setClickable(false);
			state = PanelState.VISIBLE;
		}
		scrollContainer.setSelected(false);
	}

	private void hidePanel(boolean animate) {
		int offset = getPanelOffset();

		if (animate) {
			cancelAnimations();

			hideAnimator = new AnimatorSet().setDuration(350);

			ObjectAnimator scrollAnimator = ObjectAnimator.ofFloat(scrollContainer, "translationY", new float[] { offset, 0 });
			scrollAnimator.setDuration(350);

			// With an offset of 500 the map moves up 250; integer division truncates toward zero,
			// so 501 also gives -250.
			ObjectAnimator mapAnimator = ObjectAnimator.ofFloat(map, "translationY", new float[] { -offset / 2 });

			mapAnimator.setDuration(350);

			hideAnimator.playTogether(scrollAnimator, mapAnimator);
			hideAnimator.addListener(hideAnimatorListener);
			hideAnimator.start();

			// Keeps the user's current view as the detail camera, so the next show returns to it.
			detailCamera = googleMap.getCameraPosition();
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(overviewCamera), 1000, null);
		} else {
			ViewTranslator.translateY(scrollContainer, 0);
			ViewTranslator.translateY(map, -offset / 2);
			overlayView.setOnClickListener(overlayClickListener);
			state = PanelState.HIDDEN;
		}
		scrollContainer.setSelected(false);
	}

	View.OnClickListener overlayClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			togglePanel(true);
		}

	};

	private void cancelAnimations() {
		// Cancelling a running set makes its listener record the cancel, so that listener's
		// onAnimationEnd skips its end-state changes.
		if (showAnimator != null && showAnimator.isStarted()) {
			showAnimator.cancel();
		}

		if (hideAnimator != null && hideAnimator.isStarted()) {
			hideAnimator.cancel();
		}
	}

	private Animator.AnimatorListener showAnimatorListener = new Animator.AnimatorListener() {

		// cancelled is set in onAnimationCancel and checked in onAnimationEnd, so the end skips its
		// end-state changes after a cancel. onAnimationStart clears it for each new run.
		private boolean cancelled = false;

		@Override
		public void onAnimationStart(Animator arg0) {
			cancelled = false;
			state = PanelState.ANIMATING_SHOWING;
			// The owner is told the view is map-only when the show starts, not when it ends.
			EventBus.getDefault().post(new MapOnlyEvent());

			overlayView.setOnClickListener(null);
			overlayView.setClickable(false);
		}

		@Override
		public void onAnimationEnd(Animator arg0) {
			if (!cancelled) {
				map.bringToFront();
				scrollContainer.setVisibility(View.INVISIBLE);
				state = PanelState.VISIBLE;
			}
		}

		@Override
		public void onAnimationCancel(Animator arg0) {
			cancelled = true;
		}

		@Override
		public void onAnimationRepeat(Animator arg0) {
			// do nothing
		}

	};

	private Animator.AnimatorListener hideAnimatorListener = new Animator.AnimatorListener() {

		private boolean cancelled = false;

		@Override
		public void onAnimationStart(Animator arg0) {
			cancelled = false;
			state = PanelState.ANIMATING_HIDING;
			// The container is brought to the front and made visible at the start, so the text can
			// be seen while it slides.
			scrollContainer.bringToFront();
			scrollContainer.setVisibility(View.VISIBLE);
			EventBus.getDefault().post(new WithTextEvent());
		}

		@Override
		public void onAnimationEnd(Animator arg0) {
			if (!cancelled) {
				overlayView.setOnClickListener(overlayClickListener);
				state = PanelState.HIDDEN;
			}

		}

		@Override
		public void onAnimationCancel(Animator arg0) {
			cancelled = true;
		}

		@Override
		public void onAnimationRepeat(Animator arg0) {
			// do nothing
		}

	};

	private OnScrollChangedListener scrollListener = new OnScrollChangedListener() {

		@Override
		public void onScrollChanged(int x, int y, int oldX, int oldY) {
			// Reacts only when y crosses the overlay height: with a 300 px overlay in HIDDEN
			// state, scrolling from 250 to 320 hides the map, and scrolling back below 300 shows
			// it again.
			int offset = overlayView.getMeasuredHeight();

			if (state == PanelState.HIDDEN && y >= offset && oldY < offset) {
				map.setVisibility(View.INVISIBLE);
			} else if (y < offset && oldY >= offset) {
				map.setVisibility(View.VISIBLE);
			}
		}

	};

	
	@Override
	protected void onFragmentAttached() {
		super.onFragmentAttached();
		// Records a stat and a page view each time the fragment is attached.
		StatsRepository.getInstance().saveStat("TINFOA");
		XitiTracker.getInstance(getRootFragment().getActivity()).trackPage("7", "Acces");
	}
	
	public void onEventMainThread(CenterMapEvent event) {
		resetCamera();
	}

	/**
	 * Plays the same slide as hidePanel's animated branch, with hideAnimatorListener, so it ends
	 * in HIDDEN with the overlay clickable; unlike hidePanel, it cancels no running animation and
	 * does not save the detail camera.
	 */
	public void onEventMainThread(PanelToggleEvent event) {
		if (map != null) {
			int offset = getPanelOffset();

			AnimatorSet animator = new AnimatorSet().setDuration(350);

			ObjectAnimator scrollAnimator = ObjectAnimator.ofFloat(scrollContainer, "translationY",
					new float[] { offset, 0 });
			scrollAnimator.setDuration(350);

			ObjectAnimator mapAnimator = ObjectAnimator.ofFloat(map, "translationY", new float[] { -offset / 2 });
			mapAnimator.setDuration(350);

			animator.playTogether(scrollAnimator, mapAnimator);
			animator.addListener(hideAnimatorListener);
			animator.start();

			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(overviewCamera), 1000, null);
		}
	}
}
