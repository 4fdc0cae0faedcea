/*
 * Paints a view background as a rounded rectangle filled with a solid color or a linear gradient,
 * with an optional border stroked on all or some edges. Setters record values, set dirty and
 * mostly call invalidateSelf. When dirty is set, draw rebuilds fillPath, borderPath, clipPath and
 * the gradient shader, then fills and strokes the cached paths. BorderConfig owns the border
 * values and calls back into updateStrokePaint or refresh when they change. getClipPath and the
 * uniform-radius outline expose the same outer shape to the owning view.
 */
package com.sankuai.waimai.daltavo.view.decoration;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

public final class BorderDrawable extends Drawable {
    /**
     * Corner radii in Path.addRoundRect order: x and y pairs for top-left, top-right, bottom-right
     * and bottom-left.
     */
    public final float[] radii = new float[8];
    /**
     * All zeros, used for a border with square corners.
     */
    public final float[] noRadii = new float[8];
    public final RectF bounds = new RectF();
    public final Rect boundsRect = new Rect();
    /**
     * The scalar radius fields are read only by hasAnyRadius; the paths use the radii array.
     */
    public float radius;
    public float topLeftRadius;
    public float bottomLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public BorderConfig config;
    public Paint strokePaint;
    public GradientParams gradient;
    public Paint paint;
    /**
     * Radii reduced by half the border width; each rebuild that has a border replaces this with
     * draw's insetRadii. The partial-edge border reads it for line ends and arc sizes.
     */
    public float[] innerRadii = new float[8];
    /**
     * Shader built during a rebuild. draw applies it to paint once and then clears this field.
     */
    public LinearGradient gradientShader;
    public boolean strokeEnabled = true;
    public final Path fillPath = new Path();
    public final Path borderPath = new Path();
    public final Path clipPath = new Path();
    /**
     * Set by setters that change shape, fill or border width. draw rebuilds the cached paths only
     * while this is true.
     */
    public boolean dirty;

    public BorderDrawable() {
    }

    public void drawBorder(Canvas canvas) {
        // Both must exist: getConfig creates config and updateStrokePaint creates strokePaint.
        // clearBorder nulls both, which stops the border from being drawn.
        if (this.config != null && this.strokePaint != null) {
            canvas.drawPath(this.borderPath, this.strokePaint);
        }

    }

    public final Paint getPaint() {
        return this.paint;
    }

    /**
     * Creates the fill paint on first use; until a paint exists, no fill is drawn.
     */
    public void setBackgroundColor(int color) {
        if (this.paint == null) {
            this.paint = new Paint();
        }

        Paint p = this.paint;
        // reset also clears any shader; draw puts gradientShader back only after a rebuild. dirty
        // is set here, so the fill path is rebuilt on the next draw.
        p.reset();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setColor(color);
        this.dirty = true;
        this.invalidateSelf();
    }

    /**
     * Called when the border width changes: the paint needs the new width, and the paths depend on
     * it too.
     */
    public void refresh() {
        this.updateStrokePaint();
        this.dirty = true;
        this.invalidateSelf();
    }

    public final Path getFillPath() {
        return this.fillPath;
    }

    /**
     * Creates the config on first use and rebuilds the stroke paint on every call, so even a read
     * leaves strokePaint non-null. Nothing is drawn until a width above zero is set.
     */
    @NonNull
    public final BorderConfig getConfig() {
        if (this.config == null) {
            this.config = new BorderConfig(this);
        }

        this.updateStrokePaint();
        return this.config;
    }

