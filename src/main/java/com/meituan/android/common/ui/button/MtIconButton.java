/*
 * Centers a button's compound drawables and its text as one group by turning the free space around
 * them into view padding. setCompoundDrawablesWithIntrinsicBounds records which sides hold a
 * drawable and their summed intrinsic size. setIconPadding records the gap between icon and text.
 * Both of these request a layout. onLayout then measures the text with the button's paint, derives
 * a margin for each axis that has drawables, and applies it through setCompoundDrawablePadding and
 * setPadding. applyAttributes reads the gap from XML for the constructors that take attributes.
 */
package com.meituan.android.common.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.view.LayoutArithmetic;

import com.meituan.android.common.ui.R;

public class MtIconButton extends AppCompatButton {
    /**
     * Padding for each side, written by onLayout and applied at its end; a side keeps its earlier
     * value (initially 0) while its axis has no drawable.
     */
    private int iconLeft = 0, iconRight = 0, iconTop = 0, iconBottom = 0;
    /**
     * Reused on every layout as the output of getTextBounds.
     */
    private Rect bounds = new Rect();

    /**
     * Horizontal and vertical arrangement plus the summed intrinsic size along each axis, assigned
     * only in setCompoundDrawablesWithIntrinsicBounds and read in onLayout.
     */
    private DrawablePositions drawableHPosition;
    private int drawableWidth;
    private DrawablePositions drawableVPosition;
    private int drawableHeight;
    /**
     * Requested gap in pixels between icon and text, the starting point for the compound drawable
     * padding set in onLayout.
     */
    private int iconPadding;

    /**
     * The horizontal fields use NONE, LEFT_AND_RIGHT, LEFT or RIGHT, and the vertical ones use
     * NONE, TOP_BOTTOM, TOP or BOTTOM.
     */
    public enum DrawablePositions {
        NONE, LEFT_AND_RIGHT, LEFT, RIGHT, TOP_BOTTOM, TOP, BOTTOM
    }

    /**
     * Reads no attributes, so iconPadding stays 0 until setIconPadding is called.
     */
    public MtIconButton(final Context context) {
        super(context);
    }

    public MtIconButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MtIconButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public void applyAttributes(final AttributeSet attrs) {
        if (bounds == null) {
            bounds = new Rect();
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MtIconButton);
        // Pixel size of the button_icon_padding attribute, 0 when absent; the TypedArray is
        // recycled only after the value is read.
        int iconPadding = typedArray.getDimensionPixelSize(R.styleable.MtIconButton_button_icon_padding, 0);
        setIconPadding(iconPadding);
        typedArray.recycle();
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final Paint textPaint = getPaint();

        final String buttonText = getText().toString();
        textPaint.getTextBounds(buttonText, 0, buttonText.length(), bounds);

        // Skipped when there is no left or right drawable, so the horizontal fields keep their
        // previous values.
        if (drawableHPosition == DrawablePositions.LEFT || drawableHPosition == DrawablePositions.RIGHT || drawableHPosition == DrawablePositions.LEFT_AND_RIGHT) {
            int textWidth = bounds.width();
            // drawableWidth already holds both widths summed for LEFT_AND_RIGHT, so sides only
            // tells the helper how many drawables share the axis.
            int sides = drawableHPosition == DrawablePositions.LEFT_AND_RIGHT ? 2 : 1;
            int totalContentWidth = LayoutArithmetic.contentSize(iconPadding, sides, drawableWidth, textWidth);

            // Half of the width left over around the content, truncated toward zero: a 200 px
            // button with 120 px of content gives 100 − 60 = 40; content wider than the view makes
            // it negative.
            int margin = (int) ((getWidth() / 2.0) - (totalContentWidth / 2.0));
            // Offsets the padding by the margin, e.g. iconPadding 8 and margin 40 give 8 − 40 =
            // −32.
            int customPadding = iconPadding - margin;
            setCompoundDrawablePadding(customPadding);

            switch (drawableHPosition) {
                case LEFT:
                    iconLeft = margin;
                    iconRight = 0;
                    break;
                case RIGHT:
                    iconRight = margin;
                    iconLeft = 0;
                    break;
                case LEFT_AND_RIGHT:
                    iconLeft = margin;
                    iconRight = margin;
                    break;
            }
        }

        if (drawableVPosition == DrawablePositions.TOP || drawableVPosition == DrawablePositions.BOTTOM || drawableVPosition == DrawablePositions.TOP_BOTTOM) {
            int textHeight = bounds.height();
            int heights = drawableVPosition == DrawablePositions.TOP_BOTTOM ? 2 : 1;
            int totalContentHeight = LayoutArithmetic.contentSize(iconPadding, heights, drawableHeight, textHeight);

            // Same arithmetic as the horizontal case, using the view height and the summed
            // drawable heights.
            int margin = (int) ((getHeight() / 2.0) - (totalContentHeight / 2.0));
            int customPadding = iconPadding - margin;
            // When both axes have drawables, this call replaces the value set by the horizontal
            // branch.
            setCompoundDrawablePadding(customPadding);

            switch (drawableVPosition) {
                case TOP:
                    iconTop = margin;
                    iconBottom = 0;
                    break;
                case BOTTOM:
                    iconBottom = margin;
                    iconTop = 0;
                    break;
                case TOP_BOTTOM:
                    iconTop = margin;
                    iconBottom = margin;
                    break;
            }
        }
        // Runs on every layout, whichever branches ran, pushing all four stored sides at once.
        setPadding(iconLeft, iconTop, iconRight, iconBottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // A null argument means no drawable on that side; two drawables on one axis add their
        // intrinsic sizes, e.g. 24 + 24 = 48 with LEFT_AND_RIGHT.
        if (left != null && right != null) {
            drawableWidth = left.getIntrinsicWidth() + right.getIntrinsicWidth();
            drawableHPosition = DrawablePositions.LEFT_AND_RIGHT;
        } else if (left != null) {
            drawableWidth = left.getIntrinsicWidth();
            drawableHPosition = DrawablePositions.LEFT;
        } else if (right != null) {
            drawableWidth = right.getIntrinsicWidth();
            drawableHPosition = DrawablePositions.RIGHT;
        } else {
            drawableWidth = 0;
            drawableHPosition = DrawablePositions.NONE;
        }
        if (top != null && bottom != null) {
            drawableHeight = top.getIntrinsicHeight() + bottom.getIntrinsicHeight();
            drawableVPosition = DrawablePositions.TOP_BOTTOM;
        } else if (top != null) {
            drawableHeight = top.getIntrinsicHeight();
            drawableVPosition = DrawablePositions.TOP;
        } else if (bottom != null) {
            drawableHeight = bottom.getIntrinsicHeight();
            drawableVPosition = DrawablePositions.BOTTOM;
        } else {
            drawableHeight = 0;
            drawableVPosition = DrawablePositions.NONE;
        }
        // Makes onLayout recompute the margins for the new drawables.
        requestLayout();
    }

    public void setIconPadding(int padding) {
        iconPadding = padding;
        // The new gap only takes effect in the next onLayout.
        requestLayout();
    }
}
