/*
 * Creates a directory and its missing parents unless the path already exists.
 */
package com.sankuai.sailor.infra.contianer.knb.compress;

import java.io.File;

public final class DirectoryUtil {

    public static void ensureDirectory(File f) {
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
