package com.meituan.banma.matrix.base.link;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Periodic link data waits in the link's database until the courier signs in: the sign-in reaches the daemon, which
 * starts the link's heartbeat, and the stored data goes up in a batch to the IoT back end (loopback stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LinkBatchUploadFlowTest {

    @Test
    public void storedDataGoesUpOnceTheCourierSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixFlowSetup.awaitStart();
        MatrixFlowSetup.bindDaemon(app);
        IotServerStandIn server = new IotServerStandIn();
        try {
            User user = MatrixFlowSetup.riderOn(server);
            Link.setReportHearBeatInterval(1);
            Link.setReportInterval(1);
            Link.report(false, 0, "31", "[{\"speed\":3.75}]");
            assertNull(nextUpload(server, 20));

            UserCenter.getInstance(app).loginSuccess(user, 1);
            IotServerStandIn.Upload upload = nextUpload(server, 100);
            assertNotNull(upload);
            assertTrue(upload.items, upload.items.contains("3.75"));
        } finally {
            server.stop();
        }
    }

    private static IotServerStandIn.Upload nextUpload(IotServerStandIn server, int tries) throws InterruptedException {
        IotServerStandIn.Upload upload = null;
        for (int i = 0; i < tries && upload == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            upload = server.nextUpload(100);
        }
        return upload;
    }
}
