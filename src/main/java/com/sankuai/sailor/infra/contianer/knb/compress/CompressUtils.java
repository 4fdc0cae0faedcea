package com.sankuai.sailor.infra.contianer.knb.compress;

import java.io.File;

/**
 * Housekeeping of the web container's compress output.
 */
public final class CompressUtils {

    private CompressUtils() {
    }

    /**
     * Deletes what earlier compress runs left in the given folder; the folder itself stays. A
     * missing folder or a plain file is left alone.
     */
    public static void cleanUp(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                cleanUp(file);
            }
            file.delete();
        }
    }
}
