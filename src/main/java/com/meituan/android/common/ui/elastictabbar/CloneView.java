/*
 * A View that mirrors another view. After attach, it takes the target's measured size and draws
 * the target onto its own canvas, without adding the target as a child.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class CloneView extends View {

    private View target;

    public CloneView(Context context) {
        super(context);
    }

    public void attach(View target) {
        // A null argument is ignored, so an attached target can't be cleared.
        if (target != null) this.target = target;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target != null) target.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (target != null) {
            setMeasuredDimension(target.getMeasuredWidth(), target.getMeasuredHeight());
        }
    }
}
