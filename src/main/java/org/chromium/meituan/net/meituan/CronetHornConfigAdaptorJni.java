/*
 * Implements CronetHornConfigAdaptor.Natives by forwarding each call to the matching static method
 * on GEN_JNI, and uses get() to decide whether callers reach that native bridge or a test mock. A
 * mock installed through TEST_HOOKS is kept in the static testInstance and returned by every later
 * get() while GEN_JNI.TESTING_ENABLED is set. With no mock, REQUIRE_MOCK makes get() throw;
 * otherwise a new bridge is built after the native library check.
 */
package org.chromium.meituan.net.meituan;

import org.chromium.meituan.base.JniStaticTestMocker;
import org.chromium.meituan.base.NativeLibraryLoadedStatus;
import org.chromium.meituan.base.annotations.CheckDiscard;
import org.chromium.meituan.base.natives.GEN_JNI;

@CheckDiscard("crbug.com/993421")
final class CronetHornConfigAdaptorJni implements CronetHornConfigAdaptor.Natives {
    /**
     * Set only through TEST_HOOKS; null means no mock, so get() falls through to the real bridge,
     * and installing null clears an earlier mock.
     */
    private static CronetHornConfigAdaptor.Natives testInstance;

    public static final JniStaticTestMocker<CronetHornConfigAdaptor.Natives> TEST_HOOKS =
            new JniStaticTestMocker<CronetHornConfigAdaptor.Natives>() {
                @Override
                public void setInstanceForTesting(CronetHornConfigAdaptor.Natives instance) {
                    // Installing a mock is refused with an exception when testing is off, so a
                    // mock can never reach a non-test build quietly.
                    if (!GEN_JNI.TESTING_ENABLED) {
                        throw new RuntimeException("Tried to set a JNI mock when mocks aren't enabled!");
                    }
                    testInstance = instance;
                }
            };

    public CronetHornConfigAdaptorJni() {}

    @Override
    public void setCronetConfig(String rawJson) {
        GEN_JNI.org_chromium_net_meituan_CronetHornConfigAdaptor_setCronetConfig(
                rawJson);
    }

    @Override
    public void setHttpDNSAppConfig(String hornKey, String env, String httpDnsIp) {
        GEN_JNI.org_chromium_net_meituan_CronetHornConfigAdaptor_setHttpDNSAppConfig(hornKey, env,
                httpDnsIp);
    }

    @Override
    public void setTempConfig(String config) {
        GEN_JNI.org_chromium_net_meituan_CronetHornConfigAdaptor_setTempConfig(config);
    }

    @Override
    public void onAppForeground() {
        GEN_JNI.org_chromium_net_meituan_CronetHornConfigAdaptor_onAppForeground();
    }

    @Override
    public void onAppBackground() {
        GEN_JNI.org_chromium_net_meituan_CronetHornConfigAdaptor_onAppBackground();
    }

    @Override
    public void setOldHttpDnsConfig(boolean closeHttpDNS, String rawCrash, String crashFilter, String rawDomainConfig, int httpDNSMaxBackoff, int backoffFactor, String openCacheHttpDns, String httpDnsFilter, String effectTimeRatio) {
        GEN_JNI.org_chromium_net_meituan_CronetHornConfigAdaptor_setOldHttpDnsConfig(closeHttpDNS, rawCrash, crashFilter,
                rawDomainConfig, httpDNSMaxBackoff, backoffFactor, openCacheHttpDns,
                httpDnsFilter, effectTimeRatio);
    }

    /**
     * A new instance is returned on each non-mock call; the class has no instance fields, so these
     * instances are interchangeable.
     */
    public static CronetHornConfigAdaptor.Natives get() {
        if (GEN_JNI.TESTING_ENABLED) {
            if (testInstance != null) {
                return testInstance;
            }
            // Reached only when testing is on and no mock is installed, so a configuration that
            // requires mocks fails here instead of calling native code.
            if (GEN_JNI.REQUIRE_MOCK) {
                throw new UnsupportedOperationException(
                        "No mock found for the native implementation for "
                        + "org.chromium.net.meituan.CronetHornConfigAdaptor.Natives. The current configuration requires "
                        + "all native implementations to have a mock instance.");
            }
        }
        // Only the non-mock path runs this check, so a test with a mock installed needs no loaded
        // native library.
        NativeLibraryLoadedStatus.checkLoaded(false);
        return new CronetHornConfigAdaptorJni();
    }
}
