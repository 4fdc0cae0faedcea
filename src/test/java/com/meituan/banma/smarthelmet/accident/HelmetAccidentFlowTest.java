package com.meituan.banma.smarthelmet.accident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.iotengine.bridge.NativeMatrixReport;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.helmet.HelmetStarter;
import com.sankuai.sailor.launcher.HostedSailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A helmet accident as the app joins it: once the scene config turns accident awareness and the SOS on, a collision
 * that the IoT engine's algorithm reports by name (matrixEventReport "helmetCollision", asking for the SOS) reaches the
 * host's accident handler, which sends the fall-down report to the helmet back end (loopback stand-in). A collision
 * that does not ask for the SOS sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
public class HelmetAccidentFlowTest {

    @Test
    public void collisionAskingForSosIsReportedAsFallDown() throws Exception {
        MatrixFlowSetup.awaitStart();
        // the start's helmet step, which MatrixTask posts in the main process
        MatrixFlowSetup.waitFor(100, () -> HelmetStarter.initialized);
        IotServerStandIn server = new IotServerStandIn();
        try {
            User user = MatrixFlowSetup.riderOn(server);
            server.setScenes(5, "{\"EHELEMET_ACCIDENT_CONFIG\":{\"ACCIDENT_AWARE_SWITCH\":1,\"ACCIDENT_SOS_DG_SWITCH\":1}}");
            PassportStorage.saveLoginState(user, 1);
            CmdCenter.getInstance().launchFetch();
            MatrixFlowSetup.waitFor(100, () -> AccidentManager.getInstance().mHelmetAccidentConfig.ACCIDENT_SOS_DG_SWITCH == 1);
            LocalHelmetData.getInstance().saveProtocolVersion("4.3"); // as the connected helmet's advertisement gives it

            NativeMatrixReport bridge = new NativeMatrixReport();
            bridge.exe(new Object[]{"[{\"key\":\"helmetCollision\",\"time\":1,\"ext\":\"{\\\"eventId\\\":\\\"E1\\\"}\"}]"});
            assertNull(nextUpload(server));
            bridge.exe(new Object[]{"[{\"key\":\"helmetCollision\",\"time\":2,\"ext\":\"{\\\"eventId\\\":\\\"E2\\\",\\\"showSos\\\":\\\"1\\\"}\"}]"});
            IotServerStandIn.Upload report = nextUpload(server);
            assertNotNull(report);
            assertTrue(report.api, report.api.endsWith("/detectFallDownEvent"));
            assertEquals("101", report.type);
        } finally {
            server.stop();
        }
    }

    /** The next safety report (the link's own uploads pass by). */
    private static IotServerStandIn.Upload nextUpload(IotServerStandIn server) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            IotServerStandIn.Upload upload = server.nextUpload(100);
            if (upload != null && upload.api.contains("/helmet/safety/")) {
                return upload;
            }
        }
        return null;
    }
}
