package com.meituan.android.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.infra.middleware.upgrade.UpgradeRemindDialog;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The main screen's update check, with the app's environment of the start's UpgradeTask, asks the start's update server,
 * and a newer version given to it shows the remind dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpgradeFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
        standIns.upgrade.release("SailorCourier", 999999, "9.9.9", true);
    }

    @Test
    public void theMainScreenShowsANewerVersionFromTheUpdateServer() throws Exception {
        Robolectric.buildActivity(CourierMainActivity.class).setup();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof UpgradeRemindDialog); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        UpgradeRemindDialog dialog = (UpgradeRemindDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("9.9.9", dialog.versionNameView.getText().toString());
    }
}
