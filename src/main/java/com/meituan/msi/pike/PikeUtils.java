/*
 * Shared helpers for the Pike APIs: editing the bizId-to-listener-set maps, sending payloads to
 * them now or through ThreadUtils2.SerialExecutor, flattening JSON extras to string maps, wrapping
 * callbacks and logging through MsiLog.
 */
package com.meituan.msi.pike;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.ThreadUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class PikeUtils {

    /**
     * Removes the listener from every bizId's set, not just one; a null or empty map is a no-op.
     */
    public static void removeListener(@NonNull MessageListener listener, HashMap listeners) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (Object listenerSet : listeners.values()) {
            if (listenerSet == null || ((Set) listenerSet).isEmpty()) {
                continue;
            }
            ((Set) listenerSet).remove(listener);
        }
    }

    /**
     * Joins aliases with '、' and then drops the trailing separator, e.g. {a, b} gives a、b or b、a
     * depending on set order; an empty set gives an empty list and nothing to delete, and aliasSet
     * must be non-null.
     */
    public static String buildAlreadyInitMessage(String bizId, HashSet aliasSet) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = aliasSet.iterator();
        while (iterator.hasNext()) {
            String alias = (String) iterator.next();
            stringBuilder.append(alias);
            stringBuilder.append("、");
        }
        int pos = stringBuilder.lastIndexOf("、");
        if (pos != -1) {
            stringBuilder.deleteCharAt(pos);
        }

        return "已存在bizId为" + bizId + "，alias为" + stringBuilder + "的client，无需重复初始化";
    }

    public static void dispatchMessage(String pikeClientReleaseEvent, String bizId,
                                HashMap listeners, Object payload, boolean async) {

        MessageDispatchTask task = new MessageDispatchTask(listeners, bizId, pikeClientReleaseEvent, payload);
        // With async false the listeners run on the calling thread before this method returns.
        if (async) {
            ThreadUtils2.SerialExecutor.execute(task);
        } else {
            task.run();
        }
    }

    public static PikeResultAdapter createCallback(ApiCallback callback) {
        return new PikeResultAdapter(callback);
    }

    /**
     * A null extra yields an empty map, never null.
     */
    public static HashMap toStringMap(JsonObject extra) {
        HashMap map = new HashMap();
        if (extra != null) {
            Set keys = extra.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JsonElement value = extra.get(key);
                if (value == null) {
                    continue;
                }
                // Primitives use getAsString, so "abc" becomes abc and 3 becomes "3"; objects,
                // arrays and JsonNull use their JSON text, e.g. {"k":1}.
                map.put(key, value.isJsonPrimitive()?value.getAsString():value.toString());
            }
        }

        return map;
    }

    // =========================logInfo start========================

    public static void logInfo(@NonNull String tag, @NonNull String msg) {
        MsiLog.info(tag + " " + msg);
    }

    // =========================logInfo end========================
    public interface MessageListener {
        void onMessage(@NonNull Object payload, @NonNull String eventName);
    }
}
