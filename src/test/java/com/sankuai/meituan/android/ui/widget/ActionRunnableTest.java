package com.sankuai.meituan.android.ui.widget;

import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * After a photo batch is sent, kind 1 deletes the compressed copies; empty and missing paths are
 * passed over without stopping the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionRunnableTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deletesTheSentCompressedImages() throws Exception {
        File first = folder.newFile("a.jpg");
        File second = folder.newFile("b.jpg");
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(first.getPath(), "",
                new File(folder.getRoot(), "gone.jpg").getPath(), second.getPath()));

        new ActionRunnable(paths, 1).run();

        assertFalse(first.exists());
        assertFalse(second.exists());
    }
}
