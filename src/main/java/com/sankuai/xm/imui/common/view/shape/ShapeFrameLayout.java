/*
 * Frame layout that clips its children to a Shape and outlines it, passing all shape work to one
 * ShapeDrawer. Drawing places the normal child pass between the drawer's begin and end calls, and
 * layout keeps the shape's path sized to the view.
 */
package com.sankuai.xm.imui.common.view.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout with special shape.
 */
public class ShapeFrameLayout extends FrameLayout implements ShapeContainer {

    public final ShapeDrawer drawer = new ShapeDrawer(this);

    public ShapeFrameLayout(Context context) {
        this(context, null);
    }

    public ShapeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        ShapeDrawer drawer = this.drawer;
        drawer.beginDraw(canvas);
        super.dispatchDraw(canvas);
        drawer.finishDraw(canvas);
    }

    public Shape getShape() {
        return drawer.getShape();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The path is rebuilt only when size or position changed, so a shape set later waits for
        // the next such layout.
        if (changed) {
            drawer.updateBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setShape(Shape shape) {
        drawer.setShape(shape);
    }
}
