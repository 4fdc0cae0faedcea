/*
 * Keeps, for each session id, either a weak link to the registered page activity or a set of
 * request paths that arrived before that page existed. handleRequestStart hands a path straight to
 * the activity when one is registered and queues it otherwise. addActivity later replays every
 * queued path for its session into the new activity before registering it, and removeActivity
 * drops the session's entries from both maps. One shared instance is reached through getInstance,
 * and both maps are keyed by the same session id strings.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.prerequest;

import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.horn.HornConfig;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public final class PreRequestManager {
    /**
     * Created lazily under the class lock in getInstance; volatile so the reference written there
     * is visible to other threads.
     */
    public static volatile PreRequestManager instance;
    /**
     * Maps a session id to a WeakReference of SailorMPActivity, so registering a page here does
     * not keep it alive once it is otherwise released.
     */
    public final HashMap activityRefs = new HashMap();
    /**
     * Maps a session id to the set of paths recorded while no activity was found; because it is a
     * set, a path repeated for one session is kept only once.
     */
    public final HashMap pendingRequests = new HashMap();

    public PreRequestManager() {
        SailorUtils.log("PreRequest", "initHornConfig");
        JSONObject config = HornConfig.getInstance().getPreRequestConfig();
        // When the config is null, construction ends after the log; the try block keeps any
        // exception from the config read out of construction.
        if (config != null) {
            try {
                config.optBoolean("openPreRequest", true);
            } catch (Exception ignored) {
            }
        }
    }

    public static PreRequestManager getInstance() {
        // Takes the lock on every call, not just the first, so at most one instance is created.
        synchronized (PreRequestManager.class) {
            if (instance == null) {
                instance = new PreRequestManager();
            }
        }
        return instance;
    }

    /**
     * Returns without effect when the map or its preloadApiRules entry is missing; the casts throw
     * ClassCastException if those entries are not MachMap.
     */
    public static void checkPreloadRules(MachMap machMap) {
        SailorUtils.log("PreRequest", "" + ConvertUtils.toJson(machMap).toString());
        if (machMap == null) {
            return;
        }
        MachMap preloadRules = (MachMap) machMap.get("preloadApiRules");
        if (preloadRules == null) {
            return;
        }
        MachMap rules = (MachMap) preloadRules.get("rules");
    }

    public final void addActivity(String sessionId, SailorMPActivity activity) {
        // A null or empty session id is ignored, so nothing is replayed or stored.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        SailorUtils.logFormat("PreRequest", "add Activity sessionId: {0}", sessionId);
        HashMap hashMap = this.pendingRequests;
        // replay requests that started before the page was registered
        if (hashMap.containsKey(sessionId)) {
            // Replayed paths stay in the pending map afterwards; only removeActivity clears them.
            Iterator it = ((Set) hashMap.get(sessionId)).iterator();
            while (it.hasNext()) {
                activity.setPreResponseBody((String) it.next());
            }
        }
        // A second call for the same session replaces the earlier reference.
        this.activityRefs.put(sessionId, new WeakReference(activity));
    }

    public final SailorMPActivity getActivity(String sessionId) {
        // Returns null both when the session was never added and when its activity has been
        // garbage collected.
        WeakReference weakReference = (WeakReference) this.activityRefs.get(sessionId);
        if (weakReference != null) {
            return (SailorMPActivity) weakReference.get();
        }
        return null;
    }

    public final void handleRequestStart(String path, String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // A collected activity counts as absent, so its paths go to the pending set instead.
        SailorMPActivity activity = getActivity(sessionId);
        if (activity != null) {
            SailorUtils.logFormat("PreRequest", "handleRequestStart activity \u5df2\u521b\u5efa\uff0c\u8bf7\u6c42path: {0}", path);
            activity.setPreResponseBody(path);
            return;
        }
        SailorUtils.logFormat("PreRequest", "", path);
        HashMap hashMap = this.pendingRequests;
        Set set = (Set) hashMap.get(sessionId);
        // Example: the first path for session s creates a new set, while a second path for s finds
        // that set, logs, and is added to it.
        if (set == null) {
            set = new HashSet();
        } else {
            SailorUtils.log("PreRequest", "handleRequestStart 单页面多个预请求");
        }
        set.add(path);
        hashMap.put(sessionId, set);
    }

    public final void removeActivity(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        SailorUtils.logFormat("PreRequest", "remove Activity sessionId: {0}", sessionId);
        // Both maps are cleared so that paths queued for this session are not replayed into a
        // later activity registered under the same id.
        this.activityRefs.remove(sessionId);
        this.pendingRequests.remove(sessionId);
    }
}
