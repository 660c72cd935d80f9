/*
 * Menu template entity that turns its stored raw values into values the UI can use directly,
 * falling back to constants when a value is missing or bad. An empty type becomes classic, colour
 * strings are parsed as hex after a # is added, and null blur and opacity bounds become fixed
 * floats.
 */
package com.alsadex.models;

import android.graphics.Color;
import android.text.TextUtils;

import com.alsadex.logging.core.Logger;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuTemplate extends MenuTemplateBase {

    public static final String TYPE_CLASSIC = "classic";
    public static final String TYPE_MODERN = "modern";
    public static final String TYPE_DEFAULT = TYPE_CLASSIC;

    public static final float DEFAULT_BLUR_MIN = 0.f;
    public static final float DEFAULT_BLUR_MAX = 1.f;
    /**
     * 20 / 100f is 0.2f and 35 / 100f is 0.35f, so by default the opacity range runs from 0.2 to
     * 0.35.
     */
    public static final float DEFAULT_OPACITY_MIN = 20 / 100f;
    public static final float DEFAULT_OPACITY_MAX = 35 / 100f;
    public static final int DEFAULT_LAYER_COLOR = 0;
    public static final int DEFAULT_SELECTED_COLOR = 0x77333333;

    public MenuTemplate() {
        super();
    }

    public MenuTemplate(Long id) {
        super(id);
    }

    public MenuTemplate(Long id, String type, String layerColor, String selectedColor, String backgroundUrl, String backgroundColor, String textColor, Float blurMin, Float blurMax, Float opacityMin, Float opacityMax, Integer position) {
        super(id, type, layerColor, selectedColor, backgroundUrl, backgroundColor, textColor, blurMin, blurMax, opacityMin, opacityMax, position);
    }

    /**
     * @return the template type, or {@link #TYPE_DEFAULT} when none is set
     */
    public String getTemplateType() {
        // TextUtils.isEmpty is true for both null and the empty string, so either one yields
        // classic.
        return TextUtils.isEmpty(type) ? TYPE_DEFAULT : type;
    }

    public int getParsedLayerColor() {
        if (TextUtils.isEmpty(layerColor)) {
            return DEFAULT_LAYER_COLOR;
        }
        try {
            // Stored colours have no leading #; for example, FF0000 becomes #FF0000 before
            // parsing. Text that parseColor rejects throws IllegalArgumentException.
            return Color.parseColor('#' + layerColor);
        } catch (IllegalArgumentException e) {
            // Bad colour text is logged and replaced by the default, so the exception does not
            // reach the caller.
            Logger.error(e, "Bad layer color %s", layerColor);
            return DEFAULT_LAYER_COLOR;
        }
    }

    public int getParsedSelectedColor() {
        if (TextUtils.isEmpty(selectedColor)) {
            return DEFAULT_SELECTED_COLOR;
        }
        try {
            return Color.parseColor('#' + selectedColor);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Bad selected color %s", selectedColor);
            return DEFAULT_SELECTED_COLOR;
        }
    }

    public float getBlurMinOrDefault() {
        // Unboxes the stored Float when present, so callers always get a primitive value.
        return blurMin == null ? DEFAULT_BLUR_MIN : blurMin;
    }

    public float getBlurMaxOrDefault() {
        return blurMax == null ? DEFAULT_BLUR_MAX : blurMax;
    }

    public float getOpacityMinOrDefault() {
        return opacityMin == null ? DEFAULT_OPACITY_MIN : opacityMin;
    }

    public float getOpacityMaxOrDefault() {
        return opacityMax == null ? DEFAULT_OPACITY_MAX : opacityMax;
    }
}
