/*
 * Edit field that paints its content as a row of separate boxes, one per allowed character, for
 * entering a verification code. The constructor reads styled attributes and caps input at
 * maxLength, and onSizeChanged derives the box width when none was set. onDraw places each box
 * rectangle and calls drawBox and drawChar, which share one Paint and reuse the scratch path, rect
 * and point arrays. onTextChanged keeps textLength current, redraws and notifies the listener when
 * the code is full, while onSelectionChanged keeps a collapsed cursor at the end.
 */
package com.meituan.passport.oversea.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.meituan.passport.oversea.library.StyleableIds;

//分格显示的验证码输入框
public class PassportVerificationInputView extends AppCompatEditText {

    //文本框内的文本个数
    public int textLength = 0;
    //设置的最大文本框个数
    public int maxLength;
    //边框与文字颜色
    public final int haveInputBorderColor;
    public int borderColor;
    public int pwdColor;
    //框的圆角、宽度、线宽与间距
    public int radius;
    public float boxWidth;
    public float strokeWidth;
    public int spacing;

    public final Paint paint;
    public final Paint.FontMetrics fontMetrics;
    public final Path boxPath;
    public final RectF boxRect;
    public final PorterDuffXfermode clearXfermode;
    /**
     * Scratch for updateLinePoints: three segments of four coordinates each (top, right, bottom),
     * with the left edge left out.
     */
    public final float[] boxLinePoints = new float[12];
    /**
     * Scratch for updateRadii: x/y radius pairs for the four corners, clockwise from top-left, as
     * Path.addRoundRect expects.
     */
    public final float[] boxRadii = new float[8];

    public PassportVerificationInputView(Context context) {
        this(context, null);
    }

