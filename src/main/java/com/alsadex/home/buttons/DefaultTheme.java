/*
 * Turns a Design row from the current DAO session into colors and drawables for home buttons, list
 * rows and screen backgrounds, and serves as the base and fallback for the module themes. Each
 * color getter prefixes a stored hex string with "#", passes it to Color.parseColor, and returns a
 * fixed color when no row was found. A header value with comma-separated parts switches the header
 * getters to a gradient. The content-background fields drive applyBackground, which paints a
 * color, a gradient or an image. One shared instance is cached by getInstance; initialize loads
 * the data and is rerun lazily while design is null.
 */
package com.alsadex.home.buttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.StringHelper;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.image.ImageLoader;
import com.alsadex.common.ui.drawable.StackedDrawable;
import com.alsadex.dao.DesignDao;
import com.alsadex.meditalger.R;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.update.ImageSize;
import com.alsadex.background.BackgroundStyle;
import com.alsadex.logging.core.Logger;
import com.alsadex.util2.ColorUtils;

public class DefaultTheme extends BackgroundStyle{

    /**
     * Volatile so that the lock-free read in getInstance sees a finished object.
     */
    private static volatile DefaultTheme instance;

    /**
     * Null when the query matches no row; most getters test this and return a fixed color then.
     */
    protected Design design;

    protected Context context;

    /**
     * Assigned only by subclasses. On the base instance it stays null, so getIconUrl returns null
     * and the titles come from BackgroundStyle.
     */
    protected HomeButton homeButton;

    protected long eventId;

