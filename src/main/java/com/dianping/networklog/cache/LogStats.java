package com.dianping.networklog.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.util.DateUtils;
import com.dianping.networklog.util.LogFileUtils;
import com.dianping.networklog.util.OverSizeLogRecorder;
import com.dianping.networklog.util.PrefsStore;
import com.dianping.networklog.util.ProcessNameHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * The old core's log files and per-type day totals. Plain mode writes one file per day, named by
 * the day's start in milliseconds; shard mode writes "day.index" files of at most
 * LoganConfig.getShardSingleFileSize() bytes, the day's current index kept in the "sp_encrypt"
 * preferences under "day.rollover" (the key PrefsCleaner removes).
 */
@Deprecated
class LogStats {

    private File filesDir;
    private String logDir;
    private String cacheDir;
    private boolean shard;
    private SharedPreferences prefs;
    private String boundName;

    private static volatile long day;

    /** Keeps the day of the per-type totals current; called before each write. */
    static void tick() {
        day = DateUtils.startOfToday();
    }

    /** Types whose quota the protocol keeps itself are not counted here. */
    static boolean isExcluded(int type) {
        return LoganConfig.isSeparateTypeEnabled(type);
    }

    static long getWritten(int type) {
        return OverSizeLogRecorder.getCounter(counterKey(type));
    }

    /** A type back under its quota clears its oversize flag. */
    static void resetType(int type) {
        if (!OverSizeLogRecorder.getFlag(type)) {
            OverSizeLogRecorder.setFlag(type, true);
        }
    }

    /** Stores the type's total of the day. */
    static void addWritten(int type, long total) {
        OverSizeLogRecorder.setCounter(counterKey(type), total);
    }

    private static String counterKey(int type) {
        return "logan_type_size_" + OverSizeLogRecorder.normalizeKey(type) + "_" + day;
    }

    void initDirectory(Context context, boolean shard) {
        this.shard = shard;
        filesDir = context.getFilesDir();
        File dir = new File(context.getFilesDir(), "logan_v1");
        File cache = new File(context.getFilesDir(), "logan_cache");
        dir.mkdirs();
        cache.mkdirs();
        logDir = dir.getAbsolutePath();
        cacheDir = cache.getAbsolutePath();
        prefs = PrefsStore.getPrefsLegacy(context, "sp_encrypt", ProcessNameHelper.getProcessSuffix(context));
    }

    /** A folder of that name beside the log folder; null before initDirectory. */
    File getNamedDir(String name) {
        return filesDir == null ? null : new File(filesDir, name);
    }

    String getLogDir() {
        return logDir;
    }

    String filePath() {
        return logDir;
    }

    /** The protocol's cache folder. */
    String getProtocolId() {
        return cacheDir;
    }

    /** The protocol's log folder. */
    String getProtocolKey() {
        return logDir;
    }

    /** The current shard index of the day whose start is the key. */
    long lookup(String key) {
        return prefs == null ? 0 : prefs.getLong(rolloverKey(key), 0);
    }

    private String rolloverKey(String key) {
        return shard ? key + ".rollover" : key;
    }

    /** The name the protocol writes to now: a full shard moves on to the next index. */
    private String currentName(boolean next) {
        String today = String.valueOf(DateUtils.startOfToday());
        if (!shard) {
            return today;
        }
        long index = lookup(today);
        if (next || new File(logDir, today + "." + index).length() >= LoganConfig.getShardSingleFileSize()) {
            index++;
            if (prefs != null) {
                prefs.edit().putLong(rolloverKey(today), index).apply();
            }
        }
        return today + "." + index;
    }

    void bindProtocol(LoganProtocol protocol) {
        boundName = currentName(false);
        protocol.setDate(boundName);
    }

    void rebindProtocol(LoganProtocol protocol) {
        String name = currentName(false);
        if (!name.equals(boundName)) {
            boundName = name;
            protocol.setDate(name);
        }
    }

    void resetProtocol(LoganProtocol protocol) {
        rebindProtocol(protocol);
    }

    /** A rollover request for the file now written moves to the next shard. */
    void updateDate(LoganProtocol protocol, String date) {
        if (boundName == null || boundName.equals(date)) {
            boundName = currentName(true);
            protocol.setDate(boundName);
        }
    }

    boolean hasSpaceLeft() {
        if (TextUtils.isEmpty(logDir)) {
            return false;
        }
        File dir = new File(logDir);
        long total = LoganConfig.getTotalFileSize();
        if (total > 0 && LogFileUtils.sizeOfPath(logDir, "") >= total) {
            return false;
        }
        return LogFileUtils.availableSpace(dir) > LoganConfig.getMinFreeSpace();
    }

    File getLogFile(String date) {
        File file = new File(logDir, date);
        return file.isFile() ? file : null;
    }

    /** Joins the day's shards in index order into one file of the cache folder; "" without shards. */
    String resolveShardFile(String date, int type, LoganProtocol protocol) {
        if (protocol != null) {
            protocol.flush();
        }
        TreeMap<Long, File> shards = new TreeMap<>();
        String[] names = new File(logDir).list();
        for (String name : names == null ? new String[0] : names) {
            int dot = name.indexOf('.');
            if (dot > 0 && name.substring(0, dot).equals(date)) {
                try {
                    shards.put(Long.parseLong(name.substring(dot + 1)), new File(logDir, name));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (shards.isEmpty()) {
            return "";
        }
        File target = new File(cacheDir, date + "_" + type + ".upload");
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(target)) {
            for (File shardFile : shards.values()) {
                try (InputStream in = new FileInputStream(shardFile)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            target.delete();
            return "";
        }
        return target.getAbsolutePath();
    }

    /** "yyyy-MM-dd:kb" of every day in the log folder, joined by "|". */
    String getSizeSummary() {
        Map<String, Long> sizes = new TreeMap<>();
        String[] names = TextUtils.isEmpty(logDir) ? null : new File(logDir).list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                try {
                    String key = DateUtils.formatTime(Long.parseLong(LogFileUtils.stripExtension(name)));
                    Long old = sizes.get(key);
                    sizes.put(key, (old == null ? 0 : old) + new File(logDir, name).length());
                } catch (Exception ignored) {
                }
            }
        }
        StringBuilder summary = new StringBuilder();
        for (Map.Entry<String, Long> entry : sizes.entrySet()) {
            if (summary.length() > 0) {
                summary.append("|");
            }
            summary.append(entry.getKey()).append(":").append(LogFileUtils.bytesToKb(entry.getValue()));
        }
        return summary.toString();
    }
}
