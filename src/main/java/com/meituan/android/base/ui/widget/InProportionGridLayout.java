/*
 * A LinearLayout that declares grid-style configuration methods for row and column spacing, row
 * layout params, item clicks and an adapter getter.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class InProportionGridLayout extends LinearLayout {
    public InProportionGridLayout(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public InProportionGridLayout(Context context) {
        super(context);
    }

    private void setCheckedPosition(int paramInt) {
    }

    /**
     * Returns null, so callers must handle a missing adapter.
     */
    public InProportionGridAdapter getAdapter() {
        return null;
    }

    public void setColumnSpace(int paramInt) {
    }

    public void setOnItemClickListener(View.OnClickListener paramOnClickListener) {
    }

    /**
     * This overrides View's method without calling super, so a listener passed here is never
     * registered with the view.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener paramOnLongClickListener) {
    }

    public void setRowLayoutParams(LinearLayout.LayoutParams paramLayoutParams) {
    }

    public void setRowSpace(int paramInt) {
    }
}