    public PassportVerificationInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PassportVerificationInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PassportVerificationInputView);
        // Defaults: 4 boxes, stroke 2 px, no radius or spacing; haveInputBorderColor falls back to
        // borderColor, so no highlight shows unless it is styled.
        maxLength = a.getInt(StyleableIds.PassportVerificationInputView_pvi_maxLength, 4);
        borderColor = a.getColor(StyleableIds.PassportVerificationInputView_pvi_borderColor, 0xFF888888);
        pwdColor = a.getColor(StyleableIds.PassportVerificationInputView_pvi_pwdColor, 0xFF888888);
        haveInputBorderColor = a.getColor(StyleableIds.PassportVerificationInputView_pvi_haveInputBorderColor, borderColor);
        radius = a.getDimensionPixelSize(StyleableIds.PassportVerificationInputView_pvi_radius, 0);
        // A box width of 0 means the width is derived from the view width in updateBoxWidth.
        boxWidth = a.getDimensionPixelSize(StyleableIds.PassportVerificationInputView_pvi_box_width, 0);
        strokeWidth = a.getDimensionPixelSize(StyleableIds.PassportVerificationInputView_pvi_strokeWidth, 2);
        spacing = a.getDimensionPixelSize(StyleableIds.PassportVerificationInputView_pvi_spacing, 0);
        a.recycle();

        textLength = getText() == null ? 0 : getText().length();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getTextSize());
        // Metrics are taken once here from the text size at construction and used by drawChar to
        // centre glyphs; later text size changes do not refresh them.
        fontMetrics = paint.getFontMetrics();
        boxPath = new Path();
        boxRect = new RectF();
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        // Background and cursor are hidden because onDraw paints the boxes and characters itself.
        setBackground(null);
        setCursorVisible(false);
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

    public final void updateBoxWidth(int width) {
        // Only a zero width is computed, so after the first successful call the width stays fixed
        // even if spacing, maxLength or the view size change. Example: width 400, 4 boxes, spacing
        // 16 gives (400 - 3*16) / 4 = 88.
        if (boxWidth == 0) {
            boxWidth = (width - (maxLength - 1) * spacing) / (float) maxLength;
        }
    }

    public final void drawBox(Canvas canvas, int index) {
        // The highlighted box is the next one to fill: with 2 characters typed, box 2 gets
        // haveInputBorderColor, and when every box is full no index matches, so none is
        // highlighted.
        paint.setColor(index == textLength ? haveInputBorderColor : borderColor);
        paint.setStyle(Paint.Style.STROKE);
        if (radius == 0) {
            // square_box
            if (spacing == 0) {
                // Touching boxes share edges: only the first draws a full rectangle, and the rest
                // draw top, right and bottom so the shared left edge is not stroked twice.
                if (index == 0) {
                    canvas.drawRect(boxRect, paint);
                } else {
                    updateLinePoints();
                    canvas.drawLines(boxLinePoints, paint);
                }
            } else {
                canvas.drawRect(boxRect, paint);
            }
        } else {
            if (spacing == 0) {
                // With a single box, index 0 takes this branch, so only its left corners are
                // rounded.
                if (index == 0) {
                    // only left has radius
                    updateRadii(true);
                    boxPath.reset();
                    boxPath.addRoundRect(boxRect, boxRadii, Path.Direction.CCW);
                    canvas.drawPath(boxPath, paint);
                } else if (index == maxLength - 1) {
                    // only right has radius
                    int level = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
                    // draw round rect first
                    updateRadii(false);
                    boxPath.reset();
                    boxPath.addRoundRect(boxRect, boxRadii, Path.Direction.CCW);
                    canvas.drawPath(boxPath, paint);
                    // then clear the left line
                    paint.setXfermode(clearXfermode);
                    // Drawing the left edge with DST_OUT inside the offscreen layer erases the
                    // rounded box's own left stroke, leaving the previous box's right edge as the
                    // single divider; restoreToCount then composites the layer.
                    canvas.drawLine(boxRect.left, boxRect.top, boxRect.left, boxRect.bottom, paint);
                    // Cleared at once because the same Paint draws every later box and character.
                    paint.setXfermode(null);
                    canvas.restoreToCount(level);
                } else {
                    //middle rect
                    updateLinePoints();
                    canvas.drawLines(boxLinePoints, paint);
                }
            } else {
                boxPath.reset();
                boxPath.addRoundRect(boxRect, radius, radius, Path.Direction.CCW);
                canvas.drawPath(boxPath, paint);
            }
        }
    }

    public final void drawChar(Canvas canvas, int index) {
        paint.setColor(pwdColor);
        paint.setStyle(Paint.Style.FILL);
        String text = String.valueOf(getText().charAt(index));
        float x = (boxRect.left + boxRect.right) / 2;
        // Baseline that centres the glyph vertically, since ascent is negative. Example: a box
        // from 0 to 100 with ascent -30 and descent 8 gives (100 + 30 - 8) / 2 = 61.
        float y = (boxRect.top + boxRect.bottom - fontMetrics.ascent - fontMetrics.descent) / 2;
        canvas.drawText(text, x, y, paint);
    }

    public final void updateLinePoints() {
        float left = boxRect.left;
        float top = boxRect.top;
        float right = boxRect.right;
        float bottom = boxRect.bottom;
        // top line: top_left -> top_right
        boxLinePoints[0] = left;
        boxLinePoints[1] = top;
        boxLinePoints[2] = right;
        boxLinePoints[3] = top;
        // right line: top_right -> bottom_right
        boxLinePoints[4] = right;
        boxLinePoints[5] = top;
        boxLinePoints[6] = right;
        boxLinePoints[7] = bottom;
        // bottom line: bottom_right -> bottom_left
        boxLinePoints[8] = right;
        boxLinePoints[9] = bottom;
        boxLinePoints[10] = left;
        boxLinePoints[11] = bottom;
    }

    public final void updateRadii(boolean isLeftRadii) {
        if (isLeftRadii) {
            // left top corner
            boxRadii[0] = radius;
            boxRadii[1] = radius;
            // right top corner
            boxRadii[2] = 0;
            boxRadii[3] = 0;
            // right bottom corner
            boxRadii[4] = 0;
            boxRadii[5] = 0;
            // left bottom corner
            boxRadii[6] = radius;
            boxRadii[7] = radius;
        } else {
            // left top corner
            boxRadii[0] = 0;
            boxRadii[1] = 0;
            // right top corner
            boxRadii[2] = radius;
            boxRadii[3] = radius;
            // right bottom corner
            boxRadii[4] = radius;
            boxRadii[5] = radius;
            // left bottom corner
            boxRadii[6] = 0;
            boxRadii[7] = 0;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the EditText's own text is never painted; only these
        // boxes and characters appear.
        canvas.save();
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            final int width = canvas.getWidth();
            final int ph = getPaddingTop();
            final int pv = getHeight() - getPaddingBottom();
            final int paddingEnd = getPaddingEnd();
            for (int i = 0; i < maxLength; i++) {
                // Boxes are packed against the end padding, yet index 0 stays leftmost, so
                // characters still read left to right. Example: width 400, boxWidth 88, spacing
                // 16, 4 boxes, no padding or scroll: box 0 starts at 0, and box 3 starts at 312
                // and ends at 400. Adding getScrollX offsets the scroll translation applied to the
                // canvas.
                final float left = width - (boxWidth + spacing) * (maxLength - i) - paddingEnd + spacing + getScrollX();
                boxRect.set(left, ph, left + boxWidth, pv);
                // Draw box border
                drawBox(canvas, i);
                // Draw char
                if (i < textLength) {
                    drawChar(canvas, i);
                }
            }
        } else {
            final int ph = getPaddingTop();
            final int pv = getHeight() - getPaddingBottom();
            final int paddingStart = getPaddingStart();
            for (int i = 0; i < maxLength; i++) {
                final float left = paddingStart + (boxWidth + spacing) * i;
                boxRect.set(left, ph, left + boxWidth, pv);
                // Draw box border
                drawBox(canvas, i);
                // Draw char
                if (i < textLength) {
                    drawChar(canvas, i);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public final void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // A caret placed anywhere is moved back to the end, so characters are always added or
        // removed at the last box; range selections are left alone.
        if (selStart == selEnd) {
            setSelection(getText() == null ? 0 : getText().length());
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final int paddingStart = getPaddingStart(), paddingEnd = getPaddingEnd();
        updateBoxWidth(w - paddingStart - paddingEnd);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The length filter blocks typing past the end, so textLength stays between 0 and
        // maxLength.
        textLength = text.toString().length();
        invalidate();
        if (textLength == maxLength) {
            // This fires each time the length reaches maxLength.
            if (inputListener != null) {
                inputListener.onInputComplete(text.toString());
            }
        }
    }

    public OnInputListener inputListener;

    public void setInputListener(OnInputListener onInputListener) {
        this.inputListener = onInputListener;
    }

    public void setMaxLength(int maxLength) {
        final int paddingStart = getPaddingStart(), paddingEnd = getPaddingEnd();
        this.maxLength = maxLength;
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
        // The box width is only rederived here if it is still 0, for example when neither the
        // attribute nor an earlier size change set it.
        updateBoxWidth(getWidth() - paddingStart - paddingEnd);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        // This only affects boxes other than the next one to fill, whose colour is the final
        // haveInputBorderColor.
        this.borderColor = borderColor;
        invalidate();
    }

    public void setPwdColor(int pwdColor) {
        this.pwdColor = pwdColor;
        invalidate();
    }

    /**
     * @param radius The corner radius for the rectangular box, set 0 for the default
     *               square box
     */
    public void setRadius(int radius) {
        final int paddingStart = getPaddingStart(), paddingEnd = getPaddingEnd();
        this.radius = radius;
        updateBoxWidth(getWidth() - paddingStart - paddingEnd);
        invalidate();
    }

    public void setSpacing(int spacing) {
        final int paddingStart = getPaddingStart(), paddingEnd = getPaddingEnd();
        this.spacing = spacing;
        updateBoxWidth(getWidth() - paddingStart - paddingEnd);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // The paint must be updated too, since drawBox strokes with the paint and not with the
        // field.
        paint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /** Hears the code once all its boxes are filled (see onTextChanged). */
    public interface OnInputListener {
        void onInputComplete(String input);
    }
}
