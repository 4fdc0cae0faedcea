package com.meituan.snare;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Where the crash catchers keep their files: the snare folder of the app's files, one crash uuid
 * per crash kind for this process, and the page-track file.
 */
public final class CrashPaths {

    public static final CrashPaths INSTANCE = new CrashPaths();

    public final Map<String, String> uuids = new ConcurrentHashMap<>();

    private CrashPaths() {
    }

    /**
     * Null until the catcher is initialised.
     */
    public File getDir() {
        Context context = CrashReportManager.getInstance().context;
        return context == null ? null : CrashReportManager.getCrashDir(context);
    }

    /**
     * Never null: empty when there is no folder yet.
     */
    public File[] listFiles() {
        File dir = getDir();
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? new File[0] : files;
    }

    public String getUuid(String kind) {
        String uuid = uuids.get(kind);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            String old = uuids.putIfAbsent(kind, uuid);
            uuid = old == null ? uuid : old;
        }
        return uuid;
    }

    public String getCrashFilePath(String kind) {
        return path(kind + "_" + getUuid(kind) + ".step");
    }

    public String getTombstonePath(String kind) {
        return path(kind + "_" + getUuid(kind) + ".tombstone");
    }

    /**
     * The current page file for null, else the one kept under that name.
     */
    public String getPageFile(String name) {
        return path(name == null ? "pages" : "pages_" + name);
    }

    public String path(String name) {
        File dir = getDir();
        if (dir != null) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * A null or empty pattern matches nothing.
     */
    public static boolean matches(String pattern, String path) {
        return pattern != null && !pattern.isEmpty() && path != null && Pattern.compile(pattern).matcher(path).find();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