    /**
     * The volatile field is read into a local, so the usual path does a single volatile read. The
     * lock is BackgroundStyle.class, the same lock resetInstance takes.
     */
    public static DefaultTheme getInstance() {
        DefaultTheme result = instance;
        if (needsNewInstance(result)) {
            synchronized (BackgroundStyle.class) {
                result = instance;
                if (needsNewInstance(result)) {
                    result = new DefaultTheme();
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * initialize() runs here, before any subclass constructor body, so a subclass holds the Mod_id
     * 0 row in design until it replaces it.
     */
    protected DefaultTheme() {
        super();
        initialize();
    }

    public String getIconUrl() {
        return homeButton == null ? null : homeButton.getIcon();
    }

    /**
     * Also called from getBackgroundType and applyBackground while design is null. On a subclass
     * whose own query found nothing, this loads the Mod_id 0 row into that subclass. From then on
     * its design != null checks take the inherited code with that row instead of fallback.
     */
    @Override
    public void initialize() {
        eventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        design = Application.getInstance().getCurrentSession().getDesignDao().queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(0),DesignDao.Properties.Type.eq(1))
                .unique();
    }

    /**
     * Set once per instance by getCachedActionBarColor and never cleared, so a changed design
     * shows only through a new instance.
     */
    protected Integer cachedActionBarColor = null;
    /**
     * Returns the fill color when ColorUtils.isColorDark reports it light, and getActionBarColor
     * otherwise. The second null check under the instance lock keeps two threads from both
     * assigning it.
     */
    public int getCachedActionBarColor() {
        if(cachedActionBarColor == null) {
            synchronized (this) {
                if(cachedActionBarColor == null) {
                    int color = getFillColor();
                    if(! ColorUtils.isColorDark(color)) {
                        cachedActionBarColor = color;
                    } else {
                        // fill color is dark
                        cachedActionBarColor = getActionBarColor();
                    }
                }
            }
        }
        return cachedActionBarColor;
    }

    @Override
    public String getTitle() {
        return (homeButton != null ? homeButton.getTitle() : super.getTitle());
    }

    /**
     * Same lookup as getTitle here, but a subclass override of getTitle does not change it.
     */
    public String getButtonTitle() {
        return (homeButton != null ? homeButton.getTitle() : super.getTitle());
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * A gradient means the header string splits into more than one comma part. For example,
     * "FF0000,0000FF" gives 2 parts and true, while a single value or a missing design gives
     * false.
     */
    @Override
    protected boolean isGradient() {
        return design != null && design.getHbgColor() != null && design.getHbgColor().split(",").length > 1;
    }

    /**
     * Only the first two parts are used, so "FF0000,00FF00,0000FF" yields the colors from
     * "#FF0000" and "#00FF00". The method returns null when there is no gradient.
     */
    @Override
    protected int[] getGradientColors() {
        if (design != null && design.getHbgColor() != null && design.getHbgColor().split(",").length > 1) {
            String[] colors = design.getHbgColor().split(",");
            return new int[]{Color.parseColor("#" + colors[0]), Color.parseColor("#" + colors[1])};
        }
        return null;
    }

    /**
     * Parses the whole header string. getBackground and getHeaderBlendColor reach it only after
     * isGradient returned false. With no design it returns Color.RED.
     */
    @Override
    protected int getDefaultColor() {
        return (design != null ? Color.parseColor("#" + design.getHbgColor()) : Color.RED);
    }

    /**
     * For a gradient header the second part is used, so "FF0000,0000FF" gives the color parsed
     * from "#0000FF". A single value is parsed whole, and with no design the actionbar_background
     * resource color is returned.
     */
    public int getActionBarColor() {
        return (design != null ?
                    (isGradient() ?
                        Color.parseColor("#" + design.getHbgColor().split(",")[1])
                        : getDefaultColor())
                : Application.getInstance().getResources().getColor(R.color.actionbar_background));
    }

    @Override
    public Drawable getBackground(){
        Drawable b;
        // Each call builds a new drawable. A gradient runs top to bottom from the first color to
        // the second, with dithering on.
        if (isGradient()) {
            b = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getGradientColors());
            b.setDither(true);
        }else{
            b = new ColorDrawable(getDefaultColor());
        }

        return b;
    }

    /**
     * The isGradient check also covers a null design, so design is only dereferenced when two
     * header colors exist. The blend comes from ColorUtils.blendColors.
     */
    public int getHeaderBlendColor() {
        if (isGradient()) {
            String[] colors = design.getHbgColor().split(",");
            return ColorUtils.blendColors(
                    Color.parseColor("#" + colors[0]),
                    Color.parseColor("#" + colors[1])
            );
        } else {
            return getDefaultColor();
        }
    }

    /**
     * The fill color comes from the header text field, so light header text gives a light result
     * from getCachedActionBarColor.
     */
    @Override
    public int getFillColor() {
        return (design != null ? Color.parseColor("#" + design.getHtxtColor()) : Color.WHITE);
    }

    @Override
    public int getTextColor() {
        return (design != null ? Color.parseColor("#" + design.getCtxtColor()) : Color.BLACK);
    }

    public int getEvenRowColor() {
        return (design != null ? Color.parseColor("#" + design.getCevenColor()) : Color.WHITE);
    }

    public int getOddRowColor() {
        return (design != null ? Color.parseColor("#" + design.getCoddColor()) : Color.GRAY);
    }

    public int getCheckColor() {
        return (design != null ? Color.parseColor("#" + design.getChColor()) : Color.LTGRAY);
    }

    public int getSelectedColor() {
        return (design != null ? Color.parseColor("#" + design.getCselColor()) : Color.YELLOW);
    }

    /**
     * Always white, inside a StackedDrawable, whatever the design.
     */
    public Drawable getWhiteBackground() {
        return new StackedDrawable(new Drawable[]{new ColorDrawable(Color.WHITE)});
    }

    public int getShadowColor() {
        return Color.BLACK;
    }

    public int getAccentColor() {
        return getHeaderBlendColor();
    }

    public int getToolbarColor() {
        return getActionBarColor();
    }

    public int getTitleTextColor() {
        return getFillColor();
    }

    /**
     * Clears under the same lock as getInstance(). The next getInstance() builds a new object and reruns the Mod_id 0
     * query. Subclass instances already holding the old one as fallback keep it.
     */
    public static void resetInstance() {
        synchronized (BackgroundStyle.class) {
            instance = null;
        }
    }

    /**
     * Returns 2 when a non-empty background image is set, and 0 for a single background color or
     * when neither field is set. It keeps 1 for a color string with several parts, so
     * "AABBCC,112233" gives 1. A null design first triggers initialize(); if it stays null, the
     * result is 0.
     */
    public int getBackgroundType(){
        int type = 1;//gradient
        if (design == null)
            initialize();
        if(design != null && design.getCbgImage() != null && design.getCbgImage().length() > 0) {
            type = 2; //image
        } else if (design != null && design.getCbgColor() != null && design.getCbgColor().length() > 0) {
            if(design.getCbgColor().split(",").length <= 1)
                type = 0; //color

        } else {
            type = 0; //color
        }
        return type;
    }

    /**
     * With no design or an empty content color, the result is the fixed value 0xffe3e3e3.
     */
    protected int getContentBackgroundColor() {
        return (design != null && design.getCbgColor() != null && design.getCbgColor().length() > 0
                ? Color.parseColor("#" + design.getCbgColor())
                : 0xffe3e3e3);
    }

    /**
     * No null checks here. applyBackground calls this only when getBackgroundType returned 1,
     * which needs a design and a content color with more than one comma part.
     */
    @Override
    public int[] getStrokeColors() {
        String[] colors = design.getCbgColor().split(",");
        return new int[]{Color.parseColor("#" + colors[0]), Color.parseColor("#" + colors[1])};
    }

    /**
     * With no URL, the content color is set at once. With a URL, loading happens only if the view
     * is already measured, because resize takes its width and height; an unmeasured view is left
     * unchanged. The image goes to the Target, not directly to the view.
     */
    protected void applyBackgroundImage(View v, Context context, Target tag) {
        Logger.debug("setBackgroundImage");
        String imageUrl = getBackgroundImageUrl();

        if (imageUrl == null) {
            setViewBackground(v, new ColorDrawable(getContentBackgroundColor()));
        } else {
            if (v.getHeight() > 0 && v.getWidth() > 0) {
                PicassoHolder.getPicasso(context).load(imageUrl)
                        .placeholder(new ColorDrawable(getContentBackgroundColor()))
                        .resize(v.getWidth(), v.getHeight())
                        .centerCrop()
                        .into(tag);
            }

        }
    }

    /**
     * Reads design without a null check. The path through applyBackground reaches it only after
     * getBackgroundType returned 2, which needs a design.
     */
    public String getBackgroundImageUrl() {
        return StringHelper.normalize(design.getCbgImage());
    }

    @Override
    public void applyBackground(View v, Context context, Target viewContext) {
        if (design == null)
           initialize();
        // Dispatches on getBackgroundType: 0 gives the plain content color, 1 a vertical gradient
        // of the first two content colors, and 2 the image path.
        int type = getBackgroundType();

        if (type == 0) { //color
            Logger.debug("setBackgroundDrawable new ColorDrawable");
            setViewBackground(v, new ColorDrawable(getContentBackgroundColor()));
        } else if(type == 1){ //gradient
            Logger.debug("setBackgroundDrawable new GradientDrawable");
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getStrokeColors());
            gradient.setDither(true);
            setViewBackground(v, gradient);
        } else {
            applyBackgroundImage(v, context, viewContext);
        }
    }


    public void applyText(View v, String text) {
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.load(v, text);
    }

    /**
     * Same as applyText, but passes an ImageSize to the loader.
     */
    public void applyTextWithCallback(View v, String text, ImageSize size) {
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.load(v, text, size);
    }

    /**
     * -1 means not yet read. Each selector method reads its pair from the getters only while the
     * field is negative.
     */
    protected int evenSelectedColor = -1;
    protected int evenColor = -1;
    protected int oddColor = -1;
    protected int oddSelectedColor = -1;
    protected int checkColor = -1;
    protected int checkSelectedColor = -1;

    /**
     * Builds a state list in which selected or pressed shows the selected color and any other
     * state shows the even-row color. The empty state set goes last because StateListDrawable uses
     * the first matching entry, and an empty set matches every state.
     */
    public Drawable createEvenRowSelector() {
        ShapeDrawable backGroudDrawable = new ShapeDrawable(new RectShape());
        ShapeDrawable backGroudDrawableSelected = new ShapeDrawable(new RectShape());

        if (evenSelectedColor < 0)
            evenSelectedColor = getSelectedColor();
        if (evenColor < 0)
            evenColor = getEvenRowColor();

        backGroudDrawableSelected.getPaint().setColor(evenSelectedColor);
        backGroudDrawable.getPaint().setColor(evenColor);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, backGroudDrawableSelected);
        states.addState(new int[]{android.R.attr.state_pressed}, backGroudDrawableSelected);
        states.addState(new int[]{}, backGroudDrawable);

        // The 400 ms fade when leaving a state is set only on API 11 and later, where
        // setExitFadeDuration exists.
        if (Build.VERSION.SDK_INT >= 11)
            states.setExitFadeDuration(400);

        return states;
    }

    /**
     * Same structure as the even selector, with the odd-row color as the idle state.
     */
    public Drawable createOddRowSelector() {

        ShapeDrawable backGroudDrawable = new ShapeDrawable(new RectShape());
        ShapeDrawable backGroudDrawableSelected = new ShapeDrawable(new RectShape());

        if (oddSelectedColor < 0)
            oddSelectedColor = getSelectedColor();
        if (oddColor < 0)
            oddColor = getOddRowColor();

        backGroudDrawableSelected.getPaint().setColor(oddSelectedColor);
        backGroudDrawable.getPaint().setColor(oddColor);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, backGroudDrawableSelected);
        states.addState(new int[]{android.R.attr.state_pressed}, backGroudDrawableSelected);
        states.addState(new int[]{}, backGroudDrawable);

        if (Build.VERSION.SDK_INT >= 11)
            states.setExitFadeDuration(400);

        return states;
    }

