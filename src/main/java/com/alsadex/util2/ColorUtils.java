/*
 * Color helpers on packed ARGB ints: a table of named colors, an average of two colors, parsing of
 * a name or a prefixed number into a color, and a luminance test. parseColor looks in the name
 * table first and falls back to parseIntWithPrefix. The static map is filled once when the class
 * loads and is only read after that.
 */
package com.alsadex.util2;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Random;

public class ColorUtils {
    private static final Random random = new Random();

    /**
     * Keys are lowercase, and several names share a value: grey and gray, aqua and cyan, fuchsia
     * and magenta, lime and green.
     */
    private final static HashMap<String, Integer> namedColors = new HashMap<>();

    static {
        namedColors.put("black", 0xff000000);
        namedColors.put("darkgray", 0xff444444);
        namedColors.put("gray", 0xff888888);
        namedColors.put("lightgray", 0xffcccccc);
        namedColors.put("white", 0xffffffff);
        namedColors.put("red", 0xffff0000);
        namedColors.put("green", 0xff00ff00);
        namedColors.put("blue", 0xff0000ff);
        namedColors.put("yellow", 0xffffff00);
        namedColors.put("cyan", 0xff00ffff);
        namedColors.put("magenta", 0xffff00ff);
        namedColors.put("aqua", 0xff00ffff);
        namedColors.put("fuchsia", 0xffff00ff);
        namedColors.put("darkgrey", 0xff444444);
        namedColors.put("grey", 0xff888888);
        namedColors.put("lightgrey", 0xffcccccc);
        namedColors.put("lime", 0xff00ff00);
        namedColors.put("maroon", 0xff800000);
        namedColors.put("navy", 0xff000080);
        namedColors.put("olive", 0xff808000);
        namedColors.put("purple", 0xff800080);
        namedColors.put("silver", 0xffc0c0c0);
        namedColors.put("teal", 0xff008080);
    }

    public static final int blendColors(int color1, int color2) {
        // Extract each color component
        final int RED = 16;
        final int GREEN = 8;
        final int BLUE = 0;

        // The masks drop the alpha byte, so the inputs' transparency has no effect on the result.
        int r1 = (color1 >> RED) & 0xFF;
        int g1 = (color1 >> GREEN) & 0xFF;
        int b1 = (color1 >> BLUE) & 0xFF;
        int r2 = (color2 >> RED) & 0xFF;
        int g2 = (color2 >> GREEN) & 0xFF;
        int b2 = (color2 >> BLUE) & 0xFF;

        // Blend together
        int r = (r1 + r2) / 2;
        int g = (g1 + g2) / 2;
        int b = (b1 + b2) / 2;

        // Pack result (opaque)
        return Color.rgb(r, g, b);
    }

    public static int parseColor(String colorString) {
        // Lower-casing makes names case-insensitive; a null string throws NullPointerException
        // here, before any parsing.
        Integer c = namedColors.get(colorString.toLowerCase());
        if (c != null) {
            return c;
        } else {
            // -1 is the same int as opaque white 0xffffffff, so a failed parse returns the same
            // value as "white".
            int color = -1;
            try {
                color = parseIntWithPrefix(colorString, -1);
            } catch (NumberFormatException e) {
                // ignore
            }
            return color;
        }
    }

    public static final int parseIntWithPrefix(CharSequence string, int defValue) {
        if (string == null) {
            return defValue;
        }

        String str = string.toString();
        int length = str.length();
        int index = 0;
        int base = 10;
        int sign = 1;

        // A leading minus is consumed first, and the prefix check below then runs on the next
        // character.
        if ('-' == str.charAt(0)) {
            sign = -1;
            index = 1;
        }

        if ('0' == str.charAt(index)) {
            // A lone zero, or "-0", returns 0 before charAt(index + 1) could run past the end.
            if (index == length - 1) {
                return 0;
            }
            char c = str.charAt(index + 1);
            if ('x' == c || 'X' == c) {
                index += 2;
                base = 16;
            } else {
                // Any other character after a leading zero means octal: "017" parses as 15, and
                // "09" throws NumberFormatException.
                index++;
                base = 8;
            }
        } else if ('#' == str.charAt(index)) {
            // A # prefix means hex, like 0x, so "#1f" and "0x1f" both give 31.
            index++;
            base = 16;
        }

        return sign * Integer.parseInt(str.substring(index), base);
    }

    // True when the relative luminance of the color is above one half.
    public static boolean isColorDark(int color) {
        // Channels are scaled to 0-1 and weighted. White scores 1.0 and pure green 0.7152, so both
        // return true; pure red scores 0.2126 and returns false.
        return Color.red(color) / 255.0 * 0.2126 + Color.green(color) / 255.0 * 0.7152 + 0.0722 * (Color.blue(color) / 255.0) > 0.5;
    }
}
