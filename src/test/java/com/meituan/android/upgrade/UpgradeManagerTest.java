package com.meituan.android.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.uptodate.model.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    @Test
    public void aNonForcedVersionIsRemindedOnceADayAndAFailedCheckIsReported() throws Exception {
        VersionInfo info = new VersionInfo();
        info.publishId = 7;
        assertTrue(UpgradeManager.getInstance().shouldShowUpgrade(info));
        UpgradeManager.getInstance().onRemindShown(info);
        assertFalse(UpgradeManager.getInstance().shouldShowUpgrade(info));
        info.forceupdate = 1;
        assertTrue(UpgradeManager.getInstance().shouldShowUpgrade(info));

        // A path the update server does not serve is a failed check.
        List<Object> results = new ArrayList<>();
        try {
            System.setProperty("upgrade.url", new UpgradeServerStandIn().url() + "/missing");
            UpgradeManager.getInstance().requestUpgrade(new UpgradeCallback() {
                @Override
                public void saveAndShowUpdate(VersionInfo versionInfo) {
                    results.add(versionInfo);
                }

                @Override
                public void checkCachedUpdate(UpgradeStatus status) {
                    results.add(status);
                }
            });
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(List.of(UpgradeStatus.FAILED), results);
        } finally {
            System.clearProperty("upgrade.url");
        }
    }
}
