/*
 * A TextView that holds a maximum row count, 3 by default, and a status fixed at 1, and exposes
 * both through getters.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsisTextView extends TextView {
    public int maxRows;
    /**
     * Final and set to 1 in every constructor, so getStatus always returns 1.
     */
    public final int status;

    public interface PlotEventListener {
    }

    public EllipsisTextView(Context context) {
        super(context);
        status = 1;
        maxRows = 3;
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = 1;
        maxRows = 3;
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        status = 1;
        maxRows = 3;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public int getStatus() {
        return status;
    }

    public void setMaxRows(int maxRows) {
        // Zero or negative values are ignored and the previous count is kept; for example,
        // setMaxRows(0) leaves 3.
        if (maxRows > 0) {
            this.maxRows = maxRows;
        }
    }

    public void setPlotEvent(PlotEventListener plotEventListener) {
    }
}
