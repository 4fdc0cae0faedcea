package com.meituan.android.cipstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CipStorageTest {

    @Test
    public void channelsKeepTheirValuesApartAndScopedKeysApart() {
        Context context = RuntimeEnvironment.getApplication();
        CipStorage launcher = CipStorage.getInstance(context, 2, "sailor_launcher");
        launcher.putInt(3, "launch_count");
        launcher.setString("lang", "en");
        launcher.putScopedString("lang", "pt", Scope.SECONDARY);
        assertEquals(3, CipStorage.getStorage(context, 2, "sailor_launcher").getInt("launch_count", 0));
        assertEquals(0, CipStorage.getInstance(context, 2, "mach").getInt("launch_count", 0));
        assertEquals("en", launcher.getString("lang", null));
        assertEquals("pt", launcher.getScopedString("lang", null, Scope.SECONDARY));
        assertEquals(1, launcher.getAll(Scope.SECONDARY).size());
        launcher.clear(Scope.SECONDARY);
        assertNull(launcher.getScopedString("lang", null, Scope.SECONDARY));
        assertTrue(launcher.isExist("lang"));
        launcher.remove("lang");
        assertFalse(launcher.isExist("lang"));

        File dir = CipStorage.getStorageFile(context, "mtplatform_msi", "msi", Scope.MSI);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void sensitiveLabelFromTheMetricsChannelPicksTheCleanKey() {
        Context context = RuntimeEnvironment.getApplication();
        CipStorage.init(context, new Object());
        // The strategy reads its label through the app context kept by init (it passes no context).
        CipStorage.instance(context, "mtplatform_cipsMetrics").setInteger(3, "storageSensitiveLabel");
        assertEquals("StorageSensitive_Clean_3", CIPSStrategy.getAutoCleanABTestKey("1"));
    }
}
