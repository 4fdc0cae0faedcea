package com.sankuai.waimai.mach.manager_new.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A downloaded bundle zip is unpacked into its bundle folder, replacing what was there; one with
 * an entry that would land outside the folder is refused.
 */
public class FileSizeUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unpacksABundleAndRefusesEntriesOutsideItsFolder() throws IOException {
        File dir = new File(tmp.getRoot(), "bundles/mach_pro_a/mach_pro_a@1.0");
        assertTrue(dir.mkdirs() && new File(dir, "old.json").createNewFile());

        assertTrue(FileSizeUtils.moveFile(zip("ok.zip", "meta.json", "assets/page.json"), dir.getPath(), "mach_pro_a@1.0"));
        assertEquals("meta.json", FileSizeUtils.readZipText(zip("css.zip", "meta.json").getPath()));
        assertTrue(new File(dir, "assets/page.json").isFile());
        assertFalse(new File(dir, "old.json").exists());
        assertEquals("meta.json".length() + "assets/page.json".length(), FileSizeUtils.getSize(dir));

        assertFalse(FileSizeUtils.moveFile(zip("bad.zip", "../../escaped.json"), dir.getPath(), "mach_pro_a@1.0"));
        assertFalse(new File(tmp.getRoot(), "bundles/escaped.json").exists());
    }

    /** A zip whose entries hold their own names as text. */
    private File zip(String name, String... entries) throws IOException {
        File file = tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }
}
