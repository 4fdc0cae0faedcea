/*
 * Chooses and holds the process-wide host setting for the current network environment. initSetting
 * first tries a setting built from the JSON in SdkConfig's tunnel id, then one from settingsByEnv,
 * then the built-in Test, Staging or Release class. It stores the choice and env in static fields
 * and writes the env back to SdkConfig. The singleton constructor runs it with SdkConfig's env,
 * getSetting falls back to release when nothing is held, and reset repeats it.
 */
package com.sankuai.xm.network.setting;

import com.dianping.nvnetwork.CommonUtils2;
import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.log.XmLog;

import java.util.HashMap;

import org.json.JSONObject;

public final class HostManager {
    public final HashMap<NetworkEnv, HostSetting> settingsByEnv = new HashMap<>();
    /**
     * Static fields shared by all instances. They are written in initSetting while holding the
     * instance monitor.
     */
    public static HostSetting currentSetting;
    public static NetworkEnv currentEnvType;

    /**
     * Taken from SdkConfig's net type. It is separate from the per-setting HostSetting.getPort.
     */
    public short port;

    /**
     * Holder idiom: the instance is created, and its constructor's initSetting run, on the first
     * getInstance call.
     */
    public static final class InstanceHolder {
        public static final HostManager instance = new HostManager();
    }
    public static HostManager getInstance() {
        return InstanceHolder.instance;
    }

    public HostManager() {
        port = SdkConfig.getInstance().getNetType();
        // an unset net type falls back to 1
        if (port == 0) {
            port = 1;
        }
        initSetting(SdkConfig.getInstance().getEnv());
    }

    public final short getPort() {
        return port;
    }

    /**
     * Goes through getSetting, so it may install the release setting as a side effect.
     */
    public final synchronized NetworkEnv getEnvType() {
        return getSetting().getType();
    }

    /**
     * Reads the static env rather than the setting. Release and null both yield "prod".
     */
    public final synchronized String getEnvName() {
        String sEnvName = "prod";
        final NetworkEnv currentEnvType = HostManager.currentEnvType;
        if (currentEnvType == NetworkEnv.ENV_STAGING) {
            sEnvName = "st";
        } else if(currentEnvType == NetworkEnv.ENV_TEST) {
            sEnvName = "test";
        }
        return sEnvName;
    }

    public final synchronized HostSetting getSetting() {
        // Falling back to release also records release as the env in SdkConfig.
        if (null == currentSetting) {
            XmLog.warn("HostManager.getInstance()::getSetting => use default env : release.");
            initSetting(NetworkEnv.ENV_RELEASE);
        }
        return currentSetting;
    }

    public final synchronized void initSetting(final NetworkEnv env) {
        HostSetting setting;
        // The JSON-derived setting takes priority over both the map and the built-in classes.
        setting = createSettingFromI18n(env);
        if (null == setting) {
            setting = settingsByEnv.get(env);
            if (null == setting) {
                switch (env) {
                    case ENV_TEST:
                        setting = new TestSetting();
                        break;
                    case ENV_STAGING:
                        setting = new StagingSetting();
                        break;
                    case ENV_RELEASE:
                    default:
                        //param exception, set release
                        setting = new ReleaseSetting();
                        break;
                }
                XmLog.warn("HostManager.getInstance()::initSetting => use default setting: " + setting + " region:" + SdkConfig.getInstance().getCountryCode());
            } else {
                XmLog.warn("HostManager.getInstance()::initSetting => use hashmap setting: " + setting + " region:" + SdkConfig.getInstance().getCountryCode());
            }
        } else {
            XmLog.warn("HostManager.getInstance()::initSetting => use i18n setting: " + setting + " region:" + SdkConfig.getInstance().getCountryCode());
        }

        currentSetting = setting;
        currentEnvType = env;
        // reset reads the env back from SdkConfig, so it reuses the env chosen here.
        SdkConfig.getInstance().setEnv(env); //save env
    }

    /**
     * Parses the tunnel id as JSON with keys per environment. For ENV_TEST it reads TestHttpHost,
     * TestLvsHttpHost, TestLvsTcpHost and TestHostFallBack, and any missing key becomes an empty
     * string. Empty input or any failure returns null, so initSetting moves on to its next source.
     */
    public static UserDefinedSetting createSettingFromI18n(final NetworkEnv env) {
        try {
            String imUrl = SdkConfig.getInstance().getTunnelId();
            XmLog.warn("HostManager createSettingByI18nInfo IM.URL value:" + imUrl + " region:" + SdkConfig.getInstance().getCountryCode());
            if (CommonUtils2.isEmpty(imUrl)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(imUrl);
            String httpUrl, httpUrl2, lvsTcpHost, fallbackUrl;
            // Test and staging use their prefixed keys. Every other env, release included, reads
            // the Release keys.
            if (env == NetworkEnv.ENV_TEST) {
                httpUrl = jsonObject.optString("TestHttpHost", "");
                httpUrl2 = jsonObject.optString("TestLvsHttpHost", "");
                lvsTcpHost = jsonObject.optString("TestLvsTcpHost", "");
                fallbackUrl = jsonObject.optString("TestHostFallBack", "");
            } else if (env == NetworkEnv.ENV_STAGING) {
                httpUrl = jsonObject.optString("StHttpHost", "");
                httpUrl2 = jsonObject.optString("StLvsHttpHost", "");
                lvsTcpHost = jsonObject.optString("StLvsTcpHost", "");
                fallbackUrl = jsonObject.optString("StHostFallBack", "");
            } else {
                //default is release
                httpUrl = jsonObject.optString("ReleaseHttpHost", "");
                httpUrl2 = jsonObject.optString("ReleaseLvsHttpHost", "");
                lvsTcpHost = jsonObject.optString("ReleaseLvsTcpHost", "");
                fallbackUrl = jsonObject.optString("ReleaseHostFallBack", "");
            }

            UserDefinedSetting setting = new UserDefinedSetting();
            setting.setEnvType(env);
            setting.setHttpUrl(httpUrl);
            setting.setHttpUrlBackup(httpUrl2);
            setting.setLvsTcpUrl(lvsTcpHost);
            setting.setFallbackUrl(fallbackUrl);
            // Both signal hosts get the same value, so getSignalHost returns it for any error
            // code.
            setting.setFallbackUrlLive(fallbackUrl);
            return setting;
        } catch (Throwable throwable) {
            XmLog.logThrowable(throwable);
            return null;
        }
    }

    public final void reset() {
        initSetting(SdkConfig.getInstance().getEnv());
    }
}
