package com.meituan.android.cipstorage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileStorageUtilsTest {

    /** A read that comes while a write is still on disk does not undo that write. */
    @Test
    public void readDuringWriteKeepsTheWrittenValue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String path = new File(context.getFilesDir(), "cips_text/value.txt").getPath();
        FileStorageUtils.writeText(context, path, "old");
        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 4_000_000; i++) {
            big.append("new-value");
        }
        String text = big.toString();
        Thread writer = new Thread(() -> FileStorageUtils.writeText(context, path, text));
        writer.start();
        File backup = new File(path + ".bak");
        while (writer.isAlive() && !(backup.exists() && new File(path).exists())) {
            Thread.yield();
        }
        FileStorageUtils.readText(context, path);
        writer.join();
        assertEquals(text.length(), FileStorageUtils.readText(context, path).length());
    }
}
