/*
 * Reads configuration from the i18n SDK's compass for the "Sailor.D.App" manager. getI18nClient
 * creates the manager once and registers a change callback that replaces the cached compassInfo.
 * getCompassInfo fetches that object lazily on first use. The accessors read platform hosts, the
 * map center and the Raptor project from it, each falling back when a level is missing.
 */
package com.sankuai.sailor.infra.commons.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.camera.video.EncoderFactoryAndStringSteps;

import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

import java.net.URI;
import java.util.Map;

public final class CompassUtil {
    public static I18nManager i18nClient;
    public static I18nCompassInfo compassInfo;

    /**
     * Returns the host part of a URI string, or the input unchanged when it cannot be parsed; a
     * parseable string without an authority yields null from getHost.
     */
    public static String extractHost(String url) {
        try {
            url = new URI(url).getHost();
        } catch (Exception e) {
            // not a valid URI: the input is returned unchanged
        }
        return url;
    }

    @Nullable
    public static String getPlatformHost(String key, String def) {
        I18nCompassInfo compassInfo =  getCompassInfo();
        if (compassInfo != null && compassInfo.getConfig() != null) {
            Map<String, String> platformHostsMap = compassInfo.getConfig().getPlatformtHostsMap();
            if (platformHostsMap != null) {
                return platformHostsMap.get(key);
            }
        }
        return def;
    }

    public static String getMapCenterCoordinate() {
        I18nCompassInfo compassInfo =  getCompassInfo();
        if (compassInfo != null
                && compassInfo.getConfig() != null
                && compassInfo.getConfig().getFeatureMap() != null
                && !TextUtils.isEmpty(compassInfo.getConfig().getFeatureMap().get("Map.CenterCoordinate"))) {
            return compassInfo.getConfig().getFeatureMap().get("Map.CenterCoordinate");
        }
        return "";
    }

    @Nullable
    public static I18nCompassInfo getCompassInfo(){

        try {
            if (compassInfo == null) {
                // An SDK exception returns null and leaves the field null, so the next call tries
                // again.
                compassInfo = getI18nClient().getCompass().getCompassInfo();
            }
            return compassInfo;
        } catch (Exception e) {

            return null;
        }
    }

    public static I18nManager getI18nClient() {
        if (i18nClient == null) {

            // The callback is
            // registered once, because this block runs only while i18nClient is null.
            i18nClient = I18nBiz.getManager("Sailor.D.App");
            i18nClient.addCompassChangeCallback(new I18nManager.CompassChangeCallback() {
                @Override
                public void OnCompassChange(I18nCompassChangeEventParams i18nCompassChangeEventParams) {
                    compassInfo = i18nCompassChangeEventParams.getValueCompassInfo();
                }
            });
        }
        return i18nClient;
    }

    public static String replaceRaptorProject(String url) {
        I18nCompassInfo compassInfo = getCompassInfo();
        if (compassInfo != null
                && compassInfo.getConfig() != null
                && compassInfo.getConfig().getCommonConfig() != null) {
            String raptorProject = compassInfo.getConfig().getCommonConfig().getRaptorProject();
            if (!TextUtils.isEmpty(raptorProject) && !url.contains(raptorProject)){
                EncoderFactoryAndStringSteps.logJoined("Raptor project changed: ", raptorProject, "CompassUtil");
                // Every occurrence of "sankuai" and "keetapp" is replaced; for raptorProject "p1",
                // "a.sankuai.b" becomes "a.p1.b". The contains check above skips URLs that already
                // include the project.
                url = url.replace("sankuai", raptorProject)
                        .replace("keetapp", raptorProject);
            }
        }
        return url;
    }

}
