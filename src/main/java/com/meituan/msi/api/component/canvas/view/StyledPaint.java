package com.meituan.msi.api.component.canvas.view;

import android.graphics.Paint;

/**
 * One of the canvas's two paints (stroke and fill): the page's style calls set its colour and width.
 */
public final class StyledPaint extends Paint {
}
