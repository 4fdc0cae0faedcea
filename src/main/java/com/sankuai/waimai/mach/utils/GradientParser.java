/*
 * Parses a gradient string of the form name(direction, startColor, endColor) into a two-color
 * GradientDrawable. It returns null as soon as any part is missing or the direction is not one of
 * the listed keywords. Colors are read by MachNumberUtils.parseColor.
 */
package com.sankuai.waimai.mach.utils;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

public final class GradientParser {

    /**
     * For "linear-gradient(left, #ff0000, #0000ff)", the text after "(" is split at the first
     * comma into "left", which gives LEFT_RIGHT. The rest is split at the next comma into
     * "#ff0000" and " #0000ff)", and the latter is cut at ")" to "#0000ff". The input must be
     * non-null, since indexOf is called on it directly.
     */
    public static GradientDrawable parseGradient(String linear_gradient) {
        final int first = linear_gradient.indexOf("(");
        if (first == -1) {
            return null;
        }
        linear_gradient = linear_gradient.substring(first + 1);
        if (TextUtils.isEmpty(linear_gradient) || !linear_gradient.contains(",")) {
            return null;
        }
        final int second_first = linear_gradient.indexOf(",");
        String to = linear_gradient.substring(0, second_first).trim();
        if (TextUtils.isEmpty(to)) {
            return null;
        }
        GradientDrawable.Orientation orientation = null;
        // A single side word names where the gradient starts, so "right" runs right to left.
        // Corner pairs match only in the word order listed, so "top left" gives null.
        switch (to) {
            case "left":
            case "left right":
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case "top":
            case "top bottom":
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case "left top":
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            case "right":
            case "right left":
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case "bottom":
            case "bottom top":
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case "right top":
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case "right bottom":
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case "left bottom":
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            default:
                break;
        }

        if (orientation == null) {
            return null;
        }

        linear_gradient = linear_gradient.substring(second_first + 1);
        if (TextUtils.isEmpty(linear_gradient) || !linear_gradient.contains(",")) {
            return null;
        }

        final int third_first = linear_gradient.indexOf(",");

        String startColor = linear_gradient.substring(0, third_first).trim();
        String endColor = linear_gradient.substring(third_first + 1);
        if (TextUtils.isEmpty(endColor)) {
            return null;
        }
        // Everything up to the first ")" after the second comma becomes the end color, so exactly
        // two color stops are read.
        final int fourth = endColor.indexOf(")");
        if (fourth == -1) {
            return null;
        }
        endColor = endColor.substring(0, fourth).trim();
        if (TextUtils.isEmpty(endColor)) {
            return null;
        }
        final int[] colors = new int[]{MachNumberUtils.parseColor(startColor), MachNumberUtils.parseColor(endColor)};
        final GradientDrawable result = new GradientDrawable(orientation, colors);

        return result;
    }
}
