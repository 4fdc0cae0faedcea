package com.meituan.android.common.pos.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LocatePosEngineUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void zipFilesInSubfoldersAreListed() throws Exception {
        File sub = folder.newFolder("cellular", "day");
        File zip = new File(sub, "pos_1700000000000_1_zip");
        zip.createNewFile();
        String[] files = LocatePosEngineUtil.traverseFile(new File(folder.getRoot(), "cellular").getAbsolutePath(),
                RuntimeEnvironment.getApplication());
        assertArrayEquals(new String[]{zip.getAbsolutePath()}, files);
    }
}
