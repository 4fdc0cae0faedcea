/*
 * Measures a piece of text against Android width and height specs by configuring a
 * TextLayoutBuilder, building a Layout, and writing the resolved width and height into the
 * caller's MeasuredSize. Empty text short-cuts to 0 by 0 without building anything. Width is the
 * layout width resolved against widthSpec. Height is the layout height, or the bottom of the last
 * allowed line when more lines were laid out than maxLines, resolved against heightSpec. Both
 * results are then clamped to zero or more.
 */
package com.sankuai.waimai.mach.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.LogSteps;
import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.facebook.fbui.textlayoutbuilder.TextLayoutBuilder;
import com.facebook.yoga.YogaDirection;

/**
 * Static utility methods for text measuring
 */
public final class TextMeasurer {
    public static final Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;
    /**
     * One-entry color list holding opaque black (ARGB 0xFF000000).
     */
    public static final ColorStateList DEFAULT_TEXT_COLOR = new ColorStateList(
            new int[][]{
                    new int[]{0},
            },
            new int[]{
                    0xFF000000,
            }
    );

    public static void measureText(
            Context context,
            int widthSpec,
            int heightSpec,
            MeasuredSize outputSize,
            CharSequence text,
            TextUtils.TruncateAt truncateAt,
            int maxLines,
            boolean enabled,
            int fontColor,
            ColorStateList fontColorStateList,
            int flags,
            float letterSpacing,
            float lineSpacing,
            int textStyle,
            @Nullable Typeface fontFamilyTypeface,
            YogaDirection layoutDirection,
            int colorRGBA) {
        // Alignment is fixed here, so the switch below always takes the TEXT_START branch and lays
        // the text out with ALIGN_NORMAL.
        TextAlignment alignment = TextAlignment.TEXT_START;
        // Null counts as empty here too, so the output is 0 by 0 and outputSize is the only thing
        // touched.
        if (TextUtils.isEmpty(text)) {
            outputSize.width = 0;
            outputSize.height = 0;
            return;
        }
        final float density = context.getResources().getDisplayMetrics().density;

        final TextLayoutBuilder textLayoutBuilder = new TextLayoutBuilder();

        textLayoutBuilder.q();
        // width mode as TextLayoutBuilder expects it: 0 unspecified, 1 exactly, 2 at most
        final int widthMode;
        // Modes other than the three Android ones cannot be mapped, so they throw rather than
        // measuring with a guessed mode.
        switch (SizeSpec.getMode(widthSpec)) {
            case View.MeasureSpec.AT_MOST:
                widthMode = 2;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                widthMode = 0;
                break;
            case View.MeasureSpec.EXACTLY:
                widthMode = 1;
                break;
            default:
                throw new IllegalStateException("Unexpected size mode: " + SizeSpec.getMode(widthSpec));
        }

        textLayoutBuilder
                .d(density)
                .e(truncateAt)
                .m(maxLines)
                .p()
                .r(enabled)
                .s(text)
                .v(flags)
                .A(SizeSpec.getSize(widthSpec), widthMode)
                .g()
                .w()
                .x()
                .l()
                .c()
                .f()
                .h(new int[]{colorRGBA, 0}, new int[]{0});
        // The letter spacing call is made only for positive values, so zero or negative spacing
        // leaves the builder's own setting in place.
        if (letterSpacing > 0) {
            textLayoutBuilder.k(letterSpacing);
        }
        // This extra builder call happens only on API level 26 exactly, not on later releases.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            textLayoutBuilder.i();
        }

        textLayoutBuilder.j(lineSpacing).o().n();

        //设置字体
        if (fontColor != 0) {
            // A fontColor of 0 means no single color was given, so the state list is used instead;
            // fully transparent text can therefore only come through the state list.
            textLayoutBuilder.t(fontColor);
        } else {
            textLayoutBuilder.u(fontColorStateList);
        }
        // textStyle is applied only when the family typeface equals the default typeface; any
        // other typeface is passed on as is and textStyle is not set.
        if (!TextMeasurer.DEFAULT_TYPEFACE.equals(fontFamilyTypeface)) {
            textLayoutBuilder.z(fontFamilyTypeface);
        } else {
            textLayoutBuilder.y(textStyle);
        }

        final Layout.Alignment layoutAlignment;
        final TextDirectionHeuristicCompat textDirection;

        // The FIRSTSTRONG heuristics take direction from the first strongly directional character,
        // and fall back to the layout direction only when no such character is found.
        if (layoutDirection == YogaDirection.RTL) {
            textDirection = TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL;
        } else {
            textDirection = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
        }

        switch (alignment) {
            case TEXT_START:
                layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case TEXT_END:
                layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case CENTER:
                layoutAlignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case VIEW_START:
                // ALIGN_NORMAL is chosen when the view direction and the detected text direction
                // agree, because then the text start is also the view start; otherwise the
                // opposite edge is used.
                layoutAlignment =
                        (layoutDirection == YogaDirection.RTL) == textDirection
                                .isRtl(text, 0, text.length()) ? Layout.Alignment.ALIGN_NORMAL
                                : Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case VIEW_END:
                layoutAlignment =
                        ((layoutDirection == YogaDirection.RTL) == textDirection.isRtl(text, 0, text.length()))
                                ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
                break;
            case JUSTIFY_TEXT_START:
                layoutAlignment = textDirection.isRtl(text, 0, text.length())
                        ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
                break;
            case JUSTIFY_TEXT_END:
                layoutAlignment = textDirection.isRtl(text, 0, text.length())
                        ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
        }

        //设置文字排列方向
        textLayoutBuilder.b(layoutAlignment);

        final Layout layout = textLayoutBuilder.a();

        // For example, an AT_MOST spec of 300 px with a 250 px wide layout gives 250, while an
        // EXACTLY spec of 300 gives 300 whatever the layout width.
        outputSize.width = SizeSpec.resolveSize(widthSpec, layout.getWidth());
        int lineCount = layout.getLineCount();
        int textHeight = 0;

        // With positive letter spacing, the height is the layout height, which already reflects
        // the spacing.
        if (letterSpacing > 0) {
            textHeight = com.facebook.fbui.textlayoutbuilder.util.a_2.a(layout);
        } else {
            final int layoutHeight = com.facebook.fbui.textlayoutbuilder.util.a_2.a(layout);
            // With no laid-out lines, the height is computed by LogSteps.b from the paint's font
            // line height and the layout height.
            if (lineCount < 1) {
                textHeight = LogSteps.b(1, lineCount,
                        Math.round(layout.getPaint().getFontMetricsInt(null) * 1.0F + 0.0F), layoutHeight);
            } else if (maxLines > 0 && lineCount > maxLines) {
                // When more lines were laid out than allowed, the height is cut at the bottom of
                // the last allowed line: maxLines 2 with 5 lines gives the bottom of line index 1.
                // A non-positive result falls back to the full layout height.
                textHeight = layout.getLineBottom(maxLines - 1);
                if (textHeight <= 0) {
                    textHeight = layoutHeight;
                }
            } else {
                textHeight = layoutHeight;
            }
        }
        outputSize.height = SizeSpec.resolveSize(heightSpec, textHeight);
        // UNSPECIFIED passes the measured value through unchanged, so a negative value could reach
        // here. Each value is clamped at 0: a width of -4 becomes 0, while a height of 30 stays
        // 30.
        if (outputSize.width < 0 || outputSize.height < 0) {
            outputSize.width = Math.max(outputSize.width, 0);
            outputSize.height = Math.max(outputSize.height, 0);
        }
    }
}
