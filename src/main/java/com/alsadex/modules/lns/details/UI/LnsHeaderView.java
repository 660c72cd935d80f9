/*
 * Builds the header of a details screen: a title with subtitle lines for two descriptions and a
 * date range, an optional title icon, a parallax header image loaded through Picasso, and a grid
 * of action buttons. Child views are looked up at construction and again in onFinishInflate,
 * because children of an inflated layout exist only after inflation. setTitleImage, when called
 * before the icon view exists, parks its URL, and onFinishInflate replays it along with any
 * pendingActions. setActions hands the entity current at that moment to each action it creates.
 */
package com.alsadex.modules.lns.details.UI;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.actions.lnsactions.BaseLnsAction;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.ui.views.imageviews.ParallaxImageView;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.DisplayUtils;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class LnsHeaderView extends LinearLayout {

	private SubtitableTextView titleView;
    ImageView titleImage;
	ParallaxImageView headerImage;
	private LayoutInflater inflater;
	private ViewGroup actionsContainer, headerContainer;

	/**
	 * Kept in a field because Picasso holds targets weakly, so an inline anonymous target could be
	 * collected before the load finishes. On success it shows the bitmap and sets the icon's top
	 * margin to the negative dimension so the icon overlaps the image; on failure it hides the
	 * header image.
	 */
	private Target headerImageTarget = new Target() {

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
			headerImage.setImageBitmap(bitmap);
			headerImage.setVisibility(VISIBLE);
            MarginLayoutParams params = (MarginLayoutParams)titleImage.getLayoutParams();
            float topMargin = getResources().getDimension(R.dimen.lns_details_header_icon_negativemargin);
            params.topMargin = (int)topMargin;
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			if (headerImage != null) {
				headerImage.setVisibility(GONE);
			}
		}

	};

    /**
     * Shows the icon only when a non-null bitmap arrives; a null bitmap or a failed load hides it.
     */
    private Target titleImageTarget = new Target() {
        @Override
        public void onPrepareLoad(Drawable drawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
            titleImage.setImageBitmap(bitmap);
            titleImage.setVisibility(bitmap == null ? GONE : VISIBLE);
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            if (titleImage != null) {
                titleImage.setVisibility(GONE);
            }
        }
    };

	private LnsEntity entity;

    /**
     * Computed once when the class loads; it is used on every side of each action row and split in
     * half between adjacent buttons.
     */
    private static final int margin = DisplayUtils.dpToPx(4);

	private List<LnsAction> pendingActions;
	private List<BaseLnsAction> actionViews;
    private String pendingTitleImage;
	private int translationY;

    public LnsHeaderView(Context context) {
		super(context);
		initViews(context);
	}

	public LnsHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@TargetApi(11)
	public LnsHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * At construction the children usually are not attached yet, so these lookups may return null;
	 * onFinishInflate repeats them.
	 */
	private void initViews(Context context) {
        translationY = 0;
		inflater = LayoutInflater.from(context);
		titleView = (SubtitableTextView) findViewById(R.id.textview_lns_details_header_title);
        titleImage = (ImageView) findViewById(R.id.imageview_lns_details_header_title);
		headerImage = (ParallaxImageView) findViewById(R.id.imageview_lns_details_header_image);
		actionsContainer = (ViewGroup) findViewById(R.id.layout_lns_details_actions);
        headerContainer = (ViewGroup) findViewById(R.id.lns_details_header_container);
	}



	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (SubtitableTextView) findViewById(R.id.textview_lns_details_header_title);
        titleImage = (ImageView) findViewById(R.id.imageview_lns_details_header_title);
		headerImage = (ParallaxImageView) findViewById(R.id.imageview_lns_details_header_image);
		actionsContainer = (ViewGroup) findViewById(R.id.layout_lns_details_actions);
        headerContainer = (ViewGroup) findViewById(R.id.lns_details_header_container);
		// The entity may have been set before the title view existed, so the title is rebuilt once
		// the view is found.
		updateTitle();

		if (pendingActions != null) {
			setActions(pendingActions);
		}

        // A non-null pending URL means setTitleImage ran too early; an empty string hides the
        // icon, and any other value is loaded straight into the ImageView rather than through
        // titleImageTarget.
        if (pendingTitleImage != null) {
            if (TextUtils.isEmpty(pendingTitleImage)) {
                titleImage.setVisibility(GONE);
            } else {
                titleImage.setVisibility(VISIBLE);
                PicassoHolder.getPicasso(getContext()).load(pendingTitleImage).into(this.titleImage);
            }
        }

		pendingActions = null;
	}

    /**
     * Does nothing until both the title view and the entity exist. The date line uses short,
     * locale-dependent formats in the event time zone: start only gives "start", end only gives
     * "end", both give "start - end", and neither leaves it null.
     */
    private void updateTitle() {
        if(titleView != null && entity != null) {
            String entityName = entity.getName();

            String entityDates = null;

            if (entity.getStartDate() != null) {
                DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT);
                sdf.setTimeZone(Application.getInstance().getEventTimeZone());
                entityDates = sdf.format(entity.getStartDate());
            }

            if (entity.getEndDate() != null) {
                // Starting from an empty string keeps Java from concatenating "null" in front of
                // the end date.
                if (!TextUtils.isEmpty(entityDates)) {
                    entityDates += " - ";
                } else {
                    entityDates = "";
                }
                DateFormat endFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                endFormat.setTimeZone(Application.getInstance().getEventTimeZone());
                entityDates += endFormat.format(entity.getEndDate());
            }

            titleView.setSubtitles(entityName,  entity.getDescription() , entity.getDescription2(), entityDates);
        }
    }

    /**
     * Before the icon view is found the URL is only stored. Afterwards, a null or empty URL hides
     * the icon, and any other URL makes it visible before the async load, whose target hides it
     * again on failure.
     */
    public void setTitleImage(String urlImage){
        if(titleImage == null) {
            this.pendingTitleImage = urlImage;
        } else {
            if (TextUtils.isEmpty(urlImage)) {
                titleImage.setVisibility(GONE);
            } else {
                titleImage.setVisibility(VISIBLE);
                PicassoHolder.getPicasso(getContext()).load(urlImage).into(this.titleImageTarget);
            }
        }
    }

	public View getActionsView() {
		return actionsContainer;
	}

	/**
	 * Appends neededRows full-width horizontal rows, each with the minimum action height and the
	 * shared margin; zero or a negative count adds none.
	 */
	private void addActionRows(int neededRows) {
		while (neededRows > 0) {
			LinearLayout row = new LinearLayout(getContext());
            //margin sinon met les boutons collé les uns aux autres
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.lns_details_header_action_minheight));
            layoutParams.setMargins(margin, margin, margin, margin);
			row.setLayoutParams(layoutParams);
			row.setOrientation(LinearLayout.HORIZONTAL);
			actionsContainer.addView(row);
			neededRows--;
		}
	}

	/**
	 * The container is passed only so the inflated button gets LinearLayout params, which
	 * setActions then adjusts; attachToRoot is false, so the caller adds it.
	 */
	private TextView inflateActionView(ViewGroup container) {
		return (TextView) inflater.inflate(R.layout.widget_textview_lns_details_action, container, false);
	}

	/**
	 * Uses titleImage and headerImage directly, so it must run after inflation. An empty URL
	 * clears and hides the image and restores the icon's normal margin at once; otherwise the
	 * margin changes later in headerImageTarget when the bitmap arrives.
	 */
	public void setHeaderImage(String headerImageUrl) {
        MarginLayoutParams params = (MarginLayoutParams) titleImage.getLayoutParams();
		if (TextUtils.isEmpty(headerImageUrl)) {
			int margin = (int)getResources().getDimension(R.dimen.lns_details_header_icon_normalmargin);
			headerImage.setImageDrawable(null);
			headerImage.setVisibility(GONE);
            params.topMargin = margin;
		} else {
			PicassoHolder.getPicasso(getContext())
				.load(headerImageUrl)
				.into(headerImageTarget);
		}
        titleImage.setLayoutParams(params);
	}

	/**
	 * Valid only after a measure pass; for example, a 300 px header with 80 px of actions gives
	 * 220.
	 */
	public int getTitleHeight() {
		return this.getMeasuredHeight()  - getActionsHeight();
	}

	public int getActionsHeight() {
		return actionsContainer.getMeasuredHeight();
	}

    /**
     * From Honeycomb on, the header and actions containers are colored separately; below that, the
     * whole view is. The icon's background is tinted by multiplying with the action bar color, so
     * the icon must have a background drawable.
     */
    @SuppressWarnings("deprecation")
	public void setDesign(DefaultTheme theme) {
        if(DeviceUtils.isHoneycombOrAbove()) {
            headerContainer.setBackgroundDrawable(new ColorDrawable(theme.getActionBarColor()));
            actionsContainer.setBackgroundDrawable(new ColorDrawable(theme.getActionBarColor()));
        } else {
            setBackgroundDrawable(new ColorDrawable(theme.getActionBarColor()));
        }
		titleView.setTextColor(theme.getFillColor());
        titleImage.getBackground().setColorFilter(new PorterDuffColorFilter(theme.getActionBarColor(), PorterDuff.Mode.MULTIPLY));
	}

	/**
	 * Rebuilds the grid from scratch: it drops previous action objects and views, and a null or
	 * empty list leaves no actions.
	 */
	public void setActions(List<LnsAction> actions) {
		if (actionViews == null) {
			actionViews = new ArrayList<BaseLnsAction>();
		} else {
			actionViews.clear();
		}

		actionsContainer.removeAllViews();

		if (actions == null || actions.isEmpty()) {
			return;
		}

		int maxActionsPerLine = getResources().getInteger(R.integer.lns_details_header_max_actions_per_line);
		// For example, 5 actions with at most 3 per line need ceil(5/3) = 2 rows.
		int actionRows = (int)Math.ceil((float)actions.size()/(float)maxActionsPerLine);

		int currentLine = 0, currentColumn = 0, lastIndex = actions.size() - 1;
		addActionRows(actionRows);

        for (LnsAction action : actions) {
            // lastIndex counts the actions after this one. A row wraps when it is full, or when
            // the second-to-last action would fill the second-to-last row. With 3 per line and 4
            // actions, the third action moves down, giving rows of 2 and 2 instead of 3 and 1.
            if (currentColumn == maxActionsPerLine
                || (currentColumn == maxActionsPerLine - 1
                && lastIndex == 1
                && currentLine == actionRows - 2)) {
				currentLine++;
				currentColumn = 0;
			}

			// Relies on addActionRows having created a row for every line index reached.
			ViewGroup currentRow = (ViewGroup)actionsContainer.getChildAt(currentLine);
			TextView actionButton = inflateActionView(currentRow);

			// partage les marges de façon équitable
			if (currentColumn != 0) {
				View previousActionButton = currentRow.getChildAt(currentRow.getChildCount() - 1);
				LinearLayout.LayoutParams buttonPrevParams = (LinearLayout.LayoutParams)previousActionButton.getLayoutParams();
				LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)actionButton.getLayoutParams();
				buttonPrevParams.rightMargin = margin / 2;
				buttonParams.leftMargin = margin / 2;
			}

			// The returned action object is bound to this button and also serves as its click
			// listener below.
			BaseLnsAction actionView = BaseLnsAction.create(getContext(), action, entity, actionButton);

			actionViews.add(actionView);
			currentRow.addView(actionButton);

			// The cast requires the inflated button class to implement Picasso's Target; the icon
			// arrives asynchronously.
			if (!TextUtils.isEmpty(action.getIcon())) {
				PicassoHolder.getPicasso(getContext())
					.load(action.getIcon())
					.into((Target) actionButton);
            }
			actionButton.setOnClickListener(actionView);
			// Decremented after placement so that, at the next action, it counts the actions still
			// following.
			lastIndex--;
			currentColumn++;
		}
	}

    /**
     * Refreshes the title at once; actions already built keep the entity they were created with.
     */
    public void setEntity(LnsEntity entity) {
		this.entity = entity;
        updateTitle();
	}

    public LnsEntity getEntity() {
        return this.entity;
    }


	/**
	 * Mets à jour l'état visuel des actions cliquables du type spécifié
	 */
	public void performActionsOfType(String type) {
		if (actionViews != null) {
			for (BaseLnsAction actionView : actionViews) {
				if (type.equals(actionView.getAction().getType())) {
					actionView.refresh();
				}
			}
		}
	}

    /**
     * Stores the offset and forwards it to the parallax image, so headerImage must already be
     * found.
     */
    public void setCurrentTranslationY(int translationY) {
        this.translationY = translationY;
        headerImage.setCurrentTranslation(this.translationY);
    }

}
