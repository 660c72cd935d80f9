/*
 * Shows a per-event splash screen, then opens the main activity once the event data is ready and
 * any password and disclaimer checks are passed. Each resume starts a one-second timer and, when
 * the event has no local data, an init service. The flags dataReady and initRunning are read and
 * written under the activity's lock in onSplashTimeout and onInitDone, so proceed runs only after
 * both the timer has fired and the init service has reported success over EventBus. proceed loads
 * the event info and asks for a password, then a disclaimer, through dialogs whose accept buttons
 * call proceed again. It then shows an optional sponsor image for a clamped number of seconds
 * before startMainActivity. Picasso loads the splash background into the activity itself and the
 * sponsor into imageCallback, and each new image crossfades over the previous background.
 */
package com.alsadex.modules.start.splash;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.StringHelper;
import com.alsadex.common.animation.CrossfadeDrawable;
import com.alsadex.common.ids.IdFlagCount;
import com.alsadex.common.ids.TaggedIdFlag;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.extras.moobox.AbstractMooBoxActivity;
import com.alsadex.logging.core.Logger;
import com.alsadex.meditalger.R;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Startup;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.update.EventDataInitializer;
import com.alsadex.update.InfoEventHolder;
import com.alsadex.repository.StatsRepository;
import com.alsadex.util2.CollectionUtils;
import com.alsadex.util2.CryptoUtils;
import com.alsadex.util2.DeviceUtils;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Target for the splash background and OnClickListener for the sponsor link. The
 * sponsor image uses the separate imageCallback target so that its load callback can start the
 * hand-off timer.
 */