    public void draw(@NonNull Canvas canvas) {
        if (this.dirty) {
            this.dirty = false;
            // A stroke is centred on its path. With all four edges enabled, the rect is therefore
            // inset by half the width to keep the stroke inside the bounds. Example: bounds 0 to
            // 100 and width 4 give an inner rect of 2 to 98, whose stroke spans 0 to 100.
            RectF innerRect = new RectF(this.bounds);
            float halfBorder = 0.0F;
            if (this.hasBorder() && this.config.isAllEnabled()) {
                halfBorder = this.config.getWidth() * 0.5F;
                innerRect.left += this.config.getWidth() * 0.5F;
                innerRect.top += this.config.getWidth() * 0.5F;
                innerRect.right -= this.config.getWidth() * 0.5F;
                innerRect.bottom -= this.config.getWidth() * 0.5F;
            }

            // Starts as zeros, so with no radius the rect stays square. Otherwise each radius
            // shrinks by half the border, never below 0; radius 10 with width 4 gives 8. With a
            // partial border halfBorder is 0, so the radii are copied unchanged.
            float[] insetRadii = new float[8];
            if (this.hasAnyRadius()) {
                insetRadii[0] = Math.max(this.radii[0] - halfBorder, 0.0F);
                insetRadii[1] = Math.max(this.radii[1] - halfBorder, 0.0F);
                insetRadii[2] = Math.max(this.radii[2] - halfBorder, 0.0F);
                insetRadii[3] = Math.max(this.radii[3] - halfBorder, 0.0F);
                insetRadii[4] = Math.max(this.radii[4] - halfBorder, 0.0F);
                insetRadii[5] = Math.max(this.radii[5] - halfBorder, 0.0F);
                insetRadii[6] = Math.max(this.radii[6] - halfBorder, 0.0F);
                insetRadii[7] = Math.max(this.radii[7] - halfBorder, 0.0F);
            }

            this.fillPath.reset();
            if (this.paint != null) {
                // The fill paint uses FILL_AND_STROKE. A stroke width equal to the border width
                // pushes the fill back out by half that width, so it covers the area under the
                // border up to the bounds.
                if (this.hasBorder() && this.config.isAllEnabled()) {
                    this.paint.setStrokeWidth(this.config.getWidth());
                } else {
                    this.paint.setStrokeWidth(0.0F);
                }

                // fillPath is rebuilt only when a background paint exists; otherwise it stays
                // empty after the reset.
                this.fillPath.addRoundRect(innerRect, insetRadii, Path.Direction.CW);
            }

            float[] points;
            if (this.gradient != null) {
                // An explicit angle takes priority over a direction preset.
                if (this.gradient.hasAngle()) {
                    float angle = this.gradient.getAngle();
                    float w = this.bounds.width();
                    float h = this.bounds.height();
                    points = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
                    // degrees to radians
                    float rad = (float) (angle * 0.017453292519943295);
                    double t90 = 1.5707963267948966;
                    double t180 = 3.141592653589793;
                    double t270 = 4.71238898038469;
                    double t360 = 6.283185307179586;
                    double offsetx;
                    double offsety;
                    // k1 and k2 are the arctangents of h/w and w/h. Together with the quarter
                    // turns they split the angle into ranges, each with its own formula for where
                    // the start point lies. In every range branch the end point is (w − x0, h −
                    // y0), so the line passes through the centre. Example: w 200, h 100 and angle
                    // 0 give start (100, 100) and end (100, 0), a bottom-to-top gradient.
                    float k1 = (float) Math.atan(h / w);
                    float k2 = (float) Math.atan(w / h);
                    if (rad <= k1) {
                        offsetx = w - h * Math.tan(rad);
                        points[0] = (float) (offsetx / 2.0);
                        points[1] = h;
                        points[2] = w - points[0];
                        points[3] = 0.0F;
                    } else if (rad < t90) {
                        offsety = h + w * Math.tan(t90 - rad);
                        points[0] = 0.0F;
                        points[1] = (float) (offsety / 2.0);
                        points[2] = w;
                        points[3] = h - points[1];
                    } else if (rad == t90) {
                        points[0] = 0.0F;
                        points[1] = 0.0F;
                        points[2] = w;
                        points[3] = 0.0F;
                    } else if (rad <= t180 - k1) {
                        offsety = h - w * Math.tan(rad - t90);
                        points[0] = 0.0F;
                        points[1] = (float) (offsety / 2.0);
                        points[2] = w;
                        points[3] = h - points[1];
                    } else if (rad < t180) {
                        offsetx = w - h * Math.tan(t180 - rad);
                        points[0] = (float) (offsetx / 2.0);
                        points[1] = 0.0F;
                        points[2] = w - points[0];
                        points[3] = h;
                    } else if (rad == t180) {
                        points[0] = 0.0F;
                        points[1] = 0.0F;
                        points[2] = 0.0F;
                        points[3] = h;
                    } else if (rad <= t180 + k2) {
                        offsetx = w + h * Math.tan(rad - t180);
                        points[0] = (float) (offsetx / 2.0);
                        points[1] = 0.0F;
                        points[2] = w - points[0];
                        points[3] = h;
                    } else if (rad < t270) {
                        offsety = h - w * Math.tan(t270 - rad);
                        points[0] = w;
                        points[1] = (float) (offsety / 2.0);
                        points[2] = 0.0F;
                        points[3] = h - points[1];
                    } else if (rad == t270) {
                        points[0] = w;
                        points[1] = 0.0F;
                        points[2] = 0.0F;
                        points[3] = 0.0F;
                    } else if (rad <= t270 + k1) {
                        offsety = h + w * Math.tan(rad - t270);
                        points[0] = w;
                        points[1] = (float) (offsety / 2.0);
                        points[2] = 0.0F;
                        points[3] = h - points[1];
                    } else if (rad < t360) {
                        offsetx = w + h * Math.tan(t360 - rad);
                        points[0] = (float) (offsetx / 2.0);
                        points[1] = h;
                        points[2] = w - points[0];
                        points[3] = 0.0F;
                    } else {
                        points[0] = 0.0F;
                        points[1] = h;
                        points[2] = 0.0F;
                        points[3] = 0.0F;
                    }
                } else {
                    // Direction presets set the start and end points: 1 top to bottom, 2 top-right
                    // to bottom-left, 3 right to left, 4 bottom-right to top-left, 5 bottom to
                    // top, 6 bottom-left to top-right, 7 left to right, 8 top-left to
                    // bottom-right. Any other value leaves all points at 0.
                    int direction = this.gradient.getDirection();
                    float w = this.bounds.width();
                    float h = this.bounds.height();
                    points = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
                    switch(direction) {
                        case 1:
                            points[3] = h;
                            break;
                        case 2:
                            points[0] = w;
                            points[3] = h;
                            break;
                        case 3:
                            points[0] = w;
                            break;
                        case 4:
                            points[0] = w;
                            points[1] = h;
                            break;
                        case 5:
                            points[1] = h;
                            break;
                        case 6:
                            points[2] = w;
                            points[1] = h;
                            break;
                        case 7:
                            points[2] = w;
                            break;
                        case 8:
                            points[2] = w;
                            points[3] = h;
                            break;
                        default:
                            break;
                    }
                }

                // CLAMP extends the first and last colors beyond the two endpoints.
                this.gradientShader = new LinearGradient(points[0], points[1], points[2], points[3], this.gradient.getColors(), this.gradient.getPositions(), Shader.TileMode.CLAMP);
            }

            if (this.hasBorder()) {
                this.borderPath.reset();
                this.innerRadii = insetRadii;
                // pathRadii is read only by the all-edges branch below.
                float[] pathRadii = this.hasAnyRadius() ? this.innerRadii : this.noRadii;
                float bw;
                if (this.config.isAllEnabled()) {
                    this.borderPath.addRoundRect(innerRect, pathRadii, Path.Direction.CW);
                } else {
                    bw = this.config.getWidth() * 0.5F;
                    RectF oval;
                    float edge;
                    if (this.config.isLeftEnabled()) {
                        // Left edge: a vertical line from the top-left radius down to the
                        // bottom-left radius. It adds the lower half of the top-left corner (180°
                        // to 225°) and the upper half of the bottom-left corner (135° to 180°).
                        this.borderPath.moveTo(this.config.getWidth() * 0.5F, this.innerRadii[0]);
                        this.borderPath.lineTo(this.config.getWidth() * 0.5F, this.bounds.bottom - this.innerRadii[7]);
                        // Each oval is the corner's circle of diameter 2 × radius, shrunk by half
                        // the border on every side so the arc sits on the stroke's centre line.
                        oval = new RectF(bw, bw, this.innerRadii[0] * 2.0F - bw, this.innerRadii[0] * 2.0F - bw);
                        edge = this.bounds.bottom;
                        this.borderPath.addArc(oval, 180.0F, 45.0F);
                        oval = new RectF(bw, edge - this.innerRadii[7] * 2.0F + bw, this.innerRadii[7] * 2.0F - bw, edge - bw);
                        this.borderPath.addArc(oval, 135.0F, 45.0F);
                    }

                    // Bottom edge: uses the bottom-left and bottom-right radii, with arcs starting
                    // at 90° and 45°.
                    if (this.config.isBottomEnabled()) {
                        this.borderPath.moveTo(this.innerRadii[7], this.bounds.bottom - this.config.getWidth() * 0.5F);
                        this.borderPath.lineTo(this.bounds.right - this.innerRadii[4], this.bounds.bottom - this.config.getWidth() * 0.5F);
                        oval = new RectF(bw, this.bounds.bottom - this.innerRadii[7] * 2.0F + bw, this.innerRadii[7] * 2.0F - bw, this.bounds.bottom - bw);
                        edge = this.bounds.right;
                        this.borderPath.addArc(oval, 90.0F, 45.0F);
                        oval = new RectF(this.bounds.right - this.innerRadii[4] * 2.0F + bw, this.bounds.bottom - this.innerRadii[4] * 2.0F + bw, edge - bw, this.bounds.bottom - bw);
                        this.borderPath.addArc(oval, 45.0F, 45.0F);
                    }

                    // Top edge: arcs 225° to 270° and 270° to 315° finish the top-left and
                    // top-right corners.
                    if (this.config.isTopEnabled()) {
                        this.borderPath.moveTo(this.innerRadii[0], this.config.getWidth() * 0.5F);
                        this.borderPath.lineTo(this.bounds.right - this.innerRadii[2], this.config.getWidth() * 0.5F);
                        oval = new RectF(bw, bw, this.innerRadii[0] * 2.0F - bw, this.innerRadii[0] * 2.0F - bw);
                        edge = this.bounds.right;
                        this.borderPath.addArc(oval, 225.0F, 45.0F);
                        oval = new RectF(this.bounds.right - this.innerRadii[2] * 2.0F + bw, bw, edge - bw, this.innerRadii[2] * 2.0F - bw);
                        this.borderPath.addArc(oval, 270.0F, 45.0F);
                    }

                    // Right edge: arcs 315° to 360° and 0° to 45° finish the top-right and
                    // bottom-right corners.
                    if (this.config.isRightEnabled()) {
                        this.borderPath.moveTo(this.bounds.right - this.config.getWidth() * 0.5F, this.innerRadii[2]);
                        this.borderPath.lineTo(this.bounds.right - this.config.getWidth() * 0.5F, this.bounds.bottom - this.innerRadii[4]);
                        oval = new RectF(this.bounds.right - this.innerRadii[2] * 2.0F + bw, bw, this.bounds.right - bw, this.innerRadii[2] * 2.0F - bw);
                        edge = this.bounds.right;
                        this.borderPath.addArc(oval, 315.0F, 45.0F);
                        oval = new RectF(edge - this.innerRadii[4] * 2.0F + bw, this.bounds.bottom - this.innerRadii[4] * 2.0F + bw, edge - bw, this.bounds.bottom - bw);
                        this.borderPath.addArc(oval, 0.0F, 45.0F);
                    }
                }
            }

            // The clip path uses the full bounds and the unreduced radii, giving the outer shape
            // that callers of getClipPath clip to.
            this.clipPath.reset();
            if (this.hasAnyRadius()) {
                this.clipPath.addRoundRect(this.bounds, this.radii, Path.Direction.CW);
            } else {
                this.clipPath.addRect(this.bounds, Path.Direction.CW);
            }
        }

        if (this.paint != null) {
            // The shader is set only right after a rebuild; it stays on paint for later draws
            // until paint is reset.
            if (this.gradientShader != null) {
                this.paint.setShader(this.gradientShader);
            }

            canvas.drawPath(this.fillPath, this.paint);
            // Clearing the field stops later draws from setting the same shader again until the
            // next rebuild creates a new one.
            this.gradientShader = null;
        }

        // The fill is drawn first, so the border stroke lies on top of it.
        if (this.strokeEnabled) {
            this.drawBorder(canvas);
        }

    }

