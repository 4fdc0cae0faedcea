/*
 * Resolves font-style and font-weight strings to an Android Typeface and lazily creates one shared
 * TextView that typefaces can be passed through. resolveTypeface picks an enum constant, and
 * createTypeface builds the default typeface for that style. Unless a debug-monitoring branch
 * applies, createTypeface then runs the typeface through applyTypeface, which sets it on the
 * shared view and reads it back while holding a lock on that view.
 */
package com.sankuai.waimai.mach.model.value;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.common.DevSettings;
import com.sankuai.waimai.mach.common.MachGlobal;
import com.sankuai.waimai.mach.common.MachSwitches;

public enum FontStyle {
    normal(Typeface.NORMAL),
    bold(Typeface.BOLD),
    italic(Typeface.ITALIC),
    bold_italic(Typeface.BOLD_ITALIC);

    public final int styleValue;

    FontStyle(int styleValue) {
        this.styleValue = styleValue;
    }

    /**
     * Null inputs count as "normal" and "medium" counts as "bold"; any other pairing, such as
     * style "oblique" or weight "600", falls back to normal.
     */
    public static Typeface resolveTypeface(String fontStyle, String fontWeight) {
        fontStyle = fontStyle != null ? fontStyle : "normal";
        fontWeight = fontWeight != null ? fontWeight : "normal";
        // 字重 medium 按 bold 处理

        fontWeight = "medium".equals(fontWeight) ? "bold" : fontWeight;
        if ("normal".equals(fontStyle) && "normal".equals(fontWeight)) {
            return createTypeface(normal);
        } else if ("italic".equals(fontStyle) && "normal".equals(fontWeight)) {
            return createTypeface(italic);
        } else if ("normal".equals(fontStyle) && "bold".equals(fontWeight)) {
            return createTypeface(bold);
        } else if ("italic".equals(fontStyle) && "bold".equals(fontWeight)) {
            return createTypeface(bold_italic);
        } else {
            return createTypeface(normal);
        }
    }

    /**
     * volatile, so the double-checked creation in getMeasureView publishes a fully built view to
     * other threads.
     */
    public static volatile TextView measureView = null;

    public static TextView getMeasureView() {
        if (measureView == null) {
            synchronized (FontStyle.class) {
                if (measureView == null) {
                    // Built once from Mach's context and reused for every later call.
                    Context context = Mach.getContext();
                    measureView = new TextView(context);
                }
            }
        }
        return measureView;
    }

    public static Typeface createTypeface(FontStyle fontStyle) {
        Typeface typeface = Typeface.defaultFromStyle(fontStyle.styleValue);
        DevSettings devSettings = MachGlobal.getInstance().getDevSettings();
        boolean monitorEnabled = devSettings != null && devSettings.monitorEnabled;
        // Both monitor branches only notify a debug render and return the plain default typeface
        // without passing it through the shared view.
        if (!MachSwitches.xiaomiDevice && monitorEnabled) {
            MachGlobal.getInstance().notifyDebugRender();
        } else if (MachSwitches.miui1255 && monitorEnabled) {
            MachGlobal.getInstance().notifyDebugRender();
        } else {
            if (measureView != null) {
                typeface = applyTypeface(typeface);
            }
            TextView textView = getMeasureView();
            if (textView != null) {
                typeface = applyTypeface(typeface);
            }
        }
        return typeface;
    }

    // 通过共享的 TextView 规范化 Typeface
    public static Typeface applyTypeface(Typeface typeface) {
        TextView textView = getMeasureView();
        if (textView != null) {
            // Locking on the view keeps each set and get paired when several threads share it.
            synchronized (textView) {
                textView.setTypeface(typeface);
                typeface = textView.getTypeface();
            }
        }
        return typeface;
    }

}
