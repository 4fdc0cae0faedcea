package org.chromium.meituan.base.natives;

/** The native methods of the Cronet adaptors, bound by the Cronet library under these names. */
public final class GEN_JNI {
    /** Whether tests may put mocks in place of native implementations. */
    public static boolean TESTING_ENABLED;
    /** With testing enabled, whether every native implementation must be mocked. */
    public static boolean REQUIRE_MOCK;

    public static native void org_chromium_net_meituan_CronetHornConfigAdaptor_setCronetConfig(String rawJson);

    public static native void org_chromium_net_meituan_CronetHornConfigAdaptor_setHttpDNSAppConfig(String hornKey, String env, String httpDnsIp);

    public static native void org_chromium_net_meituan_CronetHornConfigAdaptor_setTempConfig(String config);

    public static native void org_chromium_net_meituan_CronetHornConfigAdaptor_onAppForeground();

    public static native void org_chromium_net_meituan_CronetHornConfigAdaptor_onAppBackground();

    public static native void org_chromium_net_meituan_CronetHornConfigAdaptor_setOldHttpDnsConfig(boolean closeHttpDNS, String rawCrash, String crashFilter, String rawDomainConfig, int httpDNSMaxBackoff, int backoffFactor, String openCacheHttpDns, String httpDnsFilter, String effectTimeRatio);

    public static native void org_chromium_net_meituan_MTRequestMetricsReportAdaptor_setDelegate();

    public static native void org_chromium_net_meituan_MTRequestMetricsReportAdaptor_setNQEDelegate();

    public static native void org_chromium_net_meituan_NetworkStatusManagerAdaptor_setNetworkStatus(int status);
}
