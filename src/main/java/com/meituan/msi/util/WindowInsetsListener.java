/*
 * One-shot insets listener: on the first insets dispatch it records the view's root window insets
 * in CutoutCache under its key, marks a cutout when the display cutout has any bounding rect, and
 * then removes itself.
 */
package com.meituan.msi.util;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Integer key;
    public final View view;

    public WindowInsetsListener(View view, Integer key) {
        this.key = key;
        this.view = view;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        CutoutCache.windowInsetsMap.put(key, view.getRootWindowInsets());
        if (view.getRootWindowInsets() != null) {
            DisplayCutout displayCutout = view.getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                List<Rect> cutoutRects = displayCutout.getBoundingRects();
                if (cutoutRects != null && cutoutRects.size() > 0) {
                    // The flag is only ever set to true here and is never cleared.
                    CutoutCache.hasCutout = true;
                }
            }
        }
        // 每个view只设置一次，设置之后就移除
        view.setOnApplyWindowInsetsListener(null);
        // Passing the insets to the view's own onApplyWindowInsets keeps its default inset
        // handling for this dispatch.
        return v.onApplyWindowInsets(insets);
    }
}
