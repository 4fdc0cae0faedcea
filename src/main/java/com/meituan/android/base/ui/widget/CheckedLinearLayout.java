/*
 * A checkable LinearLayout that mirrors its checked state into its own drawable state and onto its
 * Checkable direct children. onFinishInflate collects those children once, after inflation.
 * setChecked refreshes the drawable state only when the value actually changes, but it pushes the
 * value to every collected child each time. A click runs toggle before the normal click handling.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CheckedLinearLayout extends LinearLayout implements Checkable {
    public static final int[] CHECKED_STATE_SET;
    public final ArrayList<Checkable> checkables;
    public boolean checked;

    public CheckedLinearLayout(Context context) {
        super(context);
        checkables = new ArrayList();
        checked = false;
    }

    public CheckedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkables = new ArrayList();
        checked = false;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final int[] onCreateDrawableState(int extraSpace) {
        // Reserves one slot for the state_checked entry merged below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public final void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children present at inflation are collected. Views added later, nested
        // Checkables, and layouts built in code without inflation are never synced.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                checkables.add((Checkable) child);
            }
        }
    }

    public final boolean performClick() {
        // toggle runs before super.performClick, so click listeners already see the new checked
        // state.
        toggle();
        return super.performClick();
    }

    public interface CheckedChangeListener {}

    public void setChecked(boolean checked) {
        // The refresh is skipped when the value is unchanged, but children are still set, so a
        // child changed on its own is brought back in line.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
        for (Checkable checkable : checkables) {
            checkable.setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
    }

    // Only switches from unchecked to checked; a checked layout stays checked
    public final void toggle() {
        if (!checked) {
            setChecked(!checked);
        }
    }

    static {
        int[] iArr = new int[1];
        iArr[0] = android.R.attr.state_checked;
        CHECKED_STATE_SET = iArr;
    }
}
