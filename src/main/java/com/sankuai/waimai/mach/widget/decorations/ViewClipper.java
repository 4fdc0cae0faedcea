/*
 * Keeps a view's current MachLayoutParams and uses them to clip the view and to draw its shadow
 * and border while it draws. updateDecorations stores the params and builds the decorations. Until
 * it has run, model is null, so applyClip only turns off an outline clip on API 21 and above, and
 * the draw methods do nothing. Clipping uses the view's outline where it can, and otherwise clips
 * the canvas to the rounded rect.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.widget.MachLayoutParams;

/**
 * 处理 Decorations 相关
 */
public final class ViewClipper {
    /**
     * Decorations are replaced only when new params have a shadow or border, so an older one can
     * remain; the draw methods check the current model before using them.
     */
    public Decoration shadowDecoration;
    public BorderDecoration borderDecoration;
    public MachLayoutParams model;
    public final View view;

    public ViewClipper(View view) {
        this.view = view;
    }

    @TargetApi(21)
    public static final class RoundRectOutlineProvider extends ViewOutlineProvider {
        public final Rect rect;
        public final float radius;

        public RoundRectOutlineProvider(Rect rect, float radius) {
            this.rect = rect;
            this.radius = radius;
        }

        @Override
        public final void getOutline(View view, Outline outline) {
            outline.setRoundRect(rect, radius);
        }
    }

    public final void applyClip(Canvas canvas) {
        // Clipping needs clipping enabled and a positive size; otherwise any outline clip left
        // from an earlier call is switched off on API 21 and above.
        if (model != null && model.isClipEnabled() && model.width > 0 && model.height > 0) {
            boolean clipToOutline = false;
            if (Build.VERSION.SDK_INT >= 21) {
                // An outline carries one radius, so this path needs equal corners and uses the
                // first; it is skipped when there is a shadow, whose bitmap form is drawn outside
                // the view's bounds.
                if (model.isUniformRadius() && model.getShadow() == null) {
                    clipToOutline = true;
                    Rect rect = new Rect(0, 0, model.width, model.height);
                    RoundRectOutlineProvider provider = new RoundRectOutlineProvider(rect, model.getCornerRadii()[0]);
                    view.setOutlineProvider(provider);
                    view.setClipToOutline(true);
                } else if (view.getClipToOutline()) {
                    view.setClipToOutline(false);
                }
            }

            // Canvas clipping handles per-corner radii, shadows and API levels below 21.
            if (!clipToOutline) {
                RectF rect = new RectF(0, 0, model.width, model.height);
                Path clipPath = new Path();
                clipPath.addRoundRect(rect, model.getCornerRadii(), Path.Direction.CW);
                canvas.clipPath(clipPath);
            }
        } else if (Build.VERSION.SDK_INT >= 21 && view.getClipToOutline()) {
            view.setClipToOutline(false);
        }
    }

    public final void drawBorder(Canvas canvas) {
        if (borderDecoration != null) {
            if (model != null && model.getBorder() != null) {
                borderDecoration.draw(canvas);
            }
        }
    }

    public final void drawShadow(Canvas canvas) {
        if (shadowDecoration != null) {
            if (model != null && model.getShadow() != null) {
                shadowDecoration.draw(canvas);
            }
        }
    }

    public final void updateDecorations(@NonNull MachLayoutParams layoutParams) {
        this.model = layoutParams;

        // On API 28 (P) and above the shadow is drawn as a shadow-layer path; older levels use a
        // pre-rendered bitmap.
        if (layoutParams.getShadow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                shadowDecoration = new ShadowPathDecoration(layoutParams.getShadow(), layoutParams.width,
                        layoutParams.height, layoutParams.getCornerRadii());
            } else {
                shadowDecoration = new ShadowBitmapDecoration(layoutParams.getShadow(), layoutParams.width,
                        layoutParams.height, layoutParams.getCornerRadii());
            }
        }

        if (layoutParams.getBorder() != null) {
            borderDecoration = new BorderDecoration(layoutParams.getBorder(), layoutParams.width,
                    layoutParams.height, layoutParams.getCornerRadii());
        }
    }
}
