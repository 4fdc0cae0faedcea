/*
 * Builds ActionBarHolder instances for an appcompat ActionBar through one static factory, while
 * the private constructor keeps the class itself from being instantiated.
 */
package com.meituan.android.common.ui.actionbar;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.meituan.android.common.ui.R;

public class ActionBarHolderBinder {
    private ActionBarHolderBinder() {
    }

    public static ActionBarHolder bind(@NonNull Context context, @NonNull ActionBar actionBar) {
        ActionBarHolder actionBarHolder = new ActionBarHolderImpl(context, actionBar);
        // Sets the library's left-arrow drawable right after construction, so every holder
        // returned by bind starts with it as the up indicator.
        actionBarHolder.setHomeAsUpIndicator(context.getResources().getDrawable(R.drawable.commonui_action_bar_ic_arrow_left));
        return actionBarHolder;
    }
}
