/*
 * A FrameLayout that gives itself and its subclasses access to a dialog context through
 * getDialogContext. Both constructors pass straight through to FrameLayout.
 */
package com.sankuai.waimai.touchmatrix.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.touchmatrix.rebuild.DynamicDialogNew;

public class DialogAccessFrameLayoutNew extends FrameLayout {

    /**
     * Set at construction to the single DialogContext.INSTANCE, so every layout refers to the same
     * object and any state on it is shared among them.
     */
    public final DynamicDialogNew.DialogContext dialogContext = DynamicDialogNew.DialogContext.INSTANCE;

    public DialogAccessFrameLayoutNew(@NonNull Context context) {
        super(context);
    }

    public DialogAccessFrameLayoutNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @NonNull
    public DynamicDialogNew.DialogContext getDialogContext() {
        return dialogContext;
    }
}
