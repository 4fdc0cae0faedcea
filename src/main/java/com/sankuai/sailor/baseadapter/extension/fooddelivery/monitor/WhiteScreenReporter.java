/*
 * Turns a render event's extra map into a white-screen metric. When the event carries a
 * renderRate, the rate is compared with the per-bundle threshold from HornConfig, and if it is at
 * or below that threshold a dump of the view tree is logged. In both cases SLWhiteScreenRate is
 * reported with value 1 for at or below the threshold and 0 for above, tagged with bundle, type
 * and the raw rate.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.StringConcatSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.horn.HornConfig;

import java.util.HashMap;
import java.util.Map;

public final class WhiteScreenReporter {
    @SuppressLint({"DefaultLocale"})
    public static void dumpViewTree(View view, String indent, int depth, StringBuilder sb) {
        // Recursion runs depth-first in child order and stops past depth 5; report starts at depth
        // 1, so at most five levels are written.
        if (view != null) {
            // only the first levels of the view tree are dumped
            if (depth <= 5) {
                Rect rect = new Rect();
                // Fills rect with the view's visible area in screen coordinates; the dump uses its
                // left and top together with the view's own width and height.
                view.getGlobalVisibleRect(rect);
                sb.append(String.format("", indent, view.getClass().getSimpleName(), Integer.valueOf(rect.left), Integer.valueOf(rect.top), Integer.valueOf(view.getWidth()), Integer.valueOf(view.getHeight())));
                sb.append("\n");
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    String childIndent = StringConcatSteps.concat(indent, "");
                    for (int index = 0; index < viewGroup.getChildCount(); index++) {
                        dumpViewTree(viewGroup.getChildAt(index), childIndent, depth + 1, sb);
                    }
                }
            }
        }
    }

    public static void report(View view, FFPReportListener.IReportEvent iReportEvent) {
        Map<String, Object> extraMap = iReportEvent.extraMap();
        if (extraMap != null && extraMap.containsKey("renderRate")) {
            // Both bundle and type default to the empty string when their keys are absent.
            String bundle = "";
            String type = extraMap.containsKey("fType") ? String.valueOf(extraMap.get("fType")) : bundle;
            if (extraMap.containsKey("__ffpbundle")) {
                bundle = String.valueOf(extraMap.get("__ffpbundle"));
            }
            String renderRate = String.valueOf(extraMap.get("renderRate"));
            // parseDouble throws NumberFormatException if the rate's string form is not a number.
            // Example: a rate of 0.4 against a threshold of 0.6 is not above it, so the tree is
            // dumped and 1 is reported.
            boolean aboveThreshold = Double.parseDouble(renderRate) > HornConfig.getInstance().getWhiteScreenRenderRate(bundle);
            if (!aboveThreshold) {
                StringBuilder sb = new StringBuilder();
                dumpViewTree(view, "", 1, sb);
                SailorUtils.logWithTag("WhiteScreenRateViewTree", sb.toString());
            }
            HashMap tags = androidx.appcompat.view.TextBuilders.mapOf("bundle", bundle, "type", type);
            tags.put("renderRate", renderRate);
            FoodDeliveryMonitor.getInstance().report("SLWhiteScreenRate", aboveThreshold ? 0 : 1, tags);
        }
    }
}
