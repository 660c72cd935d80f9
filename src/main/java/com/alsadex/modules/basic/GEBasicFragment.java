/*
 * Abstract base for module screens that wraps a subclass layout in a shared frame, themes the
 * action bar and window background, runs a load task and rotates top and bottom advert images.
 * Subclasses supply the layout id, theme helper and data model; the latter two are created on
 * first access and then cached. onAttach captures the activity content view, which the lifecycle,
 * configuration and background code all use afterwards. onResume registers a layout listener and
 * the event bus, restarts an interrupted load and reloads adverts, while onPause undoes those
 * registrations and cancels tracked tasks and advert timers. The fragment is also the Picasso
 * Target for background images and the listener of its own transition animations.
 */
package com.alsadex.modules.basic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.devspark.appmsg.AppMsg;
import android.animation.ObjectAnimator;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.animation.CrossfadeDrawable;
import com.alsadex.common.ids.IdFlag;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.logging.core.Logger;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.meditalger.R;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCfg;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.util2.CollectionUtils;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.Orientation;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class GEBasicFragment<T extends ModuleProvider, V extends DefaultTheme> extends SherlockFragment implements
        Animation.AnimationListener, Target {

    /**
     * Shared interpolators; the decelerating pair drives the scale and alpha halves of
     * createZoomFadeAnimation.
     */
    static final Interpolator sDecelerateStrong = new DecelerateInterpolator(2.5f);
    static final Interpolator sDecelerateMedium = new DecelerateInterpolator(1.5f);
    static final Interpolator sAccelerateStrong = new AccelerateInterpolator(2.5f);
    static final Interpolator sAccelerateMedium = new AccelerateInterpolator(1.5f);

    protected boolean launchedByNfc;
    protected boolean launchedByQrCode;
    protected String nfcQrCodeAction;
    /**
     * True while no transition animation runs: set on each onCreateAnimation and animation end,
     * cleared on start or repeat.
     */
    private boolean animationIdle;
    /**
     * Set in onPause and cleared in onCreate and onResume.
     */
    boolean paused;

    private V themeHelper;
    private T dataModel;
    private LoadTask loadTask;
    /**
     * Records in onPause whether the load task was still unfinished, so onResume knows whether to
     * restart it.
     */
    private boolean loadInterrupted;
    /**
     * When true at the end of a transition, pendingObject is handed to onPendingReady and the view
     * fades in; reset to false on each onCreateView.
     */
    boolean pendingCrossfade;
    Object pendingObject;
    private ContentLayoutListener layoutListener;
    /**
     * Created by the first trackTask call; holds the threads and AsyncTasks that
     * cancelRunningTasks stops on pause.
     */
    private CopyOnWriteArrayList<Object> runningTasks;
    /**
     * The activity's android.R.id.content view, captured in onAttach; it carries the layout
     * listener, the window background and the action bar padding after configuration changes.
     */
    protected View rootContent;
    /**
     * The view returned from onCreateView, either the wrapper or the bare layout; it is the target
     * of the fade-in.
     */
    private View fragmentView;

    public abstract int getLayoutId();

    /**
     * Creates the theme helper used by this fragment.
     */
    protected abstract V createThemeHelper();

    protected abstract T createDataModel();

    protected boolean shouldRefresh() { return true; }

    protected boolean usesImageBackground() { return true; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Launch flags come from the hosting activity's intent and default to false; the action
        // string is null when the extra is absent.
        launchedByNfc = getActivity().getIntent().getBooleanExtra("key_nfc", false);
        launchedByQrCode = getActivity().getIntent().getBooleanExtra("key_qrcode", false);
        nfcQrCodeAction = getActivity().getIntent().getStringExtra("key_nfcqrcode_action");

        paused = false;
        animationIdle = true;
        super.onCreate(savedInstanceState);

        // Retention is decided once at creation from the subclass hook.
        setRetainInstance(shouldRetainInstance());
    }

    /**
     * Stores the adapter view's first visible position in the arguments bundle, and for a ListView
     * also the pixel top of its first child, so restoreScrollState can return to the same offset.
     * Nothing is stored when getAdapterView returns null.
     */
    public void saveScrollState() {
        Bundle state = getArguments();
        if (state == null) {
            state = new Bundle();
        }

        AdapterView view = getAdapterView();
        if (view != null) {
            state.putInt("state_position", view.getFirstVisiblePosition());
            if (view instanceof ListView) {
                View listChild = view.getChildAt(0);
                if (listChild != null) {
                    state.putInt("state_position_from_top", listChild.getTop());
                }
            }
        }
    }

    /**
     * Redefine in the child class to return true if instance needs to be retained.
     *
     * @return false if instance should not be retained
     */
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root fragment nests its layout in the shared fragment_layout wrapper, whose top
        // padding is the action bar height only while the theme shows the bar; a child fragment
        // inflates its layout directly.
        if (isRootFragment()) {
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_layout, container, false);
            assert root != null;
            root.setPadding(root.getPaddingLeft(),
                    getThemeHelper().isVisible() ? getResources().getDimensionPixelSize(R.dimen.abs__action_bar_default_height) : 0,
                    root.getPaddingRight(), root.getPaddingBottom());

            View content = inflater.inflate(getLayoutId(), root, false);
            // Height 0 with weight 1 lets the content take all space the wrapper leaves; the cast
            // needs the wrapper root to be a LinearLayout. Index 1 places it after the wrapper's
            // first child.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.weight = 1;
            root.addView(content, 1);

            fragmentView = root;
        } else {
            fragmentView = inflater.inflate(getLayoutId(), container, false);
        }

        // Advert views are looked up in the new view and hidden until showAdverts has data for
        // them.
        bindAdvertViews(fragmentView);
        hideAdverts();

        //crossfade
        pendingCrossfade = false;

        //load task
        final boolean startTask = shouldLoadOnCreate();
        if (startTask) {
            startLoadTask();
        }

        return fragmentView;
    }

    @Override
    public void onAttach(final Activity activity) {
        // Captured before super so every later lifecycle call can rely on it.
        rootContent = activity.findViewById(android.R.id.content);
        super.onAttach(activity);
        onFragmentAttached();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Background and action bar are set up only by the root fragment, so nested fragments do
        // not override them.
        if (isRootFragment()) {
            applyBackground();

            if (getSherlockActivity().getSupportActionBar() != null) {
                updateActionBar();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Enables options-menu callbacks so onOptionsItemSelected receives the home button.
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Walks up the parent fragments and returns the top-most one.
     *
     * @return the root fragment
     */
    public Fragment getRootFragment() {
        // Climbs getParentFragment until it returns null: for this inside B inside A it returns A,
        // and for a root fragment it returns this.
        Fragment root = this, prev = this;
        while ((root = root.getParentFragment()) != null) {
            prev = root;
        }
        return prev;
    }

    @Override
    public void onPause() {
        // Each step here undoes a registration made in onResume.
        rootContent.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        // A load task that has not yet finished at pause is marked interrupted before
        // cancelRunningTasks cancels it.
        loadInterrupted = loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
        cancelRunningTasks();

        // Timers are cancelled here but left in place; showAdverts replaces them on the next
        // advert load.
        if (topTimer != null) {
            topTimer.cancel();
        }

        if (bottomTimer != null) {
            bottomTimer.cancel();
        }

        // Pairs with the register call in onResume, so IdFlag events arrive only while resumed.
        EventBus.getDefault().unregister(this);

        paused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        AppMsg.cancelAll();
        // Saved on stop so restoreScrollState can reapply the position when the view returns.
        saveScrollState();
    }

    @Override
    public void onResume() {
        // A new listener each time, since onPause removed the previous one.
        layoutListener = new ContentLayoutListener(this);
        rootContent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        if (getActivity() instanceof GEMainActivity) {
            ((GEMainActivity) getActivity()).consumeSuppressBackStack();
        }

        paused = false;
        EventBus.getDefault().register(this);
        super.onResume();

        // Restarts the load only when onPause found it unfinished and it was cancelled, meaning
        // the pause cut it off rather than it completing.
        if (loadTask != null && loadTask.isCancelled() && loadInterrupted) {
            startLoadTask();
        }

        // Adverts are refreshed on every resume of a root fragment that allows refresh.
        if (isRootFragment() && shouldRefresh()) {
            loadAdverts();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isRootFragment()) {
            // Recomputes the top padding with the same rule as onCreateView, but on the activity
            // content view.
            rootContent.setPadding(rootContent.getPaddingLeft(),
                    getThemeHelper().isVisible() ? getResources().getDimensionPixelSize(R.dimen.abs__action_bar_default_height) : 0,
                    rootContent.getPaddingRight(), rootContent.getPaddingBottom());
        }
    }

    public void applyBackground() {
        if (isRootFragment()) {
            // This fragment is passed along. Its onBitmapLoaded and onPrepareLoad methods crossfade a
            // drawable onto rootContent.
            if (usesImageBackground()) {
                getThemeHelper().applyBackground(rootContent, getActivity(), this);
            } else {
                // Without an image background the content view gets a plain color from
                // getBackgroundColor.
                rootContent.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Gives subclasses the outgoing view before it is destroyed.
        onViewRecycled(getView());
        super.onDestroyView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        animationIdle = true;

        // An animation supplied by the transaction takes priority; only the listener is attached
        // to it.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        if (anim != null) {
            anim.setAnimationListener(this);
            return anim;
        }

        if (transit == 0) {
            return null;
        }

        // Example: TRANSIT_FRAGMENT_OPEN with enter true maps to 1, which fades in while shrinking
        // from 112.5% to full size; fade transits map to 5 or 6, which reach the default case and
        // give no animation.
        int idx = getTransitIndex(transit, enter);
        if (idx < 0) {
            return null;
        }

        switch (idx) {
            case 1:
                anim = createZoomFadeAnimation(getActivity(), 1.125f, 1.0f, 0, 1);
                break;

            case 2:
                anim = createZoomFadeAnimation(getActivity(), 1.0f, 0.975f, 1, 0);
                break;

            case 3:
                anim = createZoomFadeAnimation(getActivity(), 0.975f, 1.0f, 0, 1);
                break;

            case 4:
                anim = createZoomFadeAnimation(getActivity(), 1.0f, 1.075f, 1, 0);
                break;

            default:
                anim = null;
        }

        if (anim != null) {
            anim.setAnimationListener(this);
        }

        return anim;
    }

    /**
     * Builds a 220 ms animation that scales around the view's centre and fades between the given
     * alphas. Passing false to the set lets each child keep its own decelerating interpolator.
     */
    static Animation createZoomFadeAnimation(final Context context,
                                             final float scalefrom, final float scaleTo,
                                             final float alphafrom, final float alphaTo) {
        final AnimationSet animSet = new AnimationSet(false);
        ScaleAnimation anim = new ScaleAnimation(scalefrom, scaleTo, scalefrom, scaleTo,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(sDecelerateStrong);
        anim.setDuration(220);
        animSet.addAnimation(anim);

        AlphaAnimation alpha = new AlphaAnimation(alphafrom, alphaTo);
        alpha.setInterpolator(sDecelerateMedium);
        alpha.setDuration(220);
        animSet.addAnimation(alpha);
        return animSet;
    }

    /**
     * Maps a transit and direction to the case numbers used by onCreateAnimation, or -1 for any
     * other transit.
     */
    public static int getTransitIndex(int transit, boolean enter) {
        switch (transit) {
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                return enter ? 1 : 2;

            case FragmentTransaction.TRANSIT_FRAGMENT_FADE:
                return enter ? 5 : 6;

            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                return enter ? 3 : 4;
        }
        return -1; // Unknown transition.
    }

    /**
     * Reads the event id from the root fragment's activity intent, falling back to the
     * application's current event id when the extra is missing.
     */
    public long getEventId() {
        return getRootFragment().getActivity().getIntent()
                .getLongExtra("key_event_id", Application.getInstance().getCurrentEventId());
    }

    /**
     * Each call makes a new LoadTask and tracks it, so a pause cancels it through
     * cancelRunningTasks.
     */
    protected void startLoadTask() {
        loadTask = new LoadTask(this);
        trackTask(loadTask);
        loadTask.executeTask(new Void[0]);
    }

    /**
     * Empties the data model, creating it first if needed; the return value is always null.
     */
    protected Object clearModel() {
        if (getDataModel() != null) {
            getDataModel().clear();
        }
        return null;
    }

    protected void onDataChanged() {
    }

    protected void onPendingReady(final Object pending) {
    }

    protected void onFragmentAttached() {
    }

    protected void onViewRecycled(final View view) {
    }

    protected boolean shouldLoadOnCreate() {
        return true;
    }

    /**
     * Animates the fragment view's alpha to 1 over the platform's short animation time; any
     * failure is logged instead of thrown.
     */
    void pendingCrossfadingTask() {
        if (fragmentView != null) {
            try {
                // Fade in the whole fragment view
                ObjectAnimator.ofFloat(fragmentView, "alpha", new float[]{1})
                        .setDuration((long) getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .start();
            } catch (Exception ex) {
                Logger.warn(ex, "Error while crossfading");
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animationIdle = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A transition that ends with a crossfade pending hands pendingObject to onPendingReady
        // before fading the view in.
        animationIdle = true;

        if (pendingCrossfade) {
            onPendingReady(pendingObject);
            pendingCrossfadingTask();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        animationIdle = false;
    }

    public boolean isAnimationIdle() {
        return animationIdle;
    }

    public void onDataRefresh() {
    }

    /**
     * Nothing happens without an action bar or theme helper. A hidden theme hides the bar;
     * otherwise tabs are cleared and the title, icons, colors and backgrounds are applied before
     * the bar is shown.
     */
    protected void updateActionBar() {
        ActionBar mActionBar = ((SherlockFragmentActivity) getActivity()).getSupportActionBar();
        if (mActionBar != null) {
            if (getThemeHelper() != null) {
                if (!getThemeHelper().isVisible()) {
                    mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                    mActionBar.hide();
                } else {
                    resetActionBar(getSherlockActivity().getSupportActionBar());
                    mActionBar.setTitle(getTitleSpan());
                    mActionBar.setHomeButtonEnabled(isHomeButtonEnabled());
                    mActionBar.setDisplayHomeAsUpEnabled(isDisplayHomeAsUp());
                    mActionBar.setIcon(getHomeIcon());
                    getSherlockActivity().setTitleColor(getThemeHelper().getFillColor());
                    mActionBar.setBackgroundDrawable(getThemeHelper().getBackground());
                    mActionBar.setSplitBackgroundDrawable(new ColorDrawable(getThemeHelper().getActionBarColor()));
                    mActionBar.setStackedBackgroundDrawable(new ColorDrawable(getThemeHelper().getActionBarColor()));
                    getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
                    getSherlockActivity().setSupportProgressBarVisibility(false);
                    mActionBar.show();
                }
            }
        }
    }

    /**
     * Colors the whole title with the theme's fill color; SPAN_INCLUSIVE_INCLUSIVE extends the
     * color to text inserted at either end.
     */
    protected SpannableString buildColoredTitle(String title) {
        final SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new ForegroundColorSpan(getThemeHelper().getFillColor()), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Replies the colored title, calling {@link #getTitle()}
     *
     * @return a String with the title and the proper color
     */
    protected SpannableString getTitleSpan() {
        String title = getTitle();
        return buildColoredTitle(title);
    }

    protected boolean isHomeButtonEnabled() {
        return true;
    }

    protected boolean isDisplayHomeAsUp() {
        return true;
    }

    /**
     * By default, return the title from the Theme Helper.
     *
     * @return a String with the title
     */
    protected String getTitle() {
        return getThemeHelper().getTitle();
    }

    /**
     * Picks the dark or light home icon through the hosting activity, so that activity must be a
     * GEBaseActivity.
     */
    protected Drawable getHomeIcon() {
        return getResources().getDrawable(((GEBaseActivity) getActivity()).pickByTheme(R.drawable.ic_action_home_holo_dark,
                R.drawable.ic_action_home_holo_light));
    }

    protected void resetActionBar(ActionBar mActionBar) {
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        mActionBar.removeAllTabs();
    }


    /**
     * Reapplies the saved position from the arguments bundle; a ListView also gets its saved pixel
     * offset, other adapter views only the position, and missing values fall back to 0.
     */
    public void restoreScrollState(AdapterView view) {
        if (view != null) {
            Bundle state = getArguments();
            if (state != null) {
                int position = state.getInt("state_position", 0);
                if (view instanceof ListView) {
                    int positionTop = state.getInt("state_position_from_top", 0);
                    ((ListView) view).setSelectionFromTop(position, positionTop);
                } else {
                    view.setSelection(position);
                }
            }
        }
    }

    /**
     * Cancels all identified running task.
     * Called from {@link #onPause()}.
     */
    public void cancelRunningTasks() {
        // Threads are interrupted and AsyncTasks cancelled with interruption; other objects are
        // skipped. The list is then emptied so each task is cancelled at most once.
        if (runningTasks != null) {
            synchronized (runningTasks) {
                for (Object object : runningTasks) {
                    if (object != null) {
                        if (object instanceof Thread) {
                            Thread thread = (Thread) object;
                            thread.interrupt();
                        } else if (object instanceof AsyncTask) {
                            AsyncTask asyncTask = (AsyncTask) object;
                            asyncTask.cancel(true);
                        }
                    }
                }
                runningTasks.clear();
            }
        }
    }

    /**
     * Track an asynchronous task to be cancelled if the fragment
     * has to be paused.
     *
     * @param task is an asynchronous task.
     */
    public void trackTask(AsyncTask task) {
        if (runningTasks == null) {
            runningTasks = new CopyOnWriteArrayList<>();
        }
        runningTasks.add(task);
    }

    /**
     * Get the display background color for the home view.
     *
     * @return color
     */
    protected int getBackgroundColor() {
        return getResources().getColor(R.color.holo_light);
    }

    /**
     * Returns the adapter view that requires to keep its position
     * when the screen is rotated.
     *
     * @return an {@link AdapterView} or null is there is no such view.
     */
    protected AdapterView getAdapterView() {
        return null;
    }

    /**
     * A fragment with no parent fragment counts as root; only roots apply backgrounds, action bar
     * settings and adverts.
     */
    protected boolean isRootFragment() {
        return getParentFragment() == null;
    }

    public boolean isCustomBackEnabled() {
        return false;
    }

    /**
     * Leaves this module as the back key does.
     */
    public void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Home pops back to the main screen inside GEMainActivity and otherwise finishes the
            // root fragment's activity; every other item goes to super.
            case android.R.id.home:
                getSherlockActivity().getSupportActionBar().setDisplayOptions(10);
                if (getActivity() instanceof GEMainActivity) {
                    ((GEMainActivity) getRootFragment().getActivity()).popToHome();
                } else {
                    getRootFragment().getActivity().finish();
                }

                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Created on the first call and reused for the rest of the fragment's life.
     */
    public final V getThemeHelper() {
        if (themeHelper == null) {
            themeHelper = createThemeHelper();
        }
        return themeHelper;
    }

    /**
     * Created on the first call and reused, so clearModel and the advert code share one model.
     */
    public final T getDataModel() {
        if (dataModel == null) {
            dataModel = createDataModel();
        }
        return dataModel;
    }

    /**
     * Advert state set by showAdverts: the current lists and config, the position in each list and
     * the rotation setting.
     */
    List<Advert> topAdverts, bottomAdverts;
    AdvertCfg advertConfig;
    int topIndex, bottomIndex;
    Timer bottomTimer, topTimer;
    int rotateSeconds, configRotate;
    protected AdvertImageView topAdvert, bottomAdvert;

    /**
     * Reads the config and both advert lists on a new thread, then shows them on the UI thread. A
     * missing config gets a default with rotate set to 1, so rotation stays on. isResumed is
     * checked before posting and again on the UI thread, because the fragment may pause in between
     * and onPause would not stop timers started after it.
     */
    public void loadAdverts() {
        if (!isRootFragment() || !shouldRefresh()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertCfg config = getDataModel().getAdvertConfig();

                if (config == null) {
                    config = new AdvertCfg();
                    config.setRotate(1);
                }
                final AdvertCfg cfg = config;

                final List<Advert> bottom = getDataModel().getBottomAdverts();
                final List<Advert> top = getDataModel().getTopAdverts();

                if (isResumed() && getActivity() != null) {
                getRootFragment().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isResumed()) {
                            showAdverts(cfg, bottom, top);
                        }
                    }
                });
                }
            }
        }).start();
    }

    protected void bindAdvertViews(final View view) {
        bottomAdvert = (AdvertImageView) view.findViewById(R.id.imageView_adv_bottom);
        topAdvert = (AdvertImageView) view.findViewById(R.id.imageView_adv_top);

    }

    protected void hideAdverts() {
        if (bottomAdvert != null) {
            bottomAdvert.setVisibility(View.GONE);
        }

        if (topAdvert != null) {
            topAdvert.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels, purges and drops both timers, then hides both advert views; this needs
     * bindAdvertViews to have found both views.
     */
    public void stopAdvertRotation() {
        if (bottomTimer != null) {
            bottomTimer.cancel();
            bottomTimer.purge();
            bottomTimer = null;
        }

        if (topTimer != null) {
            topTimer.cancel();
            topTimer.purge();
            topTimer = null;
        }

        topAdvert.setVisibility(View.GONE);
        bottomAdvert.setVisibility(View.GONE);
    }

    /**
     * Stores the lists and config, then restarts rotation. A null config or a rotate value of 0
     * stops everything. Otherwise both timers are replaced, each non-empty list gets an immediate
     * AdvertRotationTask starting at index 0, and an empty side is hidden.
     */
    public void showAdverts(final AdvertCfg config, final List<Advert> bottomAdverts, final List<Advert> topAdverts) {
        this.bottomAdverts = bottomAdverts;
        this.topAdverts = topAdverts;
        this.advertConfig = config;

        if (config == null || new Integer(0).equals(config.getRotate())) {
            stopAdvertRotation();
            return;
        }

        if (bottomTimer != null) {
            bottomTimer.cancel();
            bottomTimer.purge();
        }

        if (topTimer != null) {
            topTimer.cancel();
            topTimer.purge();
        }

        rotateSeconds = config.getRotate();
        configRotate = config.getRotate();
        bottomIndex = topIndex = 0;
        if (!CollectionUtils.isEmpty(this.bottomAdverts)) {
            bottomTimer = new Timer();
            bottomTimer.schedule(new AdvertRotationTask(this, bottomAdvert, this.bottomAdverts.get(bottomIndex), 0), 0);
        } else {
            bottomAdvert.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(this.topAdverts)) {
            topTimer = new Timer();
            topTimer.schedule(new AdvertRotationTask(this, topAdvert, this.topAdverts.get(topIndex), 1), 0);
        } else {
            topAdvert.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the click to XitiTracker with the module key, whether the device is in portrait, and
     * the advert's name, target type and target.
     */
    public void onAdvertClicked(Advert advert) {
        if (getDataModel() != null) {
            XitiTracker.getInstance(getActivity()).trackAd(getDataModel().getModuleKey(),
                    true,
                    DeviceUtils.getOrientation() == Orientation.Portrait,
                    advert.getName(),
                    advert.getTargettype(),
                    advert.getTarget());
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom) {
        // Picasso may deliver after the fragment has left its activity, so the drawable is applied
        // only while attached.
        if (getActivity() != null && !isDetached()) {
            applyBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    @Override
    public void onBitmapFailed(Drawable placeHolderDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable errorDrawable) {
        if (getActivity() != null && !isDetached()) {
            applyBackgroundDrawable(errorDrawable);
        }
    }

    /**
     * Crossfades rootContent to the new drawable over the medium animation time. An existing
     * background is wrapped in a CrossfadeDrawable unless it already is one; a view with no
     * background gets the new drawable directly.
     */
    private void applyBackgroundDrawable(Drawable newBackground) {
        View target = rootContent;
        Drawable existingBackground = target.getBackground();
        if (existingBackground != null) {
            if (!(existingBackground instanceof CrossfadeDrawable)) {
                existingBackground = new CrossfadeDrawable(existingBackground);
            }
        } else {
            existingBackground = newBackground;
        }
        target.setBackgroundDrawable(existingBackground);
        if (existingBackground instanceof CrossfadeDrawable) {
            ((CrossfadeDrawable) existingBackground).transitionTo(
                    newBackground, getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
    }

    /**
     * Posts to the main looper so callers on any thread can use it; the activity is checked only
     * when the post runs.
     */
    public void showToast(final String message) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A top margin of one action bar height keeps the message below the bar.
     */
    public AppMsg createSnackbar(CharSequence message, AppMsg.Style listener) {
        AppMsg snackbar = AppMsg.makeText(getRootFragment().getActivity(), message, listener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.abs__action_bar_default_height);

        snackbar.setLayoutParams(params);
        return snackbar;
    }

    /**
     * The fragment manager and dialog are taken on the calling thread and the dialog is shown
     * later on the main thread; any exception from show is swallowed.
     */
    public void showErrorDialog(final String title, final String message) {
        final FragmentManager manager = getActivity().getSupportFragmentManager();
        final ExceptionDialog dialog = ExceptionDialog.newInstance(title, message);
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show(manager, "exception_dialog");
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    /**
     * Needs an attached activity and a created view.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    // Events

    public void onEventMainThread(IdFlag flag) {
        // Reloads adverts when the flag matches this screen's event id and is enabled.
        if (flag.getId() == getEventId() && flag.isEnabled()) {
            loadAdverts();
        }
    }
}
