/*
 * Tracks one diagnostic probe's progress for display. On construction it fills items with each
 * probe key's description, marked not started, and measures the widest description in GBK bytes.
 * Callers then push the overall state through setStatus and setCode, and per-item state through
 * updateItem. updateItem records each item's latest status in statuses and rewrites its display
 * text in items, and getItemsText joins items into lines padded from keyWidth. Because keyWidth is
 * measured once, it covers only the descriptions present at construction.
 */
package com.sankuai.android.diagnostics.ui;

import android.text.TextUtils;

import com.sankuai.android.diagnostics.DiagnosticItem;
import com.sankuai.android.diagnostics.DiagnosticsManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DiagnosisReport {

    /**
     * 某一探针
     */
    public final DiagnosticItem probe;

    /**
     * 探针项执行情况<br>
     * 结果可能是：未开始、诊断中、错误、已取消或诊断结果描述<br>
     */
    public final LinkedHashMap items = new LinkedHashMap();

    /**
     * 状态：0 未开始，1 诊断中，2 已完成，3 已取消，其他为错误
     */
    public volatile int status;

    /**
     * 错误等级
     */
    public short code;

    /**
     * key：item description; value: item status.<br/>
     * 用来查找某个诊断item当前状态，从而决定是否更新items
     */
    public final HashMap statuses;

    /**
     * key的最大长度（gbk字节数）
     */
    public final int keyWidth;

    /**
     * keyWidth ends as the largest GBK byte length among non-empty descriptions, or 0 when items
     * is empty or every description is empty; e.g. descriptions "网络" (4 bytes) and "DNS" (3 bytes)
     * give 4.
     */
    public DiagnosisReport(DiagnosticItem probe) {
        statuses = new HashMap();
        this.probe = probe;
        // items must be loaded before the width loop below reads its keys.
        loadItems();

        int sum = 0;
        if (this.items.isEmpty()) {
            keyWidth = sum;
        } else {
            Map<String, Integer> result = new HashMap<String, Integer>();
            for (String key : (Set<String>) this.items.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // If GBK is unsupported the length stays 0, so that description does not widen the
                // column.
                int byteLen = 0;
                try {
                    byteLen = key.getBytes("gbk").length;
                } catch (UnsupportedEncodingException e) {}

                result.put(key, byteLen);
            }
            if (result == null || result.isEmpty()) {
                keyWidth = sum;
            } else {
                // Starting from MIN_VALUE lets the first length win; result is non-empty here, so
                // the loop always replaces it.
                sum = Integer.MIN_VALUE;
                for (int c : result.values()) {
                    if (sum < c) {
                        sum = c;
                    }
                }
                keyWidth = sum;
            }
        }
    }

    public final int getProgressVisibility() {
        // 8 and 0 are Android's View.GONE and View.VISIBLE, so the progress indicator shows only
        // while status is 1 (diagnosing).
        return status != 1 ? 8 : 0;
    }

    public final DiagnosticItem getProbe() {
        return this.probe;
    }

    public final String getTitle() {
        return this.probe.getTitle();
    }

    public final String getStatusText() {
        switch (status) {
            case 0:
                return "未开始检测";
            case 1:
                return "诊断中";
            case 2:
                // code is read at call time, so a finished probe shows the level
                // DiagnosticsManager derives from whatever setCode stored last.
                return DiagnosticsManager.scoreLevel(code);
            case 3:
                return "已取消";
        }
        // Any status outside 0–3 reads as an error.
        return "错误";
    }

    public final String getName() {
        return this.probe.name();
    }

    public final short getCode() {
        return this.code;
    }

    public final LinkedHashMap getItems() {
        return this.items;
    }

    public final String getItemsText() {
        StringBuilder sb = new StringBuilder();
        String key;
        String value;
        int length;
        Iterator i = this.items.entrySet().iterator();
        while(i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            key = (String)entry.getKey();
            value = (String)entry.getValue();

            // Five spaces always separate key and value; the padding below is added on top of
            // them.
            sb.append(key).append("     ");
            //补全空格
            if (!TextUtils.isEmpty(key)) {
                int byteLen = 0;
                try {
                    byteLen = key.getBytes("gbk").length;
                } catch (UnsupportedEncodingException e) {}
                // Each missing GBK byte becomes two spaces; with keyWidth 4, "DNS" (3 bytes) gives
                // length 1 and one extra pair, while "网络" (4 bytes) gets none.
                length = keyWidth - byteLen;
                if (byteLen != keyWidth) {
                    StringBuilder builder = new StringBuilder();
                    while (length > 0) {
                        builder.append("  ");
                        length--;
                    }
                    sb.append(builder.toString());
                }
            }
            sb.append(value);
            sb.append('\n');
        }
        return sb.toString();
    }

    public final void loadItems() {
        String description;
        // Every entry is reset to not started; descriptions shared by several keys collapse into
        // one entry, and entries added later by updateItem are kept rather than removed.
        for (String key : this.probe.getKeys()) {
            description = this.probe.getDescription(key);
            items.put(description, "未开始");
        }
    }

    public final void setCode(short code) {
        this.code = code;
    }

    public final void setStatus(int status) {
        this.status = status;
        // Resetting to 0 rewrites the item texts but leaves statuses untouched, so a later cancel
        // still sees each item's last recorded state.
        if (status == 0) {
            loadItems();
        }
    }

    public final void updateItem(int status, String key, String value) {
        String description = this.probe.getDescription(key);
        HashMap map = this.statuses;
        // The previous status is read before the put below overwrites it, because the cancel case
        // depends on it.
        Integer oldStatus = (Integer) map.get(description);
        // An empty description changes neither map.
        if (TextUtils.isEmpty(description)) {
            new Exception();
        } else {
            // statuses records the new status in every branch, even when the cancel case leaves
            // the text unchanged.
            map.put(description, status);
            Map map2 = this.items;
            switch (status) {
                case 0:
                    map2.put(description, "未开始");
                    break;
                case 1:
                    map2.put(description, "诊断中");
                    break;
                case 2:
                    // value is used only for a finished item; the other statuses write fixed text.
                    map2.put(description, value);
                    break;
                case 3:
                    // Cancel marks an item only if it was diagnosing, so finished or errored
                    // results stay visible; e.g. a status-2 item keeps its result text.
                    if (oldStatus != null && oldStatus.intValue() == 1) {
                        map2.put(description, "已取消");
                    }
                    break;
                default:
                    map2.put(description, "错误");
                    break;
            }
        }
    }
}
