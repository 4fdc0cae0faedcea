/*
 * Reads text from files and assets, sums folder sizes, finds files in a private storage area, and
 * keeps a cache-clear count and flag in key-value storage. getCIPS supplies the storage object
 * that the count and flag methods share, and the same channel string names both that storage and
 * the area getInnerFile searches. Read failures are logged and returned as empty strings, or as
 * partial text for assets, instead of being thrown.
 */
package com.meituan.sankuai.navisdk.shadow.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.Scope;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.JarvisProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;

@Keep
public class FileUtilSafety {
    private static final String TAG = "NaviFileUtil";
    /**
     * Names the storage instance used by getCIPS and getInnerFile, so changing it moves both the
     * stored values and the inner files to another area.
     */
    private static final String channel = "mt_navi";
    private static final int MAX_CLEAR_TIMES = 3;
    private static final ExecutorService mExecutorService = JarvisProxy.newSingleThreadExecutor("NaviResourceClear");
    private static final String loadedDivaResVersion = null;
    private static final boolean hasCleared = false;
    private static final String prefetchDivaResVersion = null;
    private static final boolean hasClearOldDivaResource = false;

    /**
     * Creates the directory and any missing parents, then asks the media scanner to index it; it
     * returns the File whether or not mkdirs succeeded, and leaves an existing path untouched.
     */
    private static File createDir(String path) {
        File file = new File(path);
        if (!file.exists()){
            LoganProxy.w("Safety-MtNavi-" + TAG + " 排查mkdir mkdirs():" + file.getAbsolutePath());
            file.mkdirs();
            MediaScannerConnection.scanFile(AppProxy.getContext(), new String[]{file.getAbsolutePath()}, null, null);
            file.getAbsolutePath();
        }
        return file;
    }

    public static CipStorage getCIPS(Context context) {
        return CipStorage.getInstance(context, channel);
    }

    /**
     * Returns 0 when storage is unavailable or the key has never been written.
     */
    public static int getClearCacheTimes() {
        CipStorage cips = getCIPS(AppProxy.getContext());
        if (cips == null) return 0;
        return cips.getInt("clear_cache_times", 0);
    }

    /**
     * Lines are joined with no separator, so a file holding "a" and "b" on two lines yields "ab";
     * an empty path or a read error returns "", and an empty file also returns "" but is only
     * logged.
     */
    public static String getFileContent(String filePath) { //加载JS
        if (TextUtils.isEmpty(filePath)) {
            AppProxy.codeLogE(FileUtilSafety.class, "loadJS", "file path is empty");
            return "";
        }

        StringBuilder content = new StringBuilder();

        // try-with-resources closes the reader even when readLine throws, before the catch
        // returns.
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            AppProxy.codeLogE(FileUtilSafety.class, "loadJS", "read file exception: " + e.getMessage());
            LoganProxy.w("Safety-MtNavi-" + TAG + " getFileContent fails: " + e.getMessage(), 3);
            return "";
        }

        if (TextUtils.isEmpty(content.toString())) {
            AppProxy.codeLogE(FileUtilSafety.class, "loadJS", "file content is empty");
        }

        return content.toString();
    }


    /**
     * Recursively adds file lengths: a directory with a 100-byte file and a subfolder holding a
     * 50-byte file gives 150. Null, missing or non-directory input gives 0, and a directory whose
     * listing fails counts as 0.
     */
    public static long getFolderSize(File file) {
        long size = 0L;

        if (file != null && file.exists() && file.isDirectory()) {
            File[] children = file.listFiles();

            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        size = size + child.length();
                    } else if (child.isDirectory()) {
                        size = size + getFolderSize(child);
                    }
                }
            }
        }

        return size;
    }

    /**
     * Any Throwable from the lookup is logged and turned into a null return, so callers must check
     * for null.
     */
    public static File getInnerFile(Context context, String name) {

        File file = null;
        try {
            file = CipStorage.getFile(context, channel, name, Scope.INNER);
        } catch (Throwable e) {
            LoganProxy.w("Safety-MtNavi-" + TAG + " getInnerFile" + name + " exception: " + e.getMessage(), 3);
            AppProxy.codeLogE(FileUtilSafety.class, "getInnerFile", "getInnerFile " + name + " exception: " + e.getMessage());
        }

        return file;
    }


    /**
     * Gives the absolute path, or "" when getInnerFile could not find the file, so callers test
     * for an empty string rather than null.
     */
    public static String getInnerFilePath(Context context, String name) {
        String path = "";
        try {

            File file = getInnerFile(context, name);
            if (file == null) return path;

            path = file.getAbsolutePath();

        } catch (Throwable e) {
            LoganProxy.w("Safety-MtNavi-" + TAG + " getInnerFilePath" + " " + name + " exception: " + e.getMessage(), 3);
            AppProxy.codeLogE(FileUtilSafety.class, "getInnerFilePath", "getInnerFilePath " + name + " exception: " + e.getMessage());
        }

        return path;
    }

    /**
     * Unlike getFileContent, this keeps a newline after every line, including the last, so lines
     * "a" and "b" give "a\nb\n"; bytes are decoded with the platform default charset.
     */
    public static String readAssetFile(String fileName) {
        AssetManager manager = AppProxy.getContext().getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream in = manager.open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String str;
            while ((str = reader.readLine()) != null) {
                stringBuilder.append(str).append("\n");
            }
        } catch (IOException e) {
            // on read failure, return whatever was read so far
        }
        return stringBuilder.toString();
    }


    /**
     * Writes the count under the same key that getClearCacheTimes reads, and does nothing if
     * storage is unavailable.
     */
    public static void setClearCacheTimes(int times) {
        CipStorage cips = getCIPS(AppProxy.getContext());
        if (cips == null) return;

        LoganProxy.w("Safety-MtNavi-" + TAG + " setClearCacheTimes " + times, 3);
        cips.setInt(times, "clear_cache_times");

    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    public static void setNeedClearCache() {
        CipStorage cips = getCIPS(AppProxy.getContext());
        if (cips == null) return;
        LoganProxy.w("Safety-MtNavi-" + TAG + " setNeedClearCache ", 3);
        cips.setBoolean("need_clear_cache", true);
    }

}