    /**
     * Same structure, with the check color as the idle state.
     */
    public Drawable createCheckSelector() {
        ShapeDrawable backGroudDrawable = new ShapeDrawable(new RectShape());
        ShapeDrawable backGroudDrawableSelected = new ShapeDrawable(new RectShape());

        if (checkSelectedColor < 0)
            checkSelectedColor = getSelectedColor();
        if (checkColor < 0)
            checkColor = getCheckColor();

        backGroudDrawableSelected.getPaint().setColor(checkSelectedColor);
        backGroudDrawable.getPaint().setColor(checkColor);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, backGroudDrawableSelected);
        states.addState(new int[]{android.R.attr.state_pressed}, backGroudDrawableSelected);
        states.addState(new int[]{}, backGroudDrawable);

        if (Build.VERSION.SDK_INT >= 11)
            states.setExitFadeDuration(400);

        return states;
    }

    /**
     * Read through the application's resources, not the caller's context.
     */
    public Drawable getDefaultIcon() {
        return Application.getInstance().getResources().getDrawable(R.drawable.icon);
    }

    /**
     * Loads the image at url into the view, with the default icon until it arrives.
     */
    public void loadImage(ImageView view, String url) {
        PicassoHolder.getPicasso(view.getContext()).load(url).placeholder(getDefaultIcon()).into(view);
    }
}
