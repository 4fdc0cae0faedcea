/*
 * A LinearLayout that keeps a checked flag and exposes it through its drawable state, so
 * state-list drawables can react to state_checked. setChecked stores the flag and calls
 * refreshDrawableState, which makes Android call onCreateDrawableState again; toggle flips the
 * flag through setChecked.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CategoryCheckableLayout extends LinearLayout implements Checkable {
    public static final int[] CHECKED_STATE_SET;
    public boolean checked;

    public CategoryCheckableLayout(Context paramContext) {
        super(paramContext);
        checked = false;
    }

    public CategoryCheckableLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        checked = false;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final int[] onCreateDrawableState(int i) {
        // Requests one extra slot so that mergeDrawableStates has room for the single
        // state_checked entry.
        int[] drawableStates = super.onCreateDrawableState(i + 1);
        if (checked) {
            View.mergeDrawableStates(drawableStates, CHECKED_STATE_SET);
        }
        return drawableStates;
    }

    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }

    public final void toggle() {
        if (checked) {
            setChecked(false);
            return;
        }
        setChecked(true);
    }

    static {
        // Built once in the static initializer; holds the one state merged in while checked.
        int[] arrayOfInt = new int[1];
        arrayOfInt[0] = android.R.attr.state_checked;
        CHECKED_STATE_SET = arrayOfInt;
    }
}
