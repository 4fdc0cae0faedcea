/*
 * Installs an accessibility delegate on a view. When the stored key_auto_refresh_block value is 1
 * and the caller asks for blocking, it also consumes touches whose first pointer reports an
 * unknown tool type.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.banma.base.common.ui.util.LocalStorage;

@Deprecated
public final class AutoRefreshBlock {

    public static final void setBlockView(View view, final boolean isToggleBlock) {
        if (view == null) {
            return;
        }
        // The delegate is installed on every non-null view, whether or not the touch block is
        // turned on.
        view.setAccessibilityDelegate(ExtraDelegate.create());
        if (LocalStorage.getmInstance().getInt("key_auto_refresh_block") == 1 && isToggleBlock) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the event. Finger, stylus and mouse touches report a
                    // known tool type, so they pass through.
                    boolean isTouch = event != null && event.getPointerCount() > 0 && event.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN;
                    return isTouch;
                }
            });
        }
    }

}
