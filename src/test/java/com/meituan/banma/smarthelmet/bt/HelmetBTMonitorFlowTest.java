package com.meituan.banma.smarthelmet.bt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.smarthelmet.HelmetInit;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.passport.oversea.PassportStorage;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The helmet's classic Bluetooth (its headset) as the app watches it: with the scene config's pairing switches on
 * and a helmet bound, the helmet's start step starts the pairing monitor, whose first sample reports the headset's
 * state (112: its headset and audio profiles are not both connected) to the IoT back end (loopback stand-in). Once
 * the helmet is unbound the monitor stops; bound and started again, it samples again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class HelmetBTMonitorFlowTest {

    @Test
    public void headsetStateIsSampledAndReported() throws Exception {
        MatrixFlowSetup.awaitStart();
        IotServerStandIn server = new IotServerStandIn();
        try {
            PassportStorage.saveLoginState(MatrixFlowSetup.riderOn(server), 1);
            server.setScenes(5, "{\"EHELEMET_WEAR_CONFIG\":{\"DEVICE_HELMET_BT_MATCH_RATIO_SWITCH\":1,"
                    + "\"DEVICE_HELMET_REPORT_BT_SWITCH\":1,\"DEVICE_HELMET_READ_BT_STATE_INTERVAL\":1}}");
            CmdCenter.getInstance().launchFetch();
            MatrixFlowSetup.waitFor(200, () -> HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_REPORT_BT_SWITCH == 1);
            // the helmet the main process keeps once it is bound
            LocalHelmetData.getInstance().saveBluetoothSn("MT0012345678");
            LocalHelmetData.getInstance().saveBluetoothMac("C4:7F:51:00:12:34");
            LocalHelmetData.getInstance().saveBluetoothBTMac("C4:7F:51:80:12:34");

            // the pairing monitor's start, which HelmetStarter.startHelmet runs after HelmetManager has its config
            HelmetInit.initDaemon();
            boolean reported = false;
            for (int i = 0; i < 40 && !reported; i++) {
                IotServerStandIn.Upload upload = server.nextUpload(250);
                reported = upload != null && upload.items.contains("\"reportType\":112");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(reported);

            // unbound, the next sample stops the monitor; bound again, the start step starts it again and it samples
            LocalHelmetData.getInstance().saveBluetoothSn("");
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(150);
            }
            LocalHelmetData.getInstance().saveBluetoothSn("MT0012345678");
            HelmetInit.initDaemon();
            DataBoard.getInstance().putData("bt_connect_state_key", "");
            MatrixFlowSetup.waitFor(100, () -> !DataBoard.getInstance().getString("bt_connect_state_key", "").isEmpty());
        } finally {
            server.stop();
        }
    }
}
