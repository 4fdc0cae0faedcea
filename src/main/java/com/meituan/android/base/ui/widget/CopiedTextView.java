/*
 * A TextView that expands any new selection to the whole text and requests focus on every touch.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CopiedTextView extends TextView {
    public boolean hadSelection = false;

    public CopiedTextView(Context context) {
        super(context);
    }

    public CopiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopiedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);
        boolean hasSelection = start != end;
        // Selects all only when the view goes from having no selection to having one, as tracked
        // by hadSelection, so the callback from selectAll itself does not repeat the call. The
        // cast requires the text to be Spannable.
        if (!hadSelection && hasSelection) {
            Selection.selectAll((Spannable) getText());
        }
        hadSelection = hasSelection;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        requestFocus();
        return super.onTouchEvent(event);
    }
}
