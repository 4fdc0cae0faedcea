package com.sankuai.common.utils;

import android.content.Context;

/**
 * Keeps a JSON text in a file given by its absolute path.
 */
public final class JsonStorage {

    private JsonStorage() {
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String loadJsonSync(Context context, String path) {
        return FileUtils.readFile(path);
    }

    /**
     * Writes a temporary file beside the target and moves it over, so a reader never sees half a
     * file.
     */
    public static boolean saveJsonSync(Context context, String path, String json) {
        String tmp = path + ".tmp";
        return FileUtils.writeFile(tmp, json, false) && FileUtils.moveFile(tmp, path);
    }
}
