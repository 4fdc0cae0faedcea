/*
 * Plays one of three roles, chosen by the constructor, and reuses the two fields with a cast for
 * each role. Mode 0, as used for tagHandler, is a keyed config handler: putEntry records a
 * KeyedEntry in pendingMap, hasEntry needs the key in both maps, and getEntry reads storeMap. The
 * two-argument constructor makes an MApi response handler that turns the response data into a JSON
 * success or a failure for a RequestCallback. Mode 2 keeps a MessageSendStats per session in a
 * HashMap guarded by a lock object, and reports a session's stats to monitoring when it is
 * removed.
 */
package com.meituan.android.mrn.config.handler;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.ResponseHandler;
import com.dianping.dataservice.UrlRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.impl.BasicMApiResponse;
import com.dianping.nvnetwork.SystemUtils2;
import com.meituan.android.mrn.module.utils.RequestCallback;
import com.meituan.android.mrn.network.MapiRequestHelper;
import com.meituan.android.mrn.utils.config.ConfigHandler;
import com.meituan.android.mrn.utils.config.ConfigItem2;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.MessageSendStats;
import com.sankuai.xm.monitor.ElephantReporter;
import com.sankuai.xm.monitor.cat.CatMetricData;
import com.sankuai.xm.monitor.cat.CatMonitor;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ConfigStore implements ConfigHandler, ResponseHandler {
    /**
     * A ConcurrentHashMap in mode 0, a plain lock object in mode 2, and the RequestCallback in the
     * handler role.
     */
    public final Object storeMap;
    /**
     * A ConcurrentHashMap from key to entry in mode 0, the session-to-stats HashMap in mode 2, and
     * the MapiRequestHelper in the handler role.
     */
    public final Object pendingMap;

    /**
     * Mode 2 builds the session-tracking role. Any other value builds the keyed-handler role.
     */
    public ConfigStore(int mode) {
        switch (mode) {
            case 2:
                this.storeMap = new Object();
                this.pendingMap = new HashMap();
                return;
            default:
                this.storeMap = new ConcurrentHashMap();
                this.pendingMap = new ConcurrentHashMap();
                return;
        }
    }

    @Override // com.meituan.android.mrn.utils.config.ConfigHandler
    public void putEntry(ConfigItem2 configItem2) {
        // A later entry with the same key replaces the earlier one.
        KeyedEntry keyedEntry = (KeyedEntry) configItem2;
        ((ConcurrentHashMap) this.pendingMap).put(keyedEntry.getKey(), keyedEntry);
    }

    @Override // com.meituan.android.mrn.utils.config.ConfigHandler
    public boolean hasEntry(ConfigItem2 configItem2) {
        // The key must be in both maps, so a key only added through putEntry does not count.
        String key = ((KeyedEntry) configItem2).getKey();
        return ((ConcurrentHashMap) this.pendingMap).containsKey(key) && ((ConcurrentHashMap) this.storeMap).containsKey(key);
    }

    @Override // com.meituan.android.mrn.utils.config.ConfigHandler
    public Object getEntry(ConfigItem2 configItem2) {
        // Returns null when storeMap has no value for the key.
        return ((ConcurrentHashMap) this.storeMap).get(((KeyedEntry) configItem2).getKey());
    }

    @Override // com.meituan.android.mrn.utils.config.ConfigHandler
    public void removeEntry(ConfigItem2 configItem2) {
        ((ConcurrentHashMap) this.pendingMap).remove(((KeyedEntry) configItem2).getKey());
    }

    @Override // com.dianping.dataservice.ResponseHandler
    public void onRequestFailed(UrlRequest urlRequest, MApiResponse mApiResponse) {
        ((RequestCallback) this.storeMap).onFailure("E_MRN_MAPI_REQUEST", new Throwable("mapi request failed"), MapiRequestHelper.buildResponseInfo((MapiRequestHelper) this.pendingMap, mApiResponse));
    }

    @Override // com.dianping.dataservice.ResponseHandler
    public void onRequestFinished(UrlRequest urlRequest, BasicMApiResponse response) {
        MapiRequestHelper mapiRequestHelper = (MapiRequestHelper) this.pendingMap;
        if (response.result() != null && (response.result() instanceof DPObject)) {
            DPObject dPObject = (DPObject) response.result();
            String data = dPObject.getString("data");
            String[] dataArray = dPObject.getStringArray();
            boolean isEmpty = TextUtils.isEmpty(data);
            // Empty string used both as the fallback data and as the default error code when the
            // response has no message.
            String str = "";
            if (isEmpty) {
                if (dataArray == null || dataArray.length <= 0) {
                    data = str;
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (String part : dataArray) {
                        sb.append(part);
                    }
                    data = sb.toString();
                }
            }
            // The try also covers the "datalist" read and all parsing, so any exception becomes an
            // onFailure carrying the status code.
            try {
                if (TextUtils.isEmpty(data)) {
                    data = dPObject.getString("datalist");
                }
                if (!TextUtils.isEmpty(data)) {
                    // nextValue reads only the first JSON value to choose the response shape, and
                    // objects and arrays are then parsed again from the full data. A quoted value
                    // such as "\"ok\"" gives the string ok. Numbers, booleans and JSON null give
                    // an empty JSONObject.
                    Object nextValue = new JSONTokener(data).nextValue();
                    if (nextValue instanceof String) {
                        ((RequestCallback) this.storeMap).onSuccess(CommonUtils2.successStringResponse((String) nextValue));
                    } else if (nextValue instanceof JSONObject) {
                        ((RequestCallback) this.storeMap).onSuccess(CommonUtils2.successObjectResponse(new JSONObject(data)));
                    } else if (nextValue instanceof JSONArray) {
                        ((RequestCallback) this.storeMap).onSuccess(CommonUtils2.successArrayResponse(new JSONArray(data)));
                    } else {
                        ((RequestCallback) this.storeMap).onSuccess(CommonUtils2.successObjectResponse(new JSONObject()));
                    }
                    return;
                }
                // Reached when all three sources are empty. The error code is the status code as
                // text, or empty when the response has no message.
                Throwable th = new Throwable("mapi data is empty");
                String errorCode = str;
                if (response.message() != null) {
                    errorCode = String.valueOf(response.message().getStatusCode());
                }
                ((RequestCallback) this.storeMap).onFailure(errorCode, th, MapiRequestHelper.buildResponseInfo(mapiRequestHelper, response));
                return;
            } catch (Throwable th2) {
                if (response.message() != null) {
                    str = String.valueOf(response.message().getStatusCode());
                }
                ((RequestCallback) this.storeMap).onFailure(str, th2, MapiRequestHelper.buildResponseInfo(mapiRequestHelper, response));
                return;
            }
        }
        ((RequestCallback) this.storeMap).onFailure("E_MRN_MAPI_REQUEST", new Throwable("mapi resp error"), MapiRequestHelper.buildResponseInfo(mapiRequestHelper, response));
    }

    /**
     * Handler role: pendingMap holds the request helper and storeMap holds the callback that gets
     * the outcome.
     */
    public ConfigStore(MapiRequestHelper mapiRequestHelper, RequestCallback requestCallback) {
        this.pendingMap = mapiRequestHelper;
        this.storeMap = requestCallback;
    }

    /**
     * The first add for a session wins. A repeated add keeps the original stats and message.
     */
    public void addSession(String sessionId, Message2 message) {
        // In mode 2, storeMap is only a monitor guarding the session map.
        synchronized (this.storeMap) {
            if (!((HashMap) this.pendingMap).containsKey(sessionId)) {
                MessageSendStats stats = new MessageSendStats();
                stats.setMessage(message);
                ((HashMap) this.pendingMap).put(sessionId, stats);
            }
        }
    }

    public void removeSession(String sessionId) {
        MessageSendStats stats;
        // The lock covers only the lookup and removal. Reporting runs after it is released, so
        // other session calls are not held up meanwhile.
        synchronized (this.storeMap) {
            stats = null;
            if (((HashMap) this.pendingMap).containsKey(sessionId)) {
                stats = (MessageSendStats) ((HashMap) this.pendingMap).remove(sessionId);
            }
        }
        if (stats != null) {
            ElephantReporter.reportData("sendmessage", stats.getStatData());
            HashMap<String, Object> statData = stats.getStatData();
            // A metric is only reported when the stats hold a "result".
            if (statData.containsKey("result")) {
                Object chid = statData.get("chid");
                // -999 marks a missing or non-Short channel, and in that case the channel tag is
                // left out.
                short channel = -999;
                if (chid instanceof Short) {
                    channel = ((Short) chid).shortValue();
                }
                CatMetricData metricData = new CatMetricData();
                // The value must be an Integer. Any other type throws ClassCastException.
                int intValue = ((Integer) statData.get("result")).intValue();
                // Result 0 gives code 0. Result 3 with a "code" uses that code. Any other result
                // adds 700, so result 2 gives 702, and result 3 without a code gives 703.
                metricData.code = intValue != 0 ? (intValue != 3 || !statData.containsKey("code") ? intValue + 700 : ((Integer) statData.get("code")).intValue()) : 0;
                metricData.httpCode = 200;
                // Duration defaults to 0 when "time" is missing.
                metricData.duration = statData.containsKey("time") ? ((Long) statData.get("time")).longValue() : 0L;
                metricData.command = SystemUtils2.buildPrefixedKey("/sdk/socket/message");
                if (channel != -999) {
                    metricData.tags.put("channel", "" + ((int) channel));
                }
                CatMonitor.getInstance();
                CatMonitor.Holder.INSTANCE.report(metricData);
            }
            // Released last, because the stat data is read above.
            stats.release();
        }
    }

    /**
     * An unknown session is ignored. The stats are looked up under the lock and resumed outside
     * it.
     */
    public void resumeSession(String sessionId) {
        MessageSendStats stats;
        synchronized (this.storeMap) {
            stats = null;
            if (((HashMap) this.pendingMap).containsKey(sessionId)) {
                stats = (MessageSendStats) ((HashMap) this.pendingMap).get(sessionId);
            }
        }
        if (stats != null) {
            stats.resume();
        }
    }

    /**
     * Same lookup pattern as resumeSession, but the stats are paused.
     */
    public void pauseSession(String sessionId) {
        MessageSendStats stats;
        synchronized (this.storeMap) {
            stats = null;
            if (((HashMap) this.pendingMap).containsKey(sessionId)) {
                stats = (MessageSendStats) ((HashMap) this.pendingMap).get(sessionId);
            }
        }
        if (stats != null) {
            stats.pause();
        }
    }

    /**
     * Records obj and str2 into the session's stats. An unknown session is ignored.
     */
    public void sendToSession(Object obj, String sessionId, String str2) {
        MessageSendStats stats;
        synchronized (this.storeMap) {
            stats = null;
            if (((HashMap) this.pendingMap).containsKey(sessionId)) {
                stats = (MessageSendStats) ((HashMap) this.pendingMap).get(sessionId);
            }
        }
        if (stats != null) {
            stats.record(obj, str2);
        }
    }
}
