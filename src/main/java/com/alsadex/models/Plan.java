/*
 * Plan entity that adds three type-name constants, a title-based toString and a check that both PF
 * sizes are set and positive. These sit on top of the columns, DAO links and lazy relation lists
 * in PlanBase. Unknown JSON keys are ignored when parsing.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Plan extends PlanBase {
	public static final String fTYPE_POLESTAR = "POLESTAR";
	public static final String fTYPE_GPS = "GPS";
	public static final String fTYPE_INSITEO = "INSITEO";

	public Plan() {
		super();
	}

	public Plan(Long id) {
		super(id);
	}

	public Plan(Long id, String img, String thumb, String title, Long sizeX,
			Long sizeY, Integer lod, Float maxzoom, Float scale, Float originX,
			Float originY, Float sizePfX, Float sizePfY, String border,
			String fill, String showname, String selection, String fillh,
			String fillMyv, Integer pfDir, Integer place, Float height3d,
			Boolean default3dActivated, Boolean latLonBoxExists,
			Double latLonBoxN, Double latLonBoxS, Double latLonBoxE,
			Double latLonBoxW, Double latLonBoxR, Double latLonBoxA,
			Short colorH, Short colorV) {
		// Passes all 32 values through in the same positional order that PlanBase expects.
		super(id, img, thumb, title, sizeX, sizeY, lod, maxzoom, scale,
				originX, originY, sizePfX, sizePfY, border, fill, showname,
				selection, fillh, fillMyv, pfDir, place, height3d,
				default3dActivated, latLonBoxExists, latLonBoxN, latLonBoxS,
				latLonBoxE, latLonBoxW, latLonBoxR, latLonBoxA, colorH, colorV);
	}

	@Override
	public String toString() {
		return getTitle();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public boolean hasPF() {
		// True only when both PF sizes are non-null and strictly above zero: sizePfX 12.5 with
		// sizePfY 0 gives false. A null on either side gives false before any unboxing, so no
		// NullPointerException is raised.
		return (sizePfX != null && sizePfX > 0f && sizePfY != null && sizePfY > 0f);
	}

}
