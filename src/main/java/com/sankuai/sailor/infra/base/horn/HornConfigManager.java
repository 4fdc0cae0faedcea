/*
 * Holds the latest Horn configuration as one JSONObject and answers typed lookups from it for
 * networking, HTTPDNS, i18n key reporting and picture saving. onHornConfigChange replaces the
 * object and pushes it to DynamicI18nStorage, FailoverManager and CipControlModel, while
 * putReplaceTextByRegion swaps in an edited copy and reapplies it to DynamicI18nStorage. Most
 * getters read the field once into a local and return a fixed value while no config has arrived.
 */
package com.sankuai.sailor.infra.base.horn;

import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.network.cipcontrol.CipControlModel;
import com.sankuai.sailor.infra.base.network.interceptor.SharkRetryConfig;
import com.sankuai.sailor.infra.base.network.retrofit.failover.FailoverManager;
import com.sankuai.sailor.infra.base.storage.DynamicI18nStorage;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HornConfigManager {

    private static final String TAG = "HornConfigManager";

    /**
     * Null until the first non-empty update in onHornConfigChange; it is replaced wholesale rather
     * than edited, by that method and by putReplaceTextByRegion.
     */
    public JSONObject config;

    /**
     * Lazy singleton: INSTANCE is built the first time Holder is loaded.
     */
    public static final class Holder {
        public static final HornConfigManager INSTANCE = new HornConfigManager();
    }

    /**
     * Copies every top-level key of the current config into a new object, sets replaceTextByRegion
     * to an empty string on the copy, then installs and reapplies it; with no config it does
     * nothing, and a failure while copying is logged and leaves the old config in place.
     */
    public void putReplaceTextByRegion() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return;
        }
        try {
            JSONArray names = jsonObject.names();
            // names() is null for an object with no keys, giving an empty name array and so an
            // empty copy.
            String[] array = names != null ? new String[names.length()] : new String[0];
            if (names != null) {
                int i = 0;
                while (i < names.length()) {
                    array[i] = names.getString(i);
                    i++;
                }
            }
            // The copy holds the same values under the same names, so code still holding the
            // previous object does not see the added key.
            JSONObject copy = new JSONObject(this.config, array);
            copy.put("replaceTextByRegion", "");
            this.config = copy;
            DynamicI18nStorage.getInstance().applyConfig(this.config);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("changeHornConfigByKey exception ")), e);
        }
    }

    public boolean isInterceptorMonitorEnabled() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.optBoolean("enableInterceptorMonitor", false);
    }

    public JSONObject getForce2HttpsConfig() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.optJSONObject("force2HttpsConfig");
    }

    public String getHttpdnsIp() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return null;
        }
        JSONObject optJSONObject = jsonObject.optJSONObject("HttpdnsABTestConfig");
        if (optJSONObject == null) {
            return null;
        }
        return optJSONObject.optString("HttpdnsIP", null);
    }

    public String getHttpdnsIpFetchUrl() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return null;
        }
        JSONObject optJSONObject = jsonObject.optJSONObject("HttpdnsABTestConfig");
        if (optJSONObject == null) {
            return null;
        }
        return optJSONObject.optString("IPFetchUrl", null);
    }

    public JSONObject getHttpHeaderReportWhiteList() {
        JSONObject jsonObject = this.config;
        // Only a missing config yields an empty object; a config without this key yields null, so
        // callers must still check.
        return jsonObject == null ? new JSONObject() : jsonObject.optJSONObject("httpHeaderReportWhiteList");
    }

    /**
     * Parses the value's text as a JSON string list; a missing key gives an empty string, which
     * Gson turns into null, and malformed text is logged and also returns null.
     */
    public List getSavePictureWhiteList() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return null;
        }
        try {
            String optString = jsonObject.optString("savePictureWhiteList");
            SailorUtils.logWarnWithTagCopy(TAG, "getListValueConfig string=" + optString);
            return (List) new Gson().fromJson(optString, new StringListTypeToken().getType());
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getListValueConfig exception ")), e);
            return null;
        }
    }

    /**
     * The error count defaults to 30 both with no config and with the key absent.
     */
    public int getMultilDomainHttpErrorCount() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return 30;
        }
        return jsonObject.optInt("multilDomainHttpErrorCount", 30);
    }

    public JSONObject getHostReplaceConfig() {
        JSONObject jsonObject = this.config;
        return jsonObject == null ? new JSONObject() : jsonObject.optJSONObject("hostReplaceConfig");
    }

    /**
     * Falls back to a default-constructed SharkRetryConfig when there is no config, the
     * networkRetry text is empty, or Gson fails to parse it.
     */
    public SharkRetryConfig getSharkRetryConfig() {
        JSONObject jsonObject = this.config;
        // Declared outside the try so the error log can include the text that failed to parse.
        String retryConfigString = "";
        if (jsonObject == null) {
            return new SharkRetryConfig();
        }
        try {
            retryConfigString = jsonObject.optString("networkRetry", "");
            SailorUtils.logWarnWithTagCopy(TAG, "sharkRetryConfigString=" + retryConfigString);
            if (TextUtils.isEmpty(retryConfigString)) {
                return new SharkRetryConfig();
            }
            return GsonUtils.newGson().fromJson(retryConfigString, SharkRetryConfig.class);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("sharkRetryConfigString=").append(retryConfigString)), e);
            return new SharkRetryConfig();
        }
    }

    public boolean isOpenNetworkRetry() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.optBoolean("isOpenNetworkRetry", false);
    }

    public int getI18nKeyReportRate() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return 0;
        }
        JSONObject optJSONObject = jsonObject.optJSONObject("i18nKeyReportConfig");
        if (optJSONObject == null) {
            return 0;
        }
        return optJSONObject.optInt("i18nKeyReportRate", 0);
    }

    /**
     * Defaults differ by level: no config or no i18nKeyReportConfig block gives 0, while a block
     * without i18nKeyReportTimeInterval gives 60.
     */
    public int getI18nKeyReportTimeInterval() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return 0;
        }
        JSONObject optJSONObject = jsonObject.optJSONObject("i18nKeyReportConfig");
        if (optJSONObject == null) {
            return 0;
        }
        return optJSONObject.optInt("i18nKeyReportTimeInterval", 60);
    }

    public boolean isHttpdnsABTestEnabled() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.optBoolean("HttpdnsABTestEnable", false);
    }

    public boolean isI18nKeyReportEnabled() {
        JSONObject jsonObject = this.config;
        if (jsonObject == null) {
            return false;
        }
        JSONObject optJSONObject = jsonObject.optJSONObject("i18nKeyReportConfig");
        SailorUtils.logWarnWithTagCopy(TAG, "i18nKeyConfig=" + optJSONObject);
        if (optJSONObject == null) {
            return false;
        }
        return optJSONObject.optBoolean("enable", false);
    }

    /**
     * The default is true only in the main process with region SA, false otherwise; an explicit
     * multilDomainSwitch in the config overrides it either way, e.g. SA in a background process
     * with no key gives false, and with multilDomainSwitch true gives true.
     */
    public boolean isMultilDomainSwitchOn() {
        boolean defaultOn;
        if (ProcessUtil2.isMainProcess(PushLogger.getContext())) {
            PlatformInfo.getInstance();
            if (PlatformInfo.getRegion().equals("SA")) {
                defaultOn = true;
                JSONObject jsonObject = this.config;
                if (jsonObject == null) {
                    return defaultOn;
                }
                return jsonObject.optBoolean("multilDomainSwitch", defaultOn);
            }
        }
        defaultOn = false;
        JSONObject jsonObject2 = this.config;
        if (jsonObject2 == null) {
            return defaultOn;
        }
        return jsonObject2.optBoolean("multilDomainSwitch", defaultOn);
    }

    /**
     * Ignores updates flagged as absent or with empty text, keeping the previous config; otherwise
     * parses the text, replaces config and then notifies DynamicI18nStorage, FailoverManager and
     * CipControlModel in that order.
     */
    public void onHornConfigChange(String configText, boolean exists) {
        if (!exists || TextUtils.isEmpty(configText)) {
            return;
        }
        try {
            // If parsing throws, nothing is replaced; if a later step throws, the new config stays
            // set and the remaining steps are skipped.
            this.config = new JSONObject(configText);
            DynamicI18nStorage.getInstance().applyConfig(this.config);
            FailoverManager.getInstance().loadSwitchConfig();
            String cipControl = "";
            if (this.config != null) {
                // A missing shark_cip_control key passes an empty string to updateControlTable.
                cipControl = this.config.optString("shark_cip_control", cipControl);
                CipControlModel.getInstance().updateControlTable(cipControl);
            }
        } catch (Exception e) {
            SailorUtils.logWarnWithTagCopy(TAG, "onHornConfigChange exception " + e.getMessage());
        }
    }
}
