/*
 * Bridges an i18n SDK's compass data into AbstractCompass. Registering a listener pulls the
 * current compass info once and subscribes to change events. Snapshots from both sources go
 * through updateValue, which builds a CompassInfo with region, city id and two locate hosts. The
 * listener receives null when the SDK supplies no info or the pull throws. unregisterListener
 * clears the listener and the first-pull flag and unsubscribes, so the next registration pulls
 * again.
 */
package com.sankuai.meituan.location.core.provider;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassConfig;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

import org.json.JSONObject;

public final class Compass extends AbstractCompass implements I18nManager.CompassChangeCallback {
    /**
     * True once the initial pull has run for the current registration; reset only by
     * unregisterListener.
     */
    private boolean isFirst = false;
    /**
     * Used only to add and remove the change subscription; the null checks below cover a lookup
     * that returned null.
     */
    private I18nManager i18nInterfaceSDK;

    public Compass() {
        this.i18nInterfaceSDK = I18nBiz.getManager("MTDT.Ori");
    }

    private void getCurrentCompassInfo() {
        I18nCompassInfo i18nCompassInfo = null;
        try {
            // Reads through I18nManager.getInstance(), not through the named manager held in
            // i18nInterfaceSDK.
            i18nCompassInfo = I18nManager.getInstance().getCompassInfo();
        } catch (Exception e) {
            LocateLog.reportException(Compass.class.getName(), e);
        }
        // Runs after an exception as well, so the listener then receives null.
        updateValue(i18nCompassInfo);
    }

    /**
     * synchronized so the initial pull and a change event cannot interleave their builds and
     * listener calls on this object.
     */
    private synchronized void updateValue(I18nCompassInfo i18nCompassInfo) {
        AbstractCompass.CompassInfo compassInfo;
        if (i18nCompassInfo != null) {
            compassInfo = new AbstractCompass.CompassInfo();
            compassInfo.region = i18nCompassInfo.getRegion();
            compassInfo.cityId = i18nCompassInfo.getCityId();
            I18nCompassConfig config = i18nCompassInfo.getConfig();
            if (config != null) {
                try {
                    // A null bizConfig throws here and is caught below, and the listener still
                    // gets region and city id. For example, {"platformHosts":{"Locate.Url":"h"}}
                    // sets only locateHost.
                    JSONObject bizConfig = config.getBizConfig();
                    if (bizConfig.has("platformHosts")) {
                        JSONObject jSONObject = bizConfig.getJSONObject("platformHosts");
                        if (jSONObject.has("Locate.Url")) {
                            compassInfo.locateHost = jSONObject.optString("Locate.Url", "");
                        }
                        if (jSONObject.has("Locate.Regeo")) {
                            compassInfo.locateGeoHost = jSONObject.optString("Locate.Regeo", "");
                        }
                    }
                } catch (Exception e) {
                    LocateLog.reportException(Compass.class.getName(), e);
                }
            }
        } else {
            compassInfo = null;
        }
        // Read once into a local so that an unsynchronized unregisterListener cannot null the
        // field between the check and the call.
        AbstractCompass.CompassInfoListener listener = this.compassInfoListener;
        if (listener != null) {
            listener.onCompassInfoChanged(compassInfo);
        }
    }

    @Override // com.sankuai.sailor.i18n.sdk.I18nManager.CompassChangeCallback
    public void OnCompassChange(I18nCompassChangeEventParams i18nCompassChangeEventParams) {
        if (i18nCompassChangeEventParams != null) {
            // A null event is ignored, but an event carrying null info delivers null to the
            // listener.
            updateValue(i18nCompassChangeEventParams.getValueCompassInfo());
        }
    }

    @Override // com.sankuai.meituan.location.core.provider.AbstractCompass
    public void registerListener(AbstractCompass.CompassInfoListener listener) {
        this.compassInfoListener = listener;
        // Registering another listener while isFirst is still true skips the pull, so that
        // listener waits for the next change event.
        if (listener != null && !this.isFirst) {
            getCurrentCompassInfo();
            this.isFirst = true;
        }
        I18nManager sdk = this.i18nInterfaceSDK;
        if (sdk != null) {
            // Subscribes on every registration, after the initial pull.
            sdk.addCompassChangeCallback(this);
        }
    }

    @Override // com.sankuai.meituan.location.core.provider.AbstractCompass
    public void unregisterListener() {
        this.compassInfoListener = null;
        this.isFirst = false;
        I18nManager sdk = this.i18nInterfaceSDK;
        if (sdk != null) {
            sdk.removeCompassChangeCallback(this);
        }
    }

    private static final String TAG = "Compass ";
}
