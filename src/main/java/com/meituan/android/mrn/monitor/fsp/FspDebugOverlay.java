/*
 * Draws debug rectangles over a React root view to show which screen regions were recorded under
 * each frame total, but only while a dev switch is on and the build is not production. addRegions
 * files each rectangle in a group keyed by a long total and also indexes it by an integer key, so
 * that setHitCount can later attach a count to it. drawOverlay then strokes every rectangle onto
 * the given canvas and centres a label in it. setHighlightId picks one group to draw in red. The
 * enable flag is static, so the overlay constructed last decides it for every instance.
 */
package com.meituan.android.mrn.monitor.fsp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.dianping.codelog.Utils.CodelogUtils;
import com.facebook.react.ReactRootView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FspDebugOverlay {
    /**
     * Held weakly so the overlay does not keep the view alive; it stays null when the constructor
     * got a null view, and addRegions then returns early.
     */
    public WeakReference<ReactRootView> rootView;
    public static boolean devEnabled;

    /**
     * One drawn rectangle with the total it was grouped under; hits stays 0 until setHitCount sets
     * it.
     */
    public static final class OverlayItem {
        public Rect rect;
        public long total;
        public long hits;
    }

    /**
     * Insertion order is the drawing order; a repeated total appends to its existing list.
     */
    public final LinkedHashMap<Long, List<OverlayItem>> regionsByFrame = new LinkedHashMap<>();
    /**
     * A key reused in a later call points at the newer item, while the older item stays drawn in
     * its group.
     */
    public final LinkedHashMap<Integer, OverlayItem> regionsByKey = new LinkedHashMap<>();
    public long highlightId;

    public FspDebugOverlay(ReactRootView rootView) {
        if (rootView == null) return;
        this.rootView = new WeakReference<>(rootView);
        // 读取开关 fsp_dev_enable，读取失败时视为关闭
        Context ctx = rootView.getContext();
        boolean enabled = false;
        try { enabled = com.bumptech.glide.manager.b.isDebugSwitchOn(ctx, "fsp_dev_enable"); } catch (Exception ignored) {}
        // Written to the static field, so the static helpers and all overlays follow this result.
        devEnabled = enabled;
    }

    public void addRegions(HashMap<Integer, Rect> list, long total) {
        if (!isEnabled()) return;
        // An empty map returns before any group is created for this total.
        if (list.size() <= 0) {
            return;
        }
        if (rootView == null || rootView.get() == null) {
            return;
        }
        List<OverlayItem> items = regionsByFrame.get(total);
        if (items == null) {
            items = new ArrayList<>();
            regionsByFrame.put(total, items);
        }
        for (Map.Entry<Integer, Rect> entry : list.entrySet()) {
            OverlayItem overlayItem = new OverlayItem();
            overlayItem.rect = entry.getValue();
            overlayItem.total = total;
            items.add(overlayItem);
            regionsByKey.put(entry.getKey(), overlayItem);
        }
        rootView.get().invalidate();
    }

    /**
     * No invalidate here, so the new count shows at the next draw.
     */
    public void setHitCount(int key, long hits) {
        if (!isEnabled()) return;
        OverlayItem overlayItem = regionsByKey.get(key);
        if (overlayItem != null) {
            overlayItem.hits = hits;
        }
    }

    public void drawOverlay(Canvas canvas) {
        if (!isEnabled()) return;
        if (regionsByFrame.size() <= 0) {
            return;
        }
        for (Map.Entry<Long, List<OverlayItem>> entry : regionsByFrame.entrySet()) {
            List<OverlayItem> items = entry.getValue();
            if (items == null) {
                continue;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(30);
            textPaint.setStrokeWidth(6);
            textPaint.setFakeBoldText(true);
            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setColor(Color.parseColor("#000000"));
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setAlpha(100);
            for (int i = 0; i < items.size(); i++) {
                OverlayItem overlayItem = items.get(i);
                Rect rect = overlayItem.rect;
                // The highlighted group is red and the rest green; a positive hit count then
                // recolours only the text.
                if (entry.getKey() == highlightId) {
                    paint.setColor(Color.parseColor("#FF0000"));
                    textPaint.setColor(Color.parseColor("#FF0000"));
                } else {
                    paint.setColor(Color.parseColor("#00FF00"));
                    textPaint.setColor(Color.parseColor("#00FF00"));
                }
                if (overlayItem.hits > 0) {
                    textPaint.setColor(Color.parseColor("#663366"));
                }
                canvas.drawRect(rect, paint);
                // ascent is negative, so fontHeight is negative: with ascent -28 and descent 7 it
                // is -21, and textY lands 10 pixels below the centre, which puts the baseline low
                // enough that the text appears vertically centred.
                int fontHeight = (int) (textPaint.descent() + textPaint.ascent());
                int textY = rect.top + (rect.bottom - rect.top) / 2 - fontHeight / 2;
                String text;
                if (overlayItem.hits > 0) {
                    // For example, 3 hits against a total of 12 reads "3/12"; with no hits only
                    // "12" is shown.
                    text = overlayItem.hits + "/" + overlayItem.total;
                } else {
                    text = overlayItem.total + "";
                }
                int textWidth = (int) textPaint.measureText(text);
                int textX = rect.left + (rect.right - rect.left) / 2 - textWidth / 2;
                // 文本下方绘制半透明黑色背景，文本宽于区域时向两侧扩展
                if (textWidth > (rect.right - rect.left)) {
                    // Widens the background to the text: for a rect from 100 to 140 and a text
                    // width of 60, it spans 90 to 150, matching textX of 90.
                    int x1 = rect.left - (textWidth - (rect.right - rect.left)) / 2;
                    int x2 = rect.right + (textWidth - (rect.right - rect.left)) / 2;
                    canvas.drawRect(x1, textY + 5, x2, fontHeight + textY - 5, bgPaint);
                } else {
                    canvas.drawRect(rect.left, textY + 5, rect.right, fontHeight + textY - 5, bgPaint);
                }
                canvas.drawText(text, textX, textY, textPaint);
            }
        }
    }

    /**
     * Takes effect at the next draw, because nothing is invalidated here.
     */
    public void setHighlightId(long id) {
        highlightId = id;
    }

    /**
     * A 200x50 view at screen position (10, 300) gives Rect(10, 300, 210, 350); the result is null
     * when the overlay is disabled or the view is null.
     */
    public static Rect getViewScreenRect(View view) {
        if (!isEnabled()) return null;
        if (view == null) return null;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static boolean isEnabled() {
        return devEnabled && !CodelogUtils.isProd();
    }
}
