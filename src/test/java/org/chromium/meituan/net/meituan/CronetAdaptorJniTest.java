package org.chromium.meituan.net.meituan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.chromium.meituan.base.natives.GEN_JNI;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CronetAdaptorJniTest {

    @After
    public void reset() {
        GEN_JNI.TESTING_ENABLED = true;
        NetworkStatusManagerAdaptorJni.TEST_HOOKS.setInstanceForTesting(null);
        GEN_JNI.TESTING_ENABLED = false;
        GEN_JNI.REQUIRE_MOCK = false;
    }

    @Test
    public void withoutTheNativeLibraryTheCallFailsToLink() {
        try {
            NetworkStatusManagerAdaptor.setNetworkStatus(2);
            fail();
        } catch (UnsatisfiedLinkError expected) {
        }
    }

    @Test
    public void aMockStandsInForTheNativeSide() {
        final int[] seen = {0};
        GEN_JNI.TESTING_ENABLED = true;
        NetworkStatusManagerAdaptorJni.TEST_HOOKS.setInstanceForTesting(new NetworkStatusManagerAdaptor.Natives() {
            @Override
            public void setNetworkStatus(int status) {
                seen[0] = status;
            }
        });
        NetworkStatusManagerAdaptor.setNetworkStatus(3);
        assertEquals(3, seen[0]);
    }

    @Test
    public void requiredMockMissingIsRefusedBeforeNativeCode() {
        GEN_JNI.TESTING_ENABLED = true;
        GEN_JNI.REQUIRE_MOCK = true;
        try {
            CronetHornConfigAdaptor.setCronetConfig("{}");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void mocksCannotBeSetOutsideTesting() {
        try {
            CronetHornConfigAdaptorJni.TEST_HOOKS.setInstanceForTesting(null);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
