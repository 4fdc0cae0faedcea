package com.sankuai.sailor.baseadapter.extension.fooddelivery.utils;

import android.graphics.Bitmap;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.im.bridge.business.proto.im.ImParamParser;
import com.sankuai.xm.imextra.service.chatpresent.SpecialTagService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of two deferred tasks, selected by {@code state}: a white-screen check on a bitmap (0),
 * or delivering the result of a special tag lookup (1).
 */
public final class WhiteScreenTask implements Runnable {
    public final Serializable data;
    public final Object payload;
    public final Object target;
    public final int state;

    /**
     * Runs the white-screen check only on a live bitmap and always recycles the bitmap afterwards,
     * so this task owns it. Callers must not use the bitmap once the task is posted.
     */
    void processBitmap(Bitmap bitmap, String str) {
        WhiteScreenUtils whiteScreenUtils = (WhiteScreenUtils) this.target;
        try {
            if (!bitmap.isRecycled()) {
                WhiteScreenUtils.processWhiteScreenCheck(whiteScreenUtils, bitmap, str);
                long endTime = System.currentTimeMillis();
                long currentMemory = WhiteScreenUtils.getMemoryUsage();
                // Time is measured from the utils' timeCostStart, and memory from its
                // memoryBaseline. Both must be set before the task runs, or the logged figures are
                // meaningless.
                long duration = endTime - whiteScreenUtils.timeCostStart;
                long memoryIncrease = currentMemory - whiteScreenUtils.memoryBaseline;
                // processStartMillis is a running total: each run adds its own duration to it.
                whiteScreenUtils.processStartMillis += duration;
                SailorUtils.logWarnWithTagCopy("WhiteScreenProcessor", "=== Execution Time Statistics ===");
                SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Single execution time: {0}ms", Long.valueOf(duration));
                SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Single memory increase: {0}KB", Long.valueOf(memoryIncrease / 1024));
                SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Accumulated total time: {0}ms", Long.valueOf(whiteScreenUtils.processStartMillis));
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("WhiteScreenProcessor", "Error processing bitmap", e);
        } finally {
            // The recycle sits in finally so pixel memory is freed even when the check throws. The
            // isRecycled guard keeps it from recycling twice.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            SailorUtils.logWarnWithTagCopy("WhiteScreenProcessor", "=== Recycle Bitmap Final Execution Statistics ===");
            long finalMemory = WhiteScreenUtils.getMemoryUsage();
            long memoryChange = finalMemory - whiteScreenUtils.memoryBaseline;
            SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Final memory state: {0}KB", Long.valueOf(finalMemory / 1024));
            SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Memory change after bitmap recycle: {0}KB", Long.valueOf(memoryChange / 1024));
        }
    }

    /**
     * A null or empty result still succeeds, with an empty JSON object. Otherwise all value lists
     * are merged into one array, skipping null lists, in the map's iteration order. A conversion
     * failure reports -1.
     */
    void deliverSpecialTags(ArrayList tags) {
        Map tagMap = ((com.sankuai.xm.imextra.service.chatpresent.SpecialTagService) this.payload).querySpecialTags(tags);
        TargetHolder targetHolder = (TargetHolder) this.target;
        if (tagMap == null || tagMap.isEmpty()) {
            targetHolder.onSuccess(new JSONObject());
        } else {
            ArrayList allTags = new ArrayList();
            Iterator<List> it = ((Collection<List>) tagMap.values()).iterator();
            while (it.hasNext()) {
                List next = it.next();
                if (next != null) {
                    allTags.addAll(next);
                }
            }
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("specialTags", ImParamParser.toJson(allTags));
                targetHolder.onSuccess(jSONObject);
            } catch (JSONException e) {
                targetHolder.onError(-1, "GetSessionByTagJsHandler::result convert error");
            }
        }
    }

    @Override
    public final void run() {
        // The constructors set state to 0 or 1, and the casts below rely on the field types each
        // constructor stores. Any state other than 0 takes the tag path.
        switch (this.state) {
            case 0:
                processBitmap((Bitmap) this.payload, (String) this.data);
                return;
            default:
                deliverSpecialTags((ArrayList) this.data);
                return;
        }
    }

    public WhiteScreenTask(WhiteScreenUtils whiteScreenUtils, Bitmap bitmap, String str) {
        this.state = 0;
        this.target = whiteScreenUtils;
        this.payload = bitmap;
        this.data = str;
    }

    public WhiteScreenTask(com.sankuai.xm.imextra.service.chatpresent.SpecialTagService specialTagService, ArrayList tags, TargetHolder targetHolder) {
        this.state = 1;
        this.payload = specialTagService;
        this.data = tags;
        this.target = targetHolder;
    }
}
