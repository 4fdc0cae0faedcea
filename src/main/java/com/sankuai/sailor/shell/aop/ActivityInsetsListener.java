/*
 * Insets listener that recomputes an activity's root padding each time insets are dispatched to
 * the decor view, by delegating to WindowInsetsHelper.applyActivityPadding.
 */
package com.sankuai.sailor.shell.aop;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/**
 * WindowInsets listener for Activity — applies top/bottom padding via {@link WindowInsetsHelper#applyActivityPadding}.
 */
public final class ActivityInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Activity activity;

    public ActivityInsetsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        WindowInsetsHelper.applyActivityPadding(activity);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
