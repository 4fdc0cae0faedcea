/*
 * Implements NetworkStatusManagerAdaptor.Natives by forwarding setNetworkStatus to its GEN_JNI
 * static counterpart. get() returns a mock held in testInstance while GEN_JNI.TESTING_ENABLED is
 * set, throws when mocks are required but none is installed, and otherwise returns a new bridge
 * after the native library check.
 */
package org.chromium.meituan.net.meituan;

import org.chromium.meituan.base.JniStaticTestMocker;
import org.chromium.meituan.base.NativeLibraryLoadedStatus;
import org.chromium.meituan.base.annotations.CheckDiscard;
import org.chromium.meituan.base.natives.GEN_JNI;

@CheckDiscard("crbug.com/993421")
final class NetworkStatusManagerAdaptorJni implements NetworkStatusManagerAdaptor.Natives {
    private static NetworkStatusManagerAdaptor.Natives testInstance;

    public static final JniStaticTestMocker<NetworkStatusManagerAdaptor.Natives> TEST_HOOKS =
            new JniStaticTestMocker<NetworkStatusManagerAdaptor.Natives>() {
                @Override
                public void setInstanceForTesting(NetworkStatusManagerAdaptor.Natives instance) {
                    // Installing a mock is refused with an exception when testing is off.
                    if (!GEN_JNI.TESTING_ENABLED) {
                        throw new RuntimeException("Tried to set a JNI mock when mocks aren't enabled!");
                    }
                    testInstance = instance;
                }
            };

    public NetworkStatusManagerAdaptorJni() {}

    @Override
    public void setNetworkStatus(int status) {
        GEN_JNI.org_chromium_net_meituan_NetworkStatusManagerAdaptor_setNetworkStatus(status);
    }

    /**
     * Without a mock, each call builds a new instance; the class has no instance fields, so
     * instances are interchangeable.
     */
    public static NetworkStatusManagerAdaptor.Natives get() {
        if (GEN_JNI.TESTING_ENABLED) {
            if (testInstance != null) {
                return testInstance;
            }
            if (GEN_JNI.REQUIRE_MOCK) {
                throw new UnsupportedOperationException(
                        "No mock found for the native implementation for "
                        + "org.chromium.net.meituan.NetworkStatusManagerAdaptor.Natives. The current configuration requires "
                        + "all native implementations to have a mock instance.");
            }
        }
        NativeLibraryLoadedStatus.checkLoaded(false);
        return new NetworkStatusManagerAdaptorJni();
    }
}