    /**
     * Alpha and color filters are ignored; the paints keep their own colors.
     */
    public void setAlpha(int alpha) {
    }

    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    public int getOpacity() {
        return -1;
    }

    public final Path getClipPath() {
        return this.clipPath;
    }

    public final float[] getRadii() {
        return this.radii;
    }

    public final boolean hasBorder() {
        return this.config != null && this.config.getWidth() > 0.0F;
    }

    /**
     * Keeps float and int copies of the bounds, for path building and for the outline, and marks
     * the paths for rebuild. It does not call invalidateSelf.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.bounds.set((float)left, (float)top, (float)right, (float)bottom);
        this.boundsRect.set(left, top, right, bottom);
        this.dirty = true;
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        // An outline takes only one radius, so a rounded outline is given only when all eight
        // radii match, including the all-zero case. Otherwise Drawable's default outline is used.
        if (this.isUniformRadius()) {
            float radius = this.radii[0];
            outline.setRoundRect(this.boundsRect, radius);
        } else {
            super.getOutline(outline);
        }

    }

    /**
     * Checks the scalar fields, not radii. setRadius sets radius and fills radii; each corner
     * setter sets its own field and its two slots.
     */
    public boolean hasAnyRadius() {
        return this.radius > 0.0F || this.topLeftRadius > 0.0F || this.bottomLeftRadius > 0.0F || this.topRightRadius > 0.0F || this.bottomRightRadius > 0.0F;
    }

