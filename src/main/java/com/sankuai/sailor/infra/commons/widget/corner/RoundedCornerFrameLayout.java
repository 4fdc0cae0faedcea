/*
 * FrameLayout whose constructors each pass their attributes to a RoundedCornerDelegate, so it is
 * clipped to the delegate's rounded outline and gets the optional border over its children.
 */
package com.sankuai.sailor.infra.commons.widget.corner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundedCornerFrameLayout extends FrameLayout {
    public final RoundedCornerDelegate delegate = new RoundedCornerDelegate(this);

    public RoundedCornerFrameLayout(Context context) {
        super(context);
        delegate.init(context, null);
    }

    public RoundedCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate.init(context, attrs);
    }

    public RoundedCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate.init(context, attrs);
    }

    /**
     * The border is painted after super.draw, so it sits above the background and every child.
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
