/*
 * RelativeLayout wired to a RoundedCornerDelegate from each constructor, so it is clipped to a
 * rounded outline and can carry a border painted over its children.
 */
package com.sankuai.sailor.infra.commons.widget.corner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedCornerRelativeLayout extends RelativeLayout {
    public final RoundedCornerDelegate delegate = new RoundedCornerDelegate(this);

    public RoundedCornerRelativeLayout(Context context) {
        super(context);
        delegate.init(context, null);
    }

    public RoundedCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate.init(context, attrs);
    }

    public RoundedCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate.init(context, attrs);
    }

    /**
     * The border is drawn last so it stays on top of the background and all child views.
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