    /**
     * Compares every x and y slot with the first one.
     */
    public boolean isUniformRadius() {
        float value = this.radii[0];
        float[] allRadii = this.radii;

        for (float radius : allRadii) {
            if (radius != value) {
                return false;
            }
        }

        return true;
    }

    /**
     * borderPath keeps its old contents, but drawBorder skips it once config is null. This method
     * does not call invalidateSelf.
     */
    public void clearBorder() {
        this.config = null;
        this.strokePaint = null;
        this.dirty = true;
    }

    /**
     * Sets all eight slots at once; a later corner setter overrides just its own pair.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        Arrays.fill(this.radii, radius);
        this.dirty = true;
        this.invalidateSelf();
    }

    /**
     * Only stops draw from calling drawBorder; the border paths are still rebuilt, and nothing in
     * this class sets the flag back to true.
     */
    public void disableStroke() {
        this.strokeEnabled = false;
    }

    /**
     * Resetting the paint drops any color from setBackgroundColor, just as setBackgroundColor
     * drops the shader. The new shader is made on the next draw because dirty is set. Passing null
     * clears the pending shader, so the next draw fills with the plain reset paint.
     */
    public void setGradient(GradientParams gradientParams) {
        this.gradient = gradientParams;
        if (gradientParams == null) {
            this.gradientShader = null;
        }

        this.dirty = true;
        if (this.paint == null) {
            this.paint = new Paint();
        }

        Paint p = this.paint;
        p.reset();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        this.invalidateSelf();
    }