public class SplashActivity extends AbstractMooBoxActivity implements View.OnClickListener,
		Target {

	/** The info event. */
	InfoEvent infoEvent;

	/** The splash delay timer. */
	Timer timer;

	/** The spinner progress. */
	private ProgressBar progressBar;

	/** The progress container. */
	private LinearLayout progressContainer;

	/** The m event id. */
	long eventId;

	/** The m wait task. */
	private TimerTask delayTask;

	/** The m is data ready. */
	private boolean dataReady;

	/** The m is init running. */
	private boolean initRunning;

	/** The m event loader. */
	private InfoEventHolder eventLoader;

	/** The background view. */
	View backgroundView;

	/** The m progress visible. */
	private boolean progressVisible;

	/** The resumed. */
	boolean resumed;

	/** The sponsor shown. */
	boolean sponsorShown;

	/** The sponsor task. */
	TimerTask sponsorTask;

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra takes precedence over the application's current event. A zero id from both
		// sources is rejected at once, because every later lookup and preference key is per event.
		eventId = getIntent().getLongExtra("key_event_id", Application
				.getInstance().getCurrentEventId());

		if (eventId == 0)
			throw new IllegalArgumentException("Event ID can't be 0 here!");

		// setTheme must run before super.onCreate and setContentView to apply to the decor and
		// inflated views. Event 518 alone keeps the theme the activity was launched with.
		if (eventId != 518)
			setTheme(R.style.SplashTheme);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_fragment);

		trackSplashView();

		resumed = true;

		progressBar = (ProgressBar) findViewById(R.id.progressBar_splash_fragment_init);
		progressContainer = (LinearLayout) findViewById(R.id.linearLayout_splah_fragment_init);

		// The max of 100 is the scale for the counts from IdFlagCount events, which are written
		// straight into the bar.
		progressBar.setMax(100);

		// A one-element array lets the anonymous layout listener replace the URL with its
		// normalized form, since captured locals must be effectively final.
		final String[] splashImage = new String[] { getIntent()
				.getStringExtra("key_img_splash_port") };
		backgroundView = getWindow().getDecorView().findViewById(
				android.R.id.content);

		/** When the view is laid out, store its width/height ratio and scale, then load the splash image */
		backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// onGlobalLayout fires on every layout pass, so the listener removes
						// itself first; otherwise the images would reload and the scale would be
						// rewritten on each relayout.
						backgroundView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						// Width over height, for example 1080 / 2340 ≈ 0.46 on a portrait phone.
						// Only the ratio for the current orientation is stored.
						float ratio = (float) backgroundView.getWidth()
								/ backgroundView.getHeight();

						// scaling factor for in-app images on landscape devices
						float landscapeScale = Math.max(
								backgroundView.getWidth() / 1920f,
								backgroundView.getHeight() / 1080f);
						
						// scaling factor for in-app images on portrait devices
						float portraitScale = Math.max(
								backgroundView.getHeight() / 1920f,
								backgroundView.getWidth() / 1080f);

						// Scale against a 1920x1080 reference, larger axis wins. A 1280x720
						// landscape view gives max(0.667, 0.667) = 0.667; a 1080x2340 portrait
						// view gives max(2340/1920 ≈ 1.22, 1080/1080 = 1) ≈ 1.22.
						float scale;
						if (DeviceUtils.isLandscape()) {
							Application.getInstance().setRatioLandscape(ratio);
							scale = landscapeScale;
						} else {
							Application.getInstance().setRatioPortrait(ratio);
							scale = portraitScale;
						}

						Application.getInstance().setScale(scale);

						// Resize to the view's size with centerCrop, so the image fills the screen
						// without distortion, cropping the overflow.
						if (splashImage[0] != null) {
							splashImage[0] = StringHelper
									.normalize(splashImage[0]);
							PicassoHolder
									.getPicasso(SplashActivity.this)
									.load(splashImage[0])
									.resize(backgroundView.getWidth(),
											backgroundView.getHeight()).centerCrop()
									.into(SplashActivity.this);
						} else {
							// getIdentifier returns 0 when no drawable named splash exists, so the
							// check below then skips the load.
							int resId = getResources().getIdentifier("splash",
									"drawable", getPackageName());

							// the splash drawable is optional
							if (resId > 0) {
								PicassoHolder
										.getPicasso(SplashActivity.this)
										.load(resId)
										.resize(backgroundView.getWidth(),
												backgroundView.getHeight())
										.centerCrop().into(SplashActivity.this);
							}
						}

						// loading the sponsor image of the event
						loadSplashImage();
					}
				});

		progressVisible = false;
	}

	/**
	 * Load the sponsor image of the event, if any.
	 */
	final void loadSplashImage() {
        // Warms Picasso's cache with fetch() at the same size and crop that proceed uses later, so
        // the sponsor can appear quickly. Nothing happens while the event has no local data. Any
        // exception while reading leaves infoEvent null, which makes proceed read it again.
        if (EventDataInitializer.getInstance().hasEventData(
                eventId)) {
            try {
                infoEvent = new InfoEventHolder(eventId).getInfoEvent();
            } catch (Exception e) {
                infoEvent = null;
            }

            if (infoEvent != null
                    && !TextUtils.isEmpty(infoEvent
                            .getSpimg())) {
                String u = StringHelper.normalize(infoEvent.getSpimg());
                PicassoHolder.getPicasso(SplashActivity.this).load(u)
                        .resize(backgroundView.getWidth(), backgroundView.getHeight()).centerCrop()
                        .fetch();
            }
        }
    }

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	public void onResume() {
		resumed = true;
		// Reset so that proceed's UI runnable will load the sponsor again after a resume.
		sponsorShown = false;
		// Registered before scheduleSplashTimeout can start the init service, so its progress and
		// result events reach this activity.
		EventBus.getDefault().register(this);
		super.onResume();
		scheduleSplashTimeout();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onPause()
	 */
	@Override
	public void onPause() {
		resumed = false;
		EventBus.getDefault().unregister(this);

		// Leaving the screen ends the splash: the activity finishes itself on every pause, and
		// cancelling the timer discards any pending timeout or sponsor task.
		if (!isFinishing())
			finish();

		if (timer != null) {
			timer.cancel();
			timer.purge();
		}

		super.onPause();
	}

	/**
	 * Schedule the splash timeout.
	 */
	private void scheduleSplashTimeout() {
		// Cleared so that an init result arriving before this new timer fires does not proceed
		// early.
		dataReady = false;

		// startInitService sets initRunning, so onSplashTimeout will wait for onInitDone instead
		// of proceeding on its own.
		if (eventId != 0
				&& !EventDataInitializer.getInstance().hasEventData(
						eventId))
			startInitService(eventId);

		// Only one timeout task stays pending. A cancelled Timer cannot schedule again, so each
		// call creates a fresh one.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		delayTask = new TimerTask() {

			@Override
			public void run() {
				onSplashTimeout();
			}

		};
		// Fires after 1000 ms on the Timer's background thread, not on the UI thread.
		timer.schedule(delayTask, 1000);
	}

	/**
	 * On splash timeout.
	 */
	final void onSplashTimeout() {
		boolean go;
		// Paired with onInitDone: whichever of the two runs second sees the other's flag and calls
		// proceed. For example, if init is still running at 1 s, this sets dataReady and returns.
		// A later successful TaggedIdFlag then clears initRunning, sees dataReady and proceeds.
		synchronized (this) {
			dataReady = true;
			go = !initRunning;
		}

		if (go)
			proceed();
	}

	/**
	 * Proceed with app logic.
	 */
	final void proceed() {
		// May run on the timer thread, or on the UI thread after a dialog. The event info is read
		// here only when the earlier prefetch did not load it.
		if (infoEvent == null) {
			eventLoader = new InfoEventHolder(eventId);
			infoEvent = eventLoader.getInfoEvent();
		}

		// Missing event info is treated as broken local data. Both stored versions are zeroed and
		// the timeout is rescheduled, which starts the init service again whenever hasEventData
		// reports no data.
		if (infoEvent == null) {
			Logger.error("BigCrash, reinitializing");
			Application.getInstance().setVersion(eventId, 0);
			Application.getInstance().setVersionV4(eventId, 0);
			scheduleSplashTimeout();
		} else if (checkPassword() && checkDisclaimer()) {
			if (!TextUtils.isEmpty(infoEvent.getSpimg())) {
				XitiTracker.getInstance(this).trackPage("15", "Sponsor");
				// Picasso's into must be called on the main thread, hence runOnUiThread. The
				// sponsorShown check prevents a second load when proceed runs again.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!sponsorShown) {
							String u = StringHelper
									.normalize(infoEvent.getSpimg());

							PicassoHolder.getPicasso(SplashActivity.this)
									.load(u)
									.resize(backgroundView.getWidth(),
											backgroundView.getHeight()).centerCrop()
									.into(imageCallback);
						}
					}
				});
			} else {
				startMainActivity();
			}
		}
	}

	/**
	 * Check disclaimer.
	 *
	 * @return true, if disclaimer is OK (was accepted or not existing).
	 */
	private boolean checkDisclaimer() {
		// Acceptance is stored per event under disclaimer_<eventId>, so accepting once skips the
		// dialog on later launches. An empty disclaimer text needs no acceptance at all.
		boolean proceed = false;
		boolean accepted = Application.getInstance().getPrefs()
				.getBoolean("disclaimer_" + eventId, false);

		if (TextUtils.isEmpty(infoEvent.getDiscontent()) || accepted) {
			proceed = true;
		} else {
			CustomDialog dialog = CustomDialog.newTextInstance(infoEvent.getDistitle(), infoEvent
					.getDiscontent());
			// Not cancelable, so the user must either accept (store the flag, then proceed) or
			// decline (finish the activity).
			dialog.setCancelable(false);
			dialog.setPositiveText(getString(R.string.global_accept));
			dialog.setNegativeText(getString(R.string.global_decline));
			dialog.setNegativeAction(new DialogClickListener() {

				@Override
				public void onClick(Dialog dlg) {
					dlg.dismiss();
					SplashActivity.this.finish();
				}

			});
			dialog.setPositiveAction(new DialogClickListener() {

				@Override
				public void onClick(Dialog dlg) {
					SharedPreferences.Editor edit = Application.getInstance()
							.getPrefs().edit();
					edit.putBoolean("disclaimer_" + eventId, true);
					edit.commit();
					dlg.dismiss();
					proceed();
				}
			});

			dialog.show(getSupportFragmentManager(), "passwordDialog");
		}

		return proceed;
	}

	/**
	 * Save password.
	 *
	 * @param pw
	 *            the pw
	 */
	private void savePassword(String pw) {
		SharedPreferences.Editor edit = Application.getInstance().getPrefs().edit();
		// The stored value is the hash from the dialog, keyed per event; for example, event 42
		// uses key_entered_password_42.
		edit.putString(String.format("key_entered_password_%d", eventId), pw)
				.commit();
	}

	/**
	 * Checks if password is required.
	 *
	 * @return true, if is password required
	 */
	private boolean isPasswordRequired() {
		// A password is required only when the event defines a non-empty one and the value saved
		// for this event differs from it. Saved values are MD5 hashes compared directly with
		// getPassword(), so the event's password is held in that hashed form.
		return infoEvent != null && infoEvent.getPassword() != null
				&& infoEvent.getPassword().length() > 0
				&& !Application.getInstance().getPrefs()
						.getString(
								String.format("key_entered_password_%d",
										eventId), "")
						.equals(infoEvent.getPassword());
	}

	/**
	 * Check password.
	 *
	 * @return true, if password is OK (or not required)
	 */
	private boolean checkPassword() {
		boolean proceed = false;

		// Are we already authenticated?
		if (!isPasswordRequired()) {
			proceed = true;
		} else {
			// Show password dialog.
			CustomDialog dialog = CustomDialog.newInstance(
					getString(R.string.global_password),
					R.layout.dialog_password);
			dialog.setNegativeAction(new DialogClickListener() {

				@Override
				public void onClick(Dialog dlg) {
					dlg.dismiss();
					SplashActivity.this.finish();
				}

			});
			dialog.setPositiveAction(new DialogClickListener() {

				@Override
				public void onClick(Dialog dlg) {
					EditText pwEditText = (EditText) dlg
							.findViewById(R.id.passwd);
					String pwEnterd = pwEditText.getText().toString();

					// Hashed before comparison to match the stored form. A wrong entry only shows
					// a toast and leaves the dialog open for another try.
					pwEnterd = CryptoUtils.md5(pwEnterd);

					if (pwEnterd.equals(infoEvent.getPassword())) {
						savePassword(pwEnterd);
						dlg.dismiss();
						proceed();
					} else {
						Toast.makeText(SplashActivity.this,
								getString(R.string.global_password_invalid),
								Toast.LENGTH_LONG).show();
					}
				}

			});

			dialog.setCancelable(false);
			dialog.show(getSupportFragmentManager(), "passwordDialog");
		}

		return proceed;
	}

	/**
	 * Start the main activity.
	 */
	final void startMainActivity() {
		// When launched with key_restart_splash, the splash only closes itself and does not start
		// a new main activity.
		if (getIntent().getBooleanExtra("key_restart_splash", false)) {
			finish();
		} else {
			Intent intent = new Intent(this, GEMainActivity.class);

			List<Startup> startups = Application.getInstance()
					.getSession(eventId).getStartupDao().loadAll();

			intent.setAction(getIntent().getAction());

			Bundle extras = getIntent().getExtras();
			if (extras != null)
				intent.putExtras(extras);

			// Only a plain launch (ACTION_MAIN or no action) is redirected to the event's first
			// Startup record. Its action becomes key_dispatch_module, with the module and module
			// id as extras. Any other incoming action, and all extras, pass through unchanged.
			if ((Intent.ACTION_MAIN.equals(intent.getAction()) || TextUtils
					.isEmpty(getIntent().getAction()))
					&& !CollectionUtils.isEmpty(startups)) {
				Startup start = startups.get(0);
				if (start != null) {
					intent.setAction("key_dispatch_module");
					intent.putExtra("key_dispatch_module",
							start.getModule());
					intent.putExtra("key_dispatch_module_id",
							start.getModuleId());
				}
			}

			// CLEAR_TOP together with SINGLE_TOP reuses an existing main activity in the task,
			// delivering this intent to it instead of stacking a new instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(intent);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// This listener is attached only after a sponsor bitmap with a link is shown, so infoEvent
		// is set here. The click stat is saved only if the view intent starts; a malformed link or
		// a missing handler is logged and the splash stays.
		String spLink = infoEvent.getSplink();

		if (!TextUtils.isEmpty(spLink)) {
			try {
				Uri uri = Uri.parse(spLink);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));

				StatsRepository.getInstance().saveStat(eventId, "SPLASHC",
						null);
			} catch (Exception e) {
				Logger.error(e, "Error clicking on splash with url %s", spLink);
			}
		}
	}

	/**
	 * Track splash view
	 */
	protected void trackSplashView() {
		XitiTracker.getInstance(this).trackPage("15", "Splash");
	}

	/**
	 * Call it when init is done to proceed with the app.
	 */
	private void onInitDone() {
		boolean go;
		synchronized (this) {
			initRunning = false;
			go = dataReady;
		}

		if (go)
			proceed();
	}

	/**
	 * Show init-error dialog.
	 *
	 * @param errorMessage
	 *            the error message
	 */
	private void showInitError(String errorMessage) {
		// A null or empty label from the failed init event falls back to the generic init-data
		// error text.
		showExceptionDialog(
				null,
				TextUtils.isEmpty(errorMessage) ? Application.getInstance()
						.getString(R.string.err_init_data) : errorMessage);
	}

	/**
	 * Show exception dialog.
	 *
	 * @param title
	 *            the title
	 * @param message
	 *            the message
	 */
	public void showExceptionDialog(String title, String message) {
		final FragmentManager fm = getSupportFragmentManager();
		final ExceptionDialog dlg = ExceptionDialog.newInstance(null, title,
				message);

		// Confirming closes the splash; cancelling only dismisses the dialog.
		dlg.setListener(new ExceptionDialog.ExceptionActionListener() {

			@Override
			public void onExceptionConfirmed() {
				finish();
			}

			@Override
			public void onExceptionCancelled() {
				dlg.dismiss();
			}

		});

		// Posting to the main looper lets callers on any thread show the dialog, because fragment
		// transactions must run on the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				dlg.show(fm, "exception");
			}
		});
	}

	/**
	 * Start init service.
	 *
	 * @param eventId
	 *            the event id
	 */
	private void startInitService(long eventId) {
		// Set before the service starts, so a timeout that fires in between waits for the init
		// result.
		initRunning = true;

		Intent serviceIntent = new Intent(this,
				MultipleInitUpdateIntentService.class);
		serviceIntent.putExtra("key_event_id", eventId);
		serviceIntent.putExtra("key_isinit", true);
		startService(serviceIntent);
	}

	/**
	 * Show spinner.
	 */
	private void showProgress() {
		progressVisible = true;

		Animation animation = null;
		// A missing or unloadable animation is ignored, and the container still becomes visible
		// without one.
		try {
			animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_from_top);
		} catch (Exception e) {
		}

		if (animation != null)
			progressContainer.startAnimation(animation);

		progressContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Hide progress.
	 */
	private void hideProgress() {
		progressVisible = false;

		Animation animation = null;
		try {
			// As in showProgress, a failed animation load only skips the slide-out; the container
			// is hidden either way.
			animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_top);
		} catch (Exception e) {
		}

		if (animation != null)
			progressContainer.startAnimation(animation);
		progressContainer.setVisibility(View.GONE);
	}

	/**
	 * Set background image.
	 *
	 * @param bitmap
	 *            the new background image
	 */
	private void setBackgroundImage(Bitmap bitmap) {
		// With no current background the bitmap is set directly, without a fade. Otherwise the
		// existing drawable is wrapped once in a CrossfadeDrawable, or reused if it already is
		// one, and faded to the new bitmap over 200. Reuse keeps successive loads, such as the
		// splash and then the sponsor, on one crossfader.
		Drawable oldDrawable = backgroundView.getBackground();
		Drawable newDrawable;
		if (oldDrawable != null) {
			if (!(oldDrawable instanceof CrossfadeDrawable))
				newDrawable = new CrossfadeDrawable(oldDrawable);
			else
				newDrawable = oldDrawable;
		} else {
			newDrawable = new BitmapDrawable(getResources(), bitmap);
		}
		backgroundView.setBackgroundDrawable(newDrawable);

		if (newDrawable instanceof CrossfadeDrawable) {
			CrossfadeDrawable crossfader = (CrossfadeDrawable) newDrawable;
			crossfader.transitionTo(
					new BitmapDrawable(getResources(), bitmap), 200);
		}
	}

	/** The image callback. */
	Target imageCallback = new Target() {

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			// A failed sponsor load goes straight to the main activity, but only while the splash
			// is resumed.
			if (resumed)
				startMainActivity();
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {

		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
			// Callbacks arriving after onPause are ignored, since the activity is finishing by
			// then.
			if (resumed) {
				setBackgroundImage(bitmap);
				sponsorShown = true;

				if (!TextUtils.isEmpty(infoEvent.getSplink()))
					backgroundView.setOnClickListener(SplashActivity.this);
				else
					backgroundView.setOnClickListener(null);

				if (timer == null)
					timer = new Timer();

				// Delay example: getSptime() of 0 or less gives 1 * 1000 = 1000 ms, 4 gives 4000
				// ms, and 25 gives 10000 ms. When the task fires, the splash hands over to the
				// main activity if it is still resumed.
				sponsorTask = new TimerTask() {

					@Override
					public void run() {
						if (resumed)
							startMainActivity();
					}

				};

				// sponsor shown for 1 to 10 seconds, never a negative delay
				timer.schedule(
						sponsorTask,
						Math.max(1,
								Math.min(10, infoEvent.getSptime().intValue()))
								* 1000);
			}
		}

	};

	/* (non-Javadoc)
	 * @see com.squareup.picasso.Target#onBitmapLoaded(android.graphics.Bitmap, com.squareup.picasso.Picasso.LoadedFrom)
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
		// Receives the splash background requested in onCreate's layout listener and fades it in
		// over any placeholder.
		setBackgroundImage(bitmap);
	}

	/* (non-Javadoc)
	 * @see com.squareup.picasso.Target#onBitmapFailed(android.graphics.drawable.Drawable)
	 */
	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
	}

	/* (non-Javadoc)
	 * @see com.squareup.picasso.Target#onPrepareLoad(android.graphics.drawable.Drawable)
	 */
	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		// Sets the placeholder on the content view. A null placeholder clears the background, so
		// the splash bitmap that follows is then set without a fade.
		findViewById(android.R.id.content).setBackgroundDrawable(
				placeHolderDrawable);
	}

	/**
	 * On event.
	 *
	 * @param e
	 *            the event
	 */
	public void onEventMainThread(TaggedIdFlag e) {
		// Events for other event ids are ignored. A result event ends the progress display:
		// success lets proceed run if the timeout has already passed, and failure shows the error
		// dialog instead.
		if (e.getId() == eventId) {
			hideProgress();

			if (e.isEnabled())
				onInitDone();
			else
				showInitError(e.getLabel());
		}
	}

	/**
	 * On event per count.
	 *
	 * @param e
	 *            the event
	 */
	public void onEventMainThread(IdFlagCount e) {
		// The bar is shown on the first update. An enabled event sets its count against the max of
		// 100; a disabled one switches the bar to indeterminate.
		if (e.getId() == eventId) {
			if (!progressVisible)
				showProgress();

			if (e.isEnabled()) {
				progressBar.setIndeterminate(false);
				progressBar.setProgress(e.getCount());
			} else {
				progressBar.setIndeterminate(true);
			}
		}
	}

}
