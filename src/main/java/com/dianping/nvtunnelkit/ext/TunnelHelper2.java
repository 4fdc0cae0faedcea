/*
 * Wraps one untyped holder whose real type is set by the constructor: a ForegroundSwitchManager
 * for the foreground event action, a StringBuilder for building underscore-joined strings, or a
 * Gson for pulling typed values out of JSON. Each method casts holder to the type it needs. An
 * instance therefore works only with the methods that match the constructor that built it, and any
 * other call fails with a ClassCastException.
 */
package com.dianping.nvtunnelkit.ext;

import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.ForegroundSwitchManager;
import com.sankuai.sailor.homepage.api.model.PendingTaskRunnable;
import com.sankuai.sailor.homepage.api.model.ServerConfigManager;
import com.sankuai.sailor.homepage.api.model.SidebarManager;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;

import java.lang.reflect.Type;

import rx.functions.Action1;

public final class TunnelHelper2 implements Action1 {
    public final Object holder;

    public TunnelHelper2(Object holder) {
        this.holder = holder;
    }

    @Override
    public void call(Object event) {
        SailorUtils.logWarnWithTagCopy("ForegroundSwitchModel", "receive AppForeground");
        ForegroundSwitchManager foregroundSwitchManager = (ForegroundSwitchManager) this.holder;
        // The flag is set before the login check, so it is true even when no user is logged in.
        foregroundSwitchManager.enabled = true;
        if (LoginManager.getInstance().isLoggedIn()) {
            foregroundSwitchManager.fetchForegroundSwitchInfo();
            if (CourierManageModel.getInstance().isOnlineReady()) {
                // The pending task is posted only when the courier is online-ready, and it is
                // scheduled with a delay of 2000 rather than run at once.
                ThreadUtils2.postDelayed(new PendingTaskRunnable(), 2000L);
            }
            // Both waybill list and detail screens are told to refresh before the sidebar and
            // server config are reloaded.
            EventCenter.notifyEvent("courier_waybillList_refresh", null);
            EventCenter.notifyEvent("courier_waybillDetail_refresh", null);
            SidebarManager.getInstance().refreshSidebarData();
            ServerConfigManager.fetchServerConfig();
        }
    }

    /**
     * Every segment is preceded by "_", so prefix "order" followed by appendSegment("42") builds
     * "order_42".
     */
    public void appendSegment(String segment) {
        ((StringBuilder) this.holder).append("_").append(segment);
    }

    public String buildString() {
        return ((StringBuilder) this.holder).toString();
    }

    // Follows a '/'-separated path through the JSON object and deserializes the element found there.
    public Object extractJsonValue(String path, Type type, JsonObject jsonObject, Object defaultValue) {
        // Returns defaultValue for a null object, an empty path, a null result or a parse failure. A
        // missing key leaves null, so defaultValue comes back. A non-object segment stops the walk and that
        // element is parsed: "a/b" over {"a":5} as Integer gives 5.
        JsonElement jsonElement = jsonObject;
        if (jsonElement == null) {
            return defaultValue;
        }
        // A path made only of separators, such as "/", splits into an empty array, so the loop
        // does nothing and the whole object is parsed.
        String[] split = TextUtils.isEmpty(path) ? null : path.split("/");
        if (split == null) {
            return defaultValue;
        }
        for (String key : split) {
            if (!(jsonElement instanceof JsonObject)) {
                break;
            }
            jsonElement = ((JsonObject) jsonElement).get(key);
        }
        try {
            Object fromJson = ((Gson) this.holder).fromJson(jsonElement, type);
            return fromJson != null ? fromJson : defaultValue;
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    public TunnelHelper2(String prefix) {
        this.holder = new StringBuilder(prefix);
    }

    public TunnelHelper2() {
        this.holder = new Gson();
    }
}