    /**
     * Radius pairs are x then y; each corner setter writes both so the corner stays circular.
     */
    public void setBottomLeftRadius(float radius) {
        this.bottomLeftRadius = radius;
        this.radii[6] = radius;
        this.radii[7] = radius;
        this.dirty = true;
        this.invalidateSelf();
    }

    public void setTopLeftRadius(float radius) {
        this.topLeftRadius = radius;
        this.radii[0] = radius;
        this.radii[1] = radius;
        this.dirty = true;
        this.invalidateSelf();
    }

    public void setBottomRightRadius(float radius) {
        this.bottomRightRadius = radius;
        this.radii[4] = radius;
        this.radii[5] = radius;
        this.dirty = true;
        this.invalidateSelf();
    }

    public void setTopRightRadius(float radius) {
        this.topRightRadius = radius;
        this.radii[2] = radius;
        this.radii[3] = radius;
        this.dirty = true;
        this.invalidateSelf();
    }

    /**
     * With a null config the paint is only reset; width, color and dash are read from config
     * when it is set.
     */
    public void updateStrokePaint() {
        // The paint is rebuilt from scratch on every call, so a dash effect from an earlier style
        // never lingers.
        if (this.strokePaint == null) {
            this.strokePaint = new Paint();
        }

        Paint p = this.strokePaint;
        p.reset();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        DashPathEffect pathEffect = null;
        if (this.config != null) {
            p.setStrokeWidth(this.config.getWidth());
            p.setColor(this.config.getColor());
            // Style 2 dashes with segments and gaps equal to the width; style 3 uses three times
            // the width. Width 2 gives 2-pixel dashes and gaps for style 2, and 6-pixel dashes and
            // gaps for style 3. Any other style gets no path effect, which draws a solid line.
            switch(this.config.getStyle()) {
                case 2:
                    pathEffect = new DashPathEffect(new float[]{this.config.getWidth(), this.config.getWidth(), this.config.getWidth(), this.config.getWidth()}, 0.0F);
                    break;
                case 3:
                    pathEffect = new DashPathEffect(new float[]{this.config.getWidth() * 3.0F, this.config.getWidth() * 3.0F, this.config.getWidth() * 3.0F, this.config.getWidth() * 3.0F}, 0.0F);
                    break;
                default:
                    break;
            }
        }

        p.setPathEffect(pathEffect);
    }
}
