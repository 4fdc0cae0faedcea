/*
 * Loads a JSON config, as either an array or an object, from the value ListenerRegistry returns
 * for a key, and lets subclasses react through onConfigLoaded. configure sets the key and mode
 * and, if asked, registers a listener whose updates call loadConfig again. loadConfig reparses
 * only when the raw text differs from the text it last saw.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.base.service.ListenerRegistry;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.log.XmLog;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocalConfigBase {
    public String configKey = "";
    public boolean arrayMode;
    public String lastLoaded = "";
    public volatile JSONArray arrayConfig = new JSONArray();
    public volatile JSONObject objectConfig = new JSONObject();
    public LocalConfigUpdateListener updateListener;

    public final void configure(String key, boolean array, boolean listenUpdate) {
        if (listenUpdate) {
            ListenerRegistry listenerRegistry = ServiceLocator2.getService(ListenerRegistry.class);
            // Removing the earlier listener keeps repeated configure calls from leaving several
            // listeners that would each trigger a reload.
            if (this.updateListener != null) {
                listenerRegistry.removeListener(this.updateListener);
            }
            this.updateListener = new LocalConfigUpdateListener(this);
            listenerRegistry.addListener(this.updateListener);
        }
        synchronized (this) {
            this.configKey = key;
            this.arrayMode = array;
        }
        loadConfig();
    }

    public void onConfigLoaded() throws Exception {
    }

    // Parses the config again only when its raw value has changed since the last load.
    public final synchronized void loadConfig() {
        try {
            String downLoadInfo = ServiceLocator2.getService(ListenerRegistry.class).getConfigValue(this.configKey);
            if (!android.text.TextUtils.equals(downLoadInfo, this.lastLoaded)) {
                try {
                    if (this.arrayMode) {
                        this.arrayConfig = new JSONArray(downLoadInfo);
                    } else {
                        this.objectConfig = new JSONObject(downLoadInfo);
                    }
                } catch (Exception e) {
                    this.arrayConfig = new JSONArray();
                    this.objectConfig = new JSONObject();
                }
                this.lastLoaded = downLoadInfo;
                onConfigLoaded();
            }
        } catch (Exception e) {
            XmLog.error("LocalConfigBase::load", e);
        }
    }
}
