/*
 * Converts Yoga measure modes into Android View.MeasureSpec values and resolves a wanted size
 * against a spec, so Yoga-driven text measuring can use the platform spec encoding. getMode and
 * getSize only delegate to View.MeasureSpec.
 */
package com.sankuai.waimai.mach.text;

import android.view.View;

import com.facebook.yoga.YogaMeasureMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Utils for {@link android.view.View.MeasureSpec}
 */
public final class SizeSpec {

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeasureSpecMode {
    }

    public static int getMode(int measureSpec) {
        return View.MeasureSpec.getMode(measureSpec);
    }

    public static int getSize(int measureSpec) {
        return View.MeasureSpec.getSize(measureSpec);
    }

    /**
     * EXACTLY and AT_MOST keep the Yoga size, rounded up so that 99.2 becomes 100 and the spec
     * never grants less than Yoga asked for. UNDEFINED returns an UNSPECIFIED spec of size 0
     * without reading yogaSize, and any other mode throws.
     */
    public static int fromYogaMode(float yogaSize, YogaMeasureMode yogaMode) {
        int specMode;
        switch (yogaMode) {
            case EXACTLY:
                specMode = View.MeasureSpec.EXACTLY;
                break;
            case AT_MOST:
                specMode = View.MeasureSpec.AT_MOST;
                break;
            case UNDEFINED:
                return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            default:
                throw new IllegalArgumentException("Unexpected YogaMeasureMode: " + yogaMode);
        }

        //Wrap the size to int since Yoga use Float to represent a size.
        int specSize = (int) Math.ceil(yogaSize);

        return View.MeasureSpec.makeMeasureSpec(specSize, specMode);
    }

    /**
     * AT_MOST caps size at the spec size, so spec 200 with size 250 gives 200 and size 150 gives
     * 150. EXACTLY ignores size, UNSPECIFIED returns size unchanged, and any other mode throws.
     */
    public static int resolveSize(int spec, int size) {
        final int specSize = View.MeasureSpec.getSize(spec);

        switch (View.MeasureSpec.getMode(spec)) {
            case View.MeasureSpec.AT_MOST:
                return Math.min(specSize, size);
            case View.MeasureSpec.EXACTLY:
                return specSize;
            case View.MeasureSpec.UNSPECIFIED:
                return size;
            default:
                throw new IllegalStateException(
                        "Unexpected size mode: " + View.MeasureSpec.getMode(spec));
        }
    }
}
