/*
 * Toggles the favourite flag on the entity's visit record and shows the matching label. run flips
 * and stores the flag, then posts the new value on the EventBus. refresh and getTitle pick the
 * plain action name and icon when the entity is not a favourite, or the reversed name and icon
 * parsed from the action's JSON params when it is.
 */
package com.alsadex.common.actions.lnsactions;

import android.text.TextUtils;

import com.squareup.picasso.Target;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.common.flags.BooleanHolder;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.meditalger.R;
import com.alsadex.models.MvLns;
import de.greenrobot.event.EventBus;

import java.io.IOException;

public class FavouriteLnsDetailAction extends BaseLnsAction {

	private FavouriteParams params;

	public FavouriteLnsDetailAction() {
		super();
	}

	@Override
	public void run() {

		// A visit record is created when missing, so the first tap always has a record to write; a
		// null favourite counts as false, so it becomes true.
		MvLns visit = this.getEntity().createVisitIfNeeded();
		boolean isFav = Boolean.TRUE.equals(visit.getFavorite());
		visit.setFavorite(!isFav);
		Application.getInstance().getCurrentSession().getMvLnsDao().insertOrReplace(visit);

		// Posts the new state: a visit that was not a favourite before the tap gives true here.
		EventBus.getDefault().post(new BooleanHolder(!isFav));

	}

	@Override
	protected void bindView() {
		refresh();
	}

	@Override
	public void refresh() {

		if (getAction().getWhere() == 1) {

			final String title;
			final String iconUrl;

			// No visit yet means not a favourite; unlike run, this reads the visit without
			// creating one.
			boolean isFav = (this.getEntity().getVisit() == null) ? false : Boolean.TRUE.equals(this.getEntity().getVisit().getFavorite());
			getLabel().setCompoundDrawablesWithIntrinsicBounds(getIconRes(), 0, 0, 0);

			if (!isFav) { // if not favorite, display the standard text
				title = getAction().getName();
				iconUrl = getAction().getIcon();
			} else {

				// When params were never parsed, because the JSON was empty or parsing failed in
				// create, a favourite gets a null title and no remote icon.
				if (params != null) { // if favorite, display the favorite text

					title = params.reversedName;
					iconUrl = params.reversedIcon;

				} else {
					title = null;
					iconUrl = null;
				}
			}

			getLabel().setText(title);
			// The remote icon is loaded only for a non-empty URL; otherwise the star drawable set
			// above stays.
			if (!TextUtils.isEmpty(iconUrl)) {
				PicassoHolder.getPicasso(getContext()).load(iconUrl).into((Target) getLabel());
			}

		}

	}

	public int getIconRes() {
		int iconRes;
		MvLns mvLns = this.getEntity().getVisit();
		if (mvLns != null && Boolean.TRUE.equals(mvLns.getFavorite())) {

			iconRes = R.drawable.ic_action_star_10_holo_dark;

		} else {

			iconRes = R.drawable.ic_action_star_0_holo_dark;
		}
		return iconRes;
	}

	@Override
	protected void parseParams(String json) throws IOException {
		// Null or empty JSON leaves params null, and the favourite branches handle that case.
		if (!TextUtils.isEmpty(json)) {
			ObjectMapper mapper = new ObjectMapper();
			params = mapper.readValue(json, FavouriteParams.class);
		}

	}

	@Override
	public CharSequence getTitle() {

		boolean isFav = (this.getEntity().getVisit() == null) ? false : Boolean.TRUE.equals(this.getEntity().getVisit().getFavorite());
		String title = null;
		if (!isFav) { // if not favorite, display the standard text
			title = getAction().getName();

		} else {

			if (params != null) { // if favorite, display the favorite text
				title = params.reversedName;

			}
		}
		return title;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FavouriteParams {
		@JsonProperty("rname")
		String reversedName;

		@JsonProperty("ricon")
		String reversedIcon;

		private String getReversedName() {
			return reversedName;
		}

		private void setReversedName(String reversedName) {
			this.reversedName = reversedName;
		}

		private String getReversedIcon() {
			return reversedIcon;
		}

		private void setReversedIcon(String reversedIcon) {
			this.reversedIcon = reversedIcon;
		}

	}

}
