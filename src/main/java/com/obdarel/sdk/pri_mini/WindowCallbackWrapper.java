/*
 * Wraps a Window.Callback and passes each call on to it unchanged, returning its result, so a
 * subclass can sit between a window and its original callback. Every method except
 * dispatchTouchEvent is final, so touch dispatch is the only behavior a subclass can replace.
 * dispatchTouchEvent and onWindowAttributesChanged are the only methods that catch errors thrown
 * by the delegate.
 */
package com.obdarel.sdk.pri_mini;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * Base Window callback that forwards every call to a wrapped callback.
 */
public abstract class WindowCallbackWrapper implements Window.Callback
{
    /**
     * Set once in the constructor; every forwarding method dereferences it, so it must be
     * non-null.
     */
    public final Window.Callback delegate;

    public WindowCallbackWrapper(Window.Callback wrapped)
    {
        // No null check is done here; a null callback fails on the first forwarded call instead.
        this.delegate = wrapped;
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent event)
    {
        return delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        return delegate.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event)
    {
        return delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(
            AccessibilityEvent event)
    {
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean result;
        // Any Throwable from the delegate's touch handling is swallowed, and the method returns
        // true, which tells the window the event was consumed.
        try {
            result = delegate.dispatchTouchEvent(event);
        } catch (Throwable e) {
            result = true;
        }

        return result;
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent event)
    {
        return delegate.dispatchTrackballEvent(event);
    }

    @Override
    public final void onActionModeFinished(ActionMode mode)
    {
        delegate.onActionModeFinished(mode);
    }

    @Override
    public final void onActionModeStarted(ActionMode mode)
    {
        delegate.onActionModeStarted(mode);
    }

    @Override
    public final void onAttachedToWindow()
    {
        delegate.onAttachedToWindow();
    }

    @Override
    public final void onContentChanged()
    {
        delegate.onContentChanged();
    }

    @Override
    public final boolean onCreatePanelMenu(int featureId, Menu menu)
    {
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public final View onCreatePanelView(int featureId)
    {
        return delegate.onCreatePanelView(featureId);
    }

    @Override
    public final void onDetachedFromWindow()
    {
        delegate.onDetachedFromWindow();
    }

    @Override
    public final boolean onMenuItemSelected(int feature_id, MenuItem item)
    {
        return delegate.onMenuItemSelected(feature_id, item);
    }

    @Override
    public final boolean onMenuOpened(int feature_id, Menu menu)
    {
        return delegate.onMenuOpened(feature_id, menu);
    }

    @Override
    public final void onPanelClosed(int feature_id, Menu menu)
    {
        delegate.onPanelClosed(feature_id, menu);
    }

    /**
     * onPointerCaptureChanged, onProvideKeyboardShortcuts, onSearchRequested(SearchEvent) and the
     * two-argument onWindowStartingActionMode belong to newer Window.Callback versions; the
     * platform calls them only where they exist.
     */
    @Override
    public final void onPointerCaptureChanged(boolean is)
    {
        delegate.onPointerCaptureChanged(is);
    }

    @Override
    public final boolean onPreparePanel(
            int feature_id, View view,
            Menu menu)
    {
        return delegate.onPreparePanel(feature_id, view, menu);
    }

    @Override
    public final void onProvideKeyboardShortcuts(
            List<KeyboardShortcutGroup> list,
            Menu menu,
            int deviceId)
    {
        delegate.onProvideKeyboardShortcuts(list, menu, deviceId);
    }

    @Override
    public final boolean onSearchRequested(SearchEvent e)
    {
        return delegate.onSearchRequested(e);
    }

    @Override
    public final void onWindowAttributesChanged(WindowManager.LayoutParams attrs)
    {
        try {
            // Errors thrown while the delegate handles attribute changes are swallowed, so a
            // failing delegate does not stop the window's own update.
            delegate.onWindowAttributesChanged(attrs);
        } catch (Throwable e) {
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback)
    {
        // Each onWindowStartingActionMode overload is forwarded separately, so the delegate
        // decides for both the plain and the typed action mode request.
        return delegate.onWindowStartingActionMode(callback);
    }

    @Override
    public final boolean onSearchRequested()
    {
        return delegate.onSearchRequested();
    }

    @Override
    public final ActionMode onWindowStartingActionMode(
            ActionMode.Callback callback,
            int type)
    {
        // The type argument is passed through unchanged, leaving it to the delegate to tell
        // primary and floating action modes apart.
        return delegate.onWindowStartingActionMode(callback, type);
    }
}
