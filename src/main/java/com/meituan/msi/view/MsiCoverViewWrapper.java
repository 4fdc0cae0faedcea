/*
 * Wraps child views in a FrameLayout that paints a rounded background and border, clips the
 * children to the area inside the border, and consumes touches that fall in the cut-off corners.
 * The setters only store radius, width and colors without requesting a redraw; draw() reads them
 * on each pass, and dispatchTouchEvent reads the radius.
 */
package com.meituan.msi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MsiCoverViewWrapper extends FrameLayout {
    /**
     * Stroke paint for the border; setBorderWidth sets its width and setBorderColor sets its
     * color.
     */
    public final Paint borderPaint = new Paint();
    /**
     * A border width of 0 or less draws no border and adds no inner clip.
     */
    public float borderWidth;
    /**
     * A radius of 0 or less turns off the outer clip and the corner touch filtering.
     */
    public float borderRadius;
    /**
     * Color.TRANSPARENT, which is 0 and the default, skips the background fill.
     */
    public int bgColor;

    public MsiCoverViewWrapper(@NonNull Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // Clears the skip-draw flag so this ViewGroup runs its own draw() and not only its
        // children's.
        setWillNotDraw(false);
    }

    public MsiCoverViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    public MsiCoverViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    /**
     * 按下事件落在圆角外的角区域时被消费，不再分发给子视图
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested; consuming it means no child receives the rest of that
        // gesture.
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float y = ev.getY();
            if (borderRadius > 0) {
                // A point is outside the rounded corner when its squared distance to the corner
                // circle's center exceeds radius squared; for example, with radius 20 a touch at
                // (2,2) gives 18²+18²=648 > 400 and is consumed, while (10,10) gives 200 and
                // passes.
                double sqr = Math.pow(borderRadius, 2);
                float w = getWidth();
                float h = getHeight();
                if (x < borderRadius) {
                    if (y < borderRadius) {
                        // [0,radius] x[0,radius]
                        if (Math.pow(borderRadius - y, 2) + Math.pow(borderRadius - x, 2) > sqr) {
                            return true;
                        }
                    } else if (y > h - borderRadius) {
                        //[0,radius]x[high-radius,height]
                        if (Math.pow(borderRadius + y - h, 2) + Math.pow(borderRadius - x, 2) > sqr) {
                            return true;
                        }
                    }
                } else if (x > w - borderRadius) {
                    if (y < borderRadius) {
                        //[width-radius,width]x[0,radius]
                        if (Math.pow(borderRadius - y, 2) + Math.pow(borderRadius + x - w, 2) > sqr) {
                            return true;
                        }

                    } else if (y > h - borderRadius) {
                        //[width-radius,width]x[height-radius,height]
                        if (Math.pow(borderRadius + y - h, 2) + Math.pow(borderRadius + x - w, 2) > sqr) {
                            return true;
                        }
                    }
                }
            }
        }
        // Touches outside the corner areas and all non-down actions follow normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void draw(Canvas canvas) {
        //裁剪形状，准备背景色：超出裁剪部分会挖空
        boolean clip = borderRadius > 0;
        if (clip) {
            canvas.save();
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), borderRadius, borderRadius, Path.Direction.CW);
            // This outer clip cuts the background, the border and the children to the rounded
            // shape.
            canvas.clipPath(path);
        }
        if (bgColor != Color.TRANSPARENT) {
            canvas.drawColor(bgColor);
        }
        //绘制边框：画直线只会画出中间Stroke=width/2的地方，因此需要从中心点向内 缩小width/2,使得边框在视图内部。
        //绘制边框,再恢复绘制状态
        if (borderWidth > 0) {
            // A stroke is centered on its path, so the rect is inset by half the width to keep the
            // border inside the view; for example, width 4 on a 100x50 view gives (2,2,98,48).
            RectF rect = new RectF(borderWidth / 2.0f, borderWidth / 2.0f, getWidth() - borderWidth / 2.0f, getHeight() - borderWidth / 2.0f);
            canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);
            // The outer clip is dropped before the inner one is pushed, which keeps exactly one
            // save active for the final restore.
            if (clip) {
                canvas.restore();
            }
            //缩小圆角半径，即使父类裁剪了，圆角也很好
            canvas.save();
            Path path = new Path();
            float realRadius = 0;
            // The inner radius shrinks by the border width; radius 20 with width 4 gives 16, and
            // radius 3 with width 4 gives 0, meaning square corners.
            if (borderRadius > 0 && borderRadius - borderWidth > 0) {
                realRadius = borderRadius - borderWidth;
            }
            path.addRoundRect(new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth), realRadius, realRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        // Children are drawn inside whichever clip is still active: the inner one when there is a
        // border, otherwise the outer one.
        super.draw(canvas);
        //再恢复
        if (borderWidth > 0 || clip) {
            canvas.restore();
        }
    }

    public void setFixed(boolean fixed) {

    }

    public final void setBorderRadius(float v) {
        this.borderRadius = v;
    }

    /**
     * Keeps the stroke width equal to the width draw() uses for the inset and the inner clip.
     */
    public final void setBorderWidth(float v) {
        this.borderWidth = v;
        borderPaint.setStrokeWidth(v);
    }

    public final void setBorderColor(int v) {
        borderPaint.setColor(v);
    }

    public final void setBgColor(int v) {
        bgColor = v;
    }

    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        super.setWillNotDraw(willNotDraw);
    }

    public View getContent() {
        return null;
    }
}
