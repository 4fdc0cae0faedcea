/*
 * Passes configuration strings, DNS-related settings and app foreground/background changes from
 * Java to native code. Each static method takes a Natives implementation from
 * CronetHornConfigAdaptorJni.get() and forwards its arguments unchanged, so no state is kept on
 * the Java side. Whether a test mock or the native bridge receives the call is decided inside that
 * get().
 */
package org.chromium.meituan.net.meituan;

import org.chromium.meituan.base.annotations.JNINamespace;

@JNINamespace("cronet")
public class CronetHornConfigAdaptor {

    /**
     * Contract that the JNI bridge implements; in tests a mock of this interface can take the
     * place of native code.
     */
    public interface Natives {
        void setCronetConfig(String rawJson);
        void setHttpDNSAppConfig(String hornKey, String env, String httpDnsIp);
        void setTempConfig(String config);

        void onAppForeground();

        void onAppBackground();

        void setOldHttpDnsConfig(boolean closeHttpDNS, String rawCrash, String crashFilter,
                                 String rawDomainConfig, int httpDNSMaxBackoff,
                                 int backoffFactor, String openCacheHttpDns, String httpDnsFilter,
                                 String effectTimeRatio);
    }

    /**
     * The raw JSON is passed through as is; nothing here parses it or checks it for null.
     */
    public static void setCronetConfig(String rawJson)  {
        CronetHornConfigAdaptorJni.get().setCronetConfig(rawJson);
    }

    public static void setHttpDNSAppConfig(String hornKey, String env, String httpDnsIp)  {
        CronetHornConfigAdaptorJni.get().setHttpDNSAppConfig(hornKey, env, httpDnsIp);
    }

    public static void setTempConfig(String raw)  {
        CronetHornConfigAdaptorJni.get().setTempConfig(raw);
    }


    /**
     * Foreground and background notifications carry no data and reach native code only through
     * this forwarding call.
     */
    public static void onAppForeground() {
        CronetHornConfigAdaptorJni.get().onAppForeground();
    }

    public static void onAppBackground() {
        CronetHornConfigAdaptorJni.get().onAppBackground();
    }

    /**
     * The nine values are forwarded by position, so argument order must match
     * Natives.setOldHttpDnsConfig exactly; the two int arguments sit between the string ones.
     */
    public static void setOldHttpDnsConfig(boolean closeHttpDNS, String rawCrash, String crashFilter,
                                           String rawDomainConfig, int httpDNSMaxBackoff,
                                           int backoffFactor, String openCacheHttpDns, String httpDnsFilter,
                                           String effectTimeRatio) {
        CronetHornConfigAdaptorJni.get().setOldHttpDnsConfig(closeHttpDNS, rawCrash, crashFilter,
                rawDomainConfig,httpDNSMaxBackoff, backoffFactor, openCacheHttpDns,
                httpDnsFilter, effectTimeRatio);
    }

}
