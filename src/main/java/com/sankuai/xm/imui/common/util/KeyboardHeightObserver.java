/*
 * Measures how much of an activity's screen the soft keyboard covers on each global layout pass of
 * the decor view. It compares the visible display frame with the screen height. When the result
 * changes, it can resize the content view and notify observers. Notifying also stores the last
 * positive height in shared preferences. The constructor registers the listener and loads the
 * saved height, and release unregisters it and drops observers.
 */
package com.sankuai.xm.imui.common.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.sp.CIPSEditor;

import java.util.Observable;

public final class KeyboardHeightObserver extends Observable implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Saved under xm_sdk_keyboard_height and reloaded on construction, so it is 0 until a keyboard
     * has been measured.
     */
    public int keyboardHeight;
    public FragmentActivity activity;
    /**
     * Previous pass's height, used only to skip passes where nothing changed; starts at 0.
     */
    public int lastKeyboardHeight;
    public ViewGroup.LayoutParams layoutParams;
    public View contentView;
    public boolean resizeEnabled;
    public boolean notifyEnabled;
    public int screenHeight;
    public int originalHeight;
    /**
     * Largest frame bottom seen; once it exceeds screenHeight, the frame's height replaces its
     * bottom in the formula.
     */
    public int maxBottom = 0;
    public boolean keyboardShown;

    public KeyboardHeightObserver(FragmentActivity activity) {
        this.activity = activity;
        if (activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            Rect rect = new Rect();
            this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            maxBottom = rect.bottom;
            resizeEnabled = ScreenUtils.isFullScreen(this.activity);
            screenHeight = ScreenUtils.getScreenHeight(this.activity);
            contentView = activity.findViewById(android.R.id.content);
            layoutParams = contentView.getLayoutParams();
            originalHeight = layoutParams.height;
        }
        keyboardHeight = ElephantSharedPreference.getInstance().getInt("xm_sdk_keyboard_height", 0);
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public int calcKeyboardHeight(View view) {
        int height = 0;
        Rect rect = new Rect();
        View rootView = view.getRootView();
        rootView.getWindowVisibleDisplayFrame(rect);
        // Same formula as onGlobalLayout, without updating maxBottom or any state. For example,
        // screenHeight 2000 and a frame bottom of 1200 give 800.
        if (maxBottom > screenHeight) {
            height = screenHeight - (rect.bottom - rect.top);
        } else {
            height = screenHeight - rect.bottom;
        }
        return height;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void release() {
        if (activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        activity = null;
        deleteObservers();
    }

    public void adjustLayout() {
        // layoutParams is null when the activity was null, which makes this a no-op. The method
        // uses the stored height, so screen 2000 and stored 800 give a content height of 1200.
        if (layoutParams != null && resizeEnabled) {
            layoutParams.height = screenHeight - keyboardHeight;
            contentView.requestLayout();
        }
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        maxBottom = Math.max(maxBottom, rect.bottom);
        int height = 0;
        if (maxBottom > screenHeight) {
            height = screenHeight - (rect.bottom - rect.top);
        } else {
            height = screenHeight - rect.bottom;
        }
        // keyboardShown updates on every pass, even when the early return below skips the rest.
        keyboardShown = height > 0;
        if (height == lastKeyboardHeight) {
            return;
        }
        lastKeyboardHeight = height;

        if (resizeEnabled) {
            // A height of 0 or less restores the content height captured at construction.
            int newHeight = height > 0 ? screenHeight - height : originalHeight;
            if (layoutParams.height != newHeight) {
                layoutParams.height = newHeight;
                contentView.requestLayout();
            }
        }
        if (notifyEnabled) {
            // Only positive heights overwrite the saved value, so it keeps the last open
            // keyboard's height after the keyboard closes.
            if (height > 0 && keyboardHeight != height) {
                keyboardHeight = height;
                CIPSEditor editor = (CIPSEditor)ElephantSharedPreference.getInstance().edit();
                editor.putInt("xm_sdk_keyboard_height", height);
                editor.apply();
            }
            // Observable sends nothing without setChanged. Observers receive the height as an
            // Integer, which is 0 or less when the keyboard is not shown.
            this.setChanged();
            notifyObservers(height);
        }
    }
}
