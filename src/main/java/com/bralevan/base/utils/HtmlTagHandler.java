package com.bralevan.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.util.ArrayMap;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Html标签的处理Handler，可针对标签来修改Editable
 */
public abstract class HtmlTagHandler {

    /**
     * 规定的颜色名称，用于html转换的颜色规范
     */
    private static final Map<String, Integer> COLOR_NAMES = new ArrayMap<String, Integer>();

    private Context context;

    static {
        // Named colors and their values
        COLOR_NAMES.put("black", Color.BLACK);
        // Both "gray" and "grey" spellings map to the same value, matching CSS names.
        COLOR_NAMES.put("darkgray", Color.DKGRAY);
        COLOR_NAMES.put("gray", Color.GRAY);
        COLOR_NAMES.put("lightgray", Color.LTGRAY);
        COLOR_NAMES.put("white", Color.WHITE);
        COLOR_NAMES.put("red", Color.RED);
        COLOR_NAMES.put("green", Color.GREEN);
        COLOR_NAMES.put("blue", Color.BLUE);
        COLOR_NAMES.put("yellow", Color.YELLOW);
        COLOR_NAMES.put("cyan", Color.CYAN);
        COLOR_NAMES.put("magenta", Color.MAGENTA);
        COLOR_NAMES.put("aqua", Color.CYAN);
        COLOR_NAMES.put("fuchsia", Color.MAGENTA);
        COLOR_NAMES.put("darkgrey", Color.DKGRAY);
        COLOR_NAMES.put("grey", Color.GRAY);
        COLOR_NAMES.put("lightgrey", Color.LTGRAY);
        COLOR_NAMES.put("lime", Color.GREEN);
        // These are opaque ARGB literals with alpha 0xFF.
        COLOR_NAMES.put("maroon", 0xFF800000);
        COLOR_NAMES.put("navy", 0xFF000080);
        COLOR_NAMES.put("olive", 0xFF808000);
        COLOR_NAMES.put("purple", 0xFF800080);
        COLOR_NAMES.put("silver", 0xFFC0C0C0);
        COLOR_NAMES.put("teal", 0xFF008080);
        COLOR_NAMES.put("white", Color.WHITE);
        COLOR_NAMES.put("transparent", Color.TRANSPARENT);
    }

    public HtmlTagHandler(Context context) {
        this.context = context;
    }

    abstract public void handleEndTag(Editable output);

    abstract public void handleStartTag(Editable output, Attributes attributes);

    public Context getContext(){
        return context;
    }

    /**
     * Parses a CSS color string into an Android color integer.
     * Named colors are looked up first, otherwise the string is parsed by {@link #parseColorString(String)}.
     *
     * @param color (i.e, "red", "#888888", "rgb(1,2,3)", "rgba(1,2,3,255)")
     */
    public static int parseColor(String color) {
        // Lookup is case-insensitive; an unknown name falls through to hex or rgb() parsing. A
        // null color throws NullPointerException.
        if (COLOR_NAMES.containsKey(color.toLowerCase())) {
            Integer colorName = COLOR_NAMES.get(color.toLowerCase());
            if (colorName != null) {
                return colorName;
            }
        }

        return parseColorString(color.toLowerCase());
    }

    /**
     * Parses hex (#rgb, #rrggbb, #aarrggbb) and rgb()/rgba() color strings.
     */
    public static int parseColorString(String color) {
        // An empty string throws StringIndexOutOfBoundsException here.
        if (color.charAt(0) == '#') {
            // Short form doubles each digit, e.g. "#f0a" becomes "#ff00aa".
            if (color.length() == 4) {
                StringBuilder s = new StringBuilder("#");
                for (int i = 1; i < color.length(); i++) {
                    s.append(color.charAt(i)).append(color.charAt(i));
                }
                color = s.toString();
            }
            // Use a long to avoid rollovers on #ffXXXXXX
            long color_value = Long.parseLong(color.substring(1), 16);
            if (color.length() == 7) {
                // A six-digit value gets opaque alpha, e.g. "#888888" becomes 0xFF888888.
                color_value = 0xff000000 | color_value;
            } else if (color.length() == 9) {
                // Eight digits are read as alpha, red, green, blue in that order.
                color_value = Color.argb(Integer.parseInt(color.substring(1, 3), 16),
                        Integer.parseInt(color.substring(3, 5), 16),
                        Integer.parseInt(color.substring(5, 7), 16),
                        Integer.parseInt(color.substring(7, 9), 16));
            } else {
                throw new IllegalArgumentException("Unknown color");
            }
            return (int) color_value;
        }

        // Because && binds tighter than ||, the closing-paren check applies only to "rgba(".
        // Components are decimal, and for rgba the alpha is 0 to 255 and comes last.
        if (color.startsWith("rgb(") || color.startsWith("rgba(") && color.endsWith(")")) {
            String[] rgbComponents = color
                    .substring(color.indexOf("(") + 1, color.indexOf(")"))
                    .replaceAll(" ", "")
                    .split(",");

            if (rgbComponents.length == 3) {
                return Color.argb(255,
                        Integer.parseInt(rgbComponents[0]),
                        Integer.parseInt(rgbComponents[1]),
                        Integer.parseInt(rgbComponents[2]));
            } else if (rgbComponents.length == 4) {
                return Color.argb(Integer.parseInt(rgbComponents[3]),
                        Integer.parseInt(rgbComponents[0]),
                        Integer.parseInt(rgbComponents[1]),
                        Integer.parseInt(rgbComponents[2]));
            }
        }

        throw new IllegalArgumentException("Unknown color");
    }

    /**
     * Retrieves the last instance of the requested type from the output.  Useful
     * for strategies that want to compare a current CSS tag with its parent CSS tag.
     *
     * @param output The output to search
     * @param kind   The type to search for
     * @return The instance of the requested type; null if unavailable
     */
    public static <T> T getLastSpan(Spanned output, Class<T> kind) {
        T[] objs = output.getSpans(0, output.length(), kind);

        if (objs.length == 0) {
            return null;
        } else {
            // The last span in the array is treated as the innermost or most recent one.
            return objs[objs.length - 1];
        }
    }
}
