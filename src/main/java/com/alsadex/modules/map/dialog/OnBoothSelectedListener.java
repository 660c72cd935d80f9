/*
 * Single-method callback that is handed a GEExhibitorBooth when one is selected.
 */
package com.alsadex.modules.map.dialog;

import com.alsadex.models.GEExhibitorBooth;

public abstract interface OnBoothSelectedListener {
    public abstract void onBoothSelected(GEExhibitorBooth paramGEExhibitorBooth);
}
