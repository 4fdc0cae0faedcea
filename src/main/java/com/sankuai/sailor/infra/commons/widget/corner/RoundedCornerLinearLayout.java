/*
 * LinearLayout that sends each constructor's attributes to a RoundedCornerDelegate, giving it
 * clipping to a rounded outline and an optional border drawn above its children.
 */
package com.sankuai.sailor.infra.commons.widget.corner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundedCornerLinearLayout extends LinearLayout {
    public final RoundedCornerDelegate delegate = new RoundedCornerDelegate(this);

    public RoundedCornerLinearLayout(Context context) {
        super(context);
        delegate.init(context, null);
    }

    public RoundedCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate.init(context, attrs);
    }

    public RoundedCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate.init(context, attrs);
    }

    /**
     * The border must come after super.draw, or the children and background would paint over it.
     */
    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        delegate.drawBorder(canvas);
    }

    public RoundedCornerDelegate getDelegate() {
        return delegate;
    }
}
