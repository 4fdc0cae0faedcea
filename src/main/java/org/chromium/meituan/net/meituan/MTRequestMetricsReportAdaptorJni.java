/*
 * Implements MTRequestMetricsReportAdaptor.Natives by forwarding setDelegate and setNQEDelegate to
 * their GEN_JNI static counterparts. get() returns a mock kept in testInstance while
 * GEN_JNI.TESTING_ENABLED is set, throws when mocks are required but none is installed, and
 * otherwise builds a new bridge after the native library check.
 */
package org.chromium.meituan.net.meituan;

import org.chromium.meituan.base.JniStaticTestMocker;
import org.chromium.meituan.base.NativeLibraryLoadedStatus;
import org.chromium.meituan.base.annotations.CheckDiscard;
import org.chromium.meituan.base.natives.GEN_JNI;

@CheckDiscard("crbug.com/993421")
final class MTRequestMetricsReportAdaptorJni implements MTRequestMetricsReportAdaptor.Natives {
    /**
     * Installed only via TEST_HOOKS, which throws when testing is off; a null value lets get()
     * fall through to the real bridge.
     */
    private static MTRequestMetricsReportAdaptor.Natives testInstance;

    public static final JniStaticTestMocker<MTRequestMetricsReportAdaptor.Natives> TEST_HOOKS =
            new JniStaticTestMocker<MTRequestMetricsReportAdaptor.Natives>() {
                @Override
                public void setInstanceForTesting(MTRequestMetricsReportAdaptor.Natives instance) {
                    if (!GEN_JNI.TESTING_ENABLED) {
                        throw new RuntimeException("Tried to set a JNI mock when mocks aren't enabled!");
                    }
                    testInstance = instance;
                }
            };

    public MTRequestMetricsReportAdaptorJni() {}

    @Override
    public void setDelegate() {
        GEN_JNI.org_chromium_net_meituan_MTRequestMetricsReportAdaptor_setDelegate();
    }

    @Override
    public void setNQEDelegate() {
        GEN_JNI.org_chromium_net_meituan_MTRequestMetricsReportAdaptor_setNQEDelegate();
    }

    /**
     * Both listener setters in MTRequestMetricsReportAdaptor go through this method, so a mock
     * installed here also stands in for their delegate registration.
     */
    public static MTRequestMetricsReportAdaptor.Natives get() {
        if (GEN_JNI.TESTING_ENABLED) {
            if (testInstance != null) {
                return testInstance;
            }
            if (GEN_JNI.REQUIRE_MOCK) {
                throw new UnsupportedOperationException(
                        "No mock found for the native implementation for "
                        + "org.chromium.net.meituan.MTRequestMetricsReportAdaptor.Natives. The current configuration requires "
                        + "all native implementations to have a mock instance.");
            }
        }
        // Skipped when a mock is returned, so tests with a mock need no loaded native library.
        NativeLibraryLoadedStatus.checkLoaded(false);
        return new MTRequestMetricsReportAdaptorJni();
    }
}
