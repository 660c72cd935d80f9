/*
 * Horizontal bar that shows one equal-width icon button per HomeTopButton in front of a trailing
 * overflow child. It can paint a blurred bitmap behind itself, fading it in. Its overflow menu
 * opens preferences, about or the app's store page. onFinishInflate must run first: it creates the
 * button list and wires the overflow menu, and setButtons and clearButtons depend on both.
 * setButtons rebuilds every button and gives the notifications button a fixed id, which
 * updateNotificationBadge later looks up to swap its icon and show or hide a count badge. As a
 * Picasso target the bar receives the bitmap, and draw stretches its top strip over the bar.
 */
package com.alsadex.common.ui.views.homebar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.widget.IcsLinearLayout;
import com.actionbarsherlock.view.MenuItem;
import android.animation.ObjectAnimator;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.values.StringHolder;
import com.alsadex.common.ui.views.OverflowMenu;
import com.alsadex.common.ui.views.OnMenuItemSelectedListener;
import com.alsadex.repository.ModuleKeys;
import com.alsadex.util2.DisplayUtils;
import com.alsadex.util2.ThemeUtils;
import com.alsadex.util2.ToastUtils;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.meditalger.R;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.GEMainActivity;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeBar extends IcsLinearLayout implements Target, OnMenuItemSelectedListener {
    /**
     * Image painted behind the bar. The Picasso callbacks set it and draw reads it on every pass;
     * null means nothing is painted.
     */
    private Bitmap blurBitmap;
    /**
     * Filtering is on, so the stretched bitmap is smoothed. The paint's alpha is the animated
     * blurAlpha property.
     */
    private Paint blurPaint;
    /**
     * Both rects are reused on each draw instead of being allocated. srcRect selects a region of
     * blurBitmap and dstRect covers the whole bar.
     */
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    /**
     * Module key that styleButton compares against to pick out the notifications button.
     */
    public static final String notificationModule =  ModuleKeys.getNotificationsModule();
	/**
	 * Receives button clicks. It may stay null, and then clicks are ignored.
	 */
	HomeBarCallback callbacks;
	/**
	 * Copy of the last list passed to setButtons. It is created in onFinishInflate.
	 */
	private List<HomeTopButton> buttons;

    /**
     * Badge over the notifications button. A new one is inflated whenever a positive count arrives
     * while this one is absent or not shown.
     */
    private BadgeView badgeView;
    /**
     * Scale-in with overshoot and scale-out with anticipation, 330 ms each, used when the badge
     * appears or hides.
     */
    private Animation showAnimation, hideAnimation;
	/**
	 * Must be the last child. Buttons are inserted before it, and clearButtons removes every child
	 * except the last.
	 */
	private View overflowView;
	/**
	 * Single theme attribute whose drawable becomes each button's background. setButtons reads it
	 * at index 0.
	 */
	private final int[] attrs = new int[] {
		R.attr.actionBarItemBackground
	};
	
	public HomeBar(Context context) {
		this(context, null);
	}
	
	public HomeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setDividerDrawable(getResources().getDrawable(R.drawable.home_bar_divider));
		// Dividers are drawn only between children, so none appears before the first button or
		// after the overflow view.
		setShowDividers(SHOW_DIVIDER_MIDDLE);
		setDividerPadding(getResources().getDimensionPixelSize(R.dimen.home_bar_divider_padding));

        initAnimations();

        blurPaint = new Paint();
        blurPaint.setFilterBitmap(true);
	}

    private void initAnimations() {
        // With no pivot given, both axes grow from zero to full size about the top-left corner.
        showAnimation = new ScaleAnimation(0,1,0,1);
        showAnimation.setInterpolator(new OvershootInterpolator());
        showAnimation.setDuration(330);

        hideAnimation = new ScaleAnimation(1,0,1,0);
        hideAnimation.setInterpolator(new AnticipateInterpolator());
        hideAnimation.setDuration(330);
    }

	public void setCallbacks(HomeBarCallback callbacks) {
		this.callbacks = callbacks;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The list is created only here, so setButtons and clearButtons must not be called before
		// inflation finishes.
		buttons = new ArrayList<HomeTopButton>();
		// The inflated layout must contain a child with id overflow.
		overflowView = findViewById(R.id.overflow);
		setupOverflowMenu(overflowView);
	}
	
	private void setupOverflowMenu(View view) {
		// The popup is themed with the action bar theme. Selections come back to onMenuItemClick
		// on this bar.
		final OverflowMenu overflowMenu = new OverflowMenu(ThemeUtils.withActionBarTheme(getContext()), overflowView);
		overflowMenu.inflate(R.menu.overflow_home);
		overflowMenu.setOnMenuItemSelectedListener(this);
		overflowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap shows the same menu instance that was built once above.
				overflowMenu.show();
			}
		});
	}
    public void setConfigurationChanged(Configuration newConfig) {
        // The height is read again from resources, which now reflect the current configuration.
        // The bar must already have layout params, because getLayoutParams is written to directly.
        int homeActionBarHeight = getResources().getDimensionPixelSize(R.dimen.abs__action_bar_default_height);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = homeActionBarHeight;
        setLayoutParams(lp);
    }

	// Removes every button except the trailing overflow view
	public void clearButtons() {
		buttons.clear();
		// Removing childCount - 1 views from index 0 keeps only the last child. With just the
		// overflow view present the count is 0 and nothing is removed.
		removeViews(0, getChildCount() - 1);
	}

    public void updateNotificationBadge(int badgeCount,int unreadCount, boolean whiteTheme) {
        // styleButton gives the notifications button this id. If setButtons added no such button,
        // the method does nothing.
        ImageView notificationImageView = (ImageView) findViewById(R.id.imageview_notifications);
        if (notificationImageView != null) {
            // The icon follows the unread count, independently of the badge count.
            if  ( unreadCount > 0 ){
                notificationImageView.setImageResource(whiteTheme ? R.drawable.ic_action_unread_holo_light : R.drawable.ic_action_unread_holo_dark);
            }else {
                notificationImageView.setImageResource(whiteTheme ? R.drawable.ic_action_read_holo_light : R.drawable.ic_action_read_holo_dark);
            }
            // A zero or negative count hides an existing badge with the scale-out, and no badge is
            // created.
            if ( badgeCount <= 0 ){
                if ( badgeView != null){
                    badgeView.hide(hideAnimation);
                }
            }else{
              // A badge that is missing or hidden is rebuilt from the layout and scaled in. A
              // visible badge only gets new text: for example, 3 followed by 5 replaces the text
              // without animating.
              if (  badgeView == null || !badgeView.isShown() ){
                  // Inflated with this bar as parent only to resolve layout params; false keeps it
                  // unattached.
                  badgeView = (BadgeView) LayoutInflater.from(getContext()).inflate(R.layout.badge_notifications,this,false);
                  badgeView.setTargetView(notificationImageView);
                  badgeView.setBadgePosition(Gravity.RIGHT);
                  badgeView.setBadgeMargin(DisplayUtils.dpToPx(12), - DisplayUtils.dpToPx(8));
                  badgeView.setText(String.valueOf(badgeCount));
                  badgeView.show(showAnimation);
              }else{
                  badgeView.setText(String.valueOf(badgeCount));
              }
            }
        }

    }

	public void setButtons(List<HomeTopButton> homeTopButtons, boolean whiteTheme) {
		clearButtons();
		
		// Resolves actionBarItemBackground from the current theme. The array is recycled right
		// after index 0 is read.
		TypedArray a = getContext().obtainStyledAttributes(attrs);
		Drawable d = a.getDrawable(0);
		a.recycle();
        // A null or empty list leaves only the overflow view, because clearButtons has already
        // run.
        if ( homeTopButtons != null && homeTopButtons.size() > 0 ){
            // The caller's list is copied, so the next clearButtons() leaves it untouched.
            buttons = new ArrayList<HomeTopButton>(homeTopButtons);
            for (final HomeTopButton homeTopButton : homeTopButtons) {
                ImageView button = new ImageView(getContext());
                // Each button gets its own drawable instance built from the shared constant state.
                // Without this, pressed or focused state on one button would show on the others.
                button.setBackgroundDrawable(d.getConstantState().newDrawable());
                styleButton(button, homeTopButton.getModule(), whiteTheme);
                // A null color filter clears any tint left on the view.
                if (homeTopButton.getColorFilter() != null) {
                    button.setColorFilter(homeTopButton.getColorFilter());
                } else {
                    button.clearColorFilter();
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callbacks != null) {
                            // Passes the HomeTopButton captured for this particular view.
                            callbacks.onButtonClick(homeTopButton);
                        }
                    }
                });
                button.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The long press shows the title near the button and consumes the event,
                        // so no click follows it.
                        ToastUtils.showToastNearView(view.getContext(), homeTopButton.getTitle(), view);
                        return true;
                    }
                });
                // Stores the module key on the view under the topbar_module tag key.
                button.setTag(R.id.topbar_module, homeTopButton.getModule());
                // Inserting at childCount - 1 puts each new button just before the overflow view
                // and keeps list order. With only the overflow view present, the first button goes
                // to index 0 and the next to index 1.
                addView(button, getChildCount() - 1);
            }
        }


	}
	
	private void styleButton(ImageView button, String module, boolean whiteTheme) {
		// Zero width with weight 1 makes all buttons share the free width equally.
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		lp.weight = 1f;
		button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		button.setLayoutParams(lp);

		// Module keys are compared as strings. A module that matches none of them leaves the
		// button without an image.
		if ("search".equals(module)) {
			button.setImageResource(whiteTheme ? R.drawable.ic_action_search_holo_light : R.drawable.ic_action_search_holo_dark);
		}
        if ( "badge".equals(module)){
            button.setImageResource(whiteTheme ? R.drawable.ic_action_badge_holo_light : R.drawable.ic_action_badge_holo_dark);
        }

        // This button gets the fixed id that updateNotificationBadge finds with findViewById.
        if ( notificationModule.equals(module) ){
            button.setId(R.id.imageview_notifications);
            // The first icon comes from the unread state for the application's current event id.
            // Later changes arrive through updateNotificationBadge.
            if ( new ModuleKeys(Application.getInstance().getCurrentEventId()).hasUnreadNotifications() ){
                button.setImageResource(whiteTheme ? R.drawable.ic_action_unread_holo_light : R.drawable.ic_action_unread_holo_dark);
            }
            else{
                button.setImageResource(whiteTheme ? R.drawable.ic_action_read_holo_light : R.drawable.ic_action_read_holo_dark);

            }
        }
        if ( "qrcode".equals(module)){
            button.setImageResource(whiteTheme ?R.drawable.ic_action_barcode_holo_light : R.drawable.ic_action_barcode_holo_dark);
            return;
        }
        if ( "confi".equals(module)) {
            button.setImageResource(whiteTheme ? R.drawable.ic_action_present_holo_light : R.drawable.ic_action_present_holo_dark);
            return;
		}

	}


    // Draws the blurred bitmap behind the bar, scaled to the bar's width
    @Override
    public void draw(Canvas canvas) {
        if (blurBitmap != null) {
            // Ratio of bitmap width to bar width. For example, a 360 px wide bitmap over a 1080 x
            // 168 bar gives 0.333.
            float scaleFactor = (float) blurBitmap.getWidth() / getMeasuredWidth();

            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = blurBitmap.getWidth();
            // The source height keeps the bar's aspect ratio: 0.333 x 168 = 56, so the top 360 x
            // 56 strip is stretched over the whole bar.
            srcRect.bottom = (int) (scaleFactor * getMeasuredHeight());

            dstRect.top = 0;
            dstRect.left = 0;
            dstRect.right = getMeasuredWidth();
            dstRect.bottom = getMeasuredHeight();

            // Painted before super.draw, so the bar's background, dividers and children paint over
            // it.
            canvas.drawBitmap(blurBitmap, srcRect, dstRect, blurPaint);
        }
        super.draw(canvas);
    }

    /**
     * This setter and getBlurAlpha form the blurAlpha property that ObjectAnimator drives by name
     * in onBitmapLoaded. Renaming either one breaks the fade.
     */
    public void setBlurAlpha(float f) {
        // Maps 0..1 onto 0..255 with truncation; for example, 0.95 gives 242.
        blurPaint.setAlpha((int) (255 * f));
        invalidate();
    }

    public float getBlurAlpha() {
        // Because the stored alpha was truncated, 0.95 reads back as 242/255, about 0.949.
        return blurPaint.getAlpha() / 255f;
    }

    /*
		Overflow menu
		================*/
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Item ids other than these three are ignored.
		switch (item.getItemId()) {
		case R.id.menu_preferences:
			openPreferences();
			break;
		case R.id.menu_about:
			openAbout();
			break;
		case R.id.menu_rate_app:
			rateApp();
			break;
		}
		// The result is false for every item, including the handled ones.
		return false;
	}
	
	private boolean openAbout() {
		// Dispatches through GEMainActivity. The action and the extra key are both
		// key_dispatch_module, and the extra's value names the target module.
		Intent dispatcher = new Intent(getContext(), GEMainActivity.class);
		dispatcher.setAction("key_dispatch_module");
		dispatcher.putExtra("key_dispatch_module", "about");
		getContext().startActivity(dispatcher);
		return true;
	}
	
	private boolean rateApp() {
		String pkgName = getContext().getPackageName();
		// The store URI is built from this app's own package name.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pkgName));
		// NO_HISTORY keeps the store activity out of the back stack once it is left.
		// CLEAR_WHEN_TASK_RESET drops it when the task is reset.
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			getContext().startActivity(marketIntent);
		} catch (Exception marketException) {
            EventBus.getDefault().post(new StringHolder(getContext().getString(R.string.err_occured)));

		}
		return true;
	}
	
	private boolean openPreferences() {
		// Same dispatch as openAbout, naming the preferences module.
		Intent dispatcher = new Intent(getContext(), GEMainActivity.class);
		dispatcher.setAction("key_dispatch_module");
		dispatcher.putExtra("key_dispatch_module", "preferences");
		getContext().startActivity(dispatcher);
		return true;
	}

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
        // Delivering the same bitmap again does nothing. A new bitmap replaces the old one and
        // fades from 0 to 0.95 over 500 ms; each frame calls setBlurAlpha, which invalidates the
        // bar.
        if (blurBitmap != bitmap) {
            blurBitmap = bitmap;

            ObjectAnimator.ofFloat(this, "blurAlpha", new float[]{0f, 0.95f}).setDuration(500).start();
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // The bitmap is no longer painted from the next draw onward. No redraw is requested here.
        blurBitmap = null;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolder) {
        // Drops the old bitmap and redraws at once, so nothing is painted behind the bar while the
        // load runs.
        blurBitmap = null;
        invalidate();
    }
}
