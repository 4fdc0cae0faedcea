/*
 * Holds the logger's process-wide settings as static fields with built-in defaults. parseConfig
 * overwrites them from a JSON string, which it gets from updateConfig or loadConfigFromSource, and
 * the rest of the package reads them through static getters. Most size and time keys arrive in MB,
 * days or seconds and are converted to bytes or milliseconds when parsed. Privacy rules and
 * enabled processes are built in locals and then swapped in whole, while the per-type limit map is
 * cleared and refilled in place. Parsing runs on the calling thread with no lock, and most fields
 * rely only on volatile visibility.
 */
package com.dianping.networklog;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.config.ConfigReader;
import com.dianping.networklog.model.LoganTypeInfo;
import com.dianping.networklog.util.LoganLog;
import com.dianping.networklog.util.OverSizeLogRecorder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoganConfig {
    public static String logDirectory = "";
    public static String uploadHost = "";
    /**
     * These initial values apply only until the first non-empty config parses. After that, a
     * missing key takes the default written in parseConfig, which differs for some fields:
     * contentMaxLength -1 becomes 100 KB, threadIdUsePthread true becomes false, and minFreeSpace
     * -1 becomes 50 MB.
     */
    static volatile long allFileSize = 30 * 1024 * 1024;
    static volatile long shardSingleFileSize = 2 * 1024 * 1024;
    static volatile boolean overSizeDelete = false;
    static volatile boolean subProcessEnable = false;
    static volatile int maxQueue = 512;
    static volatile int contentMaxLength = -1;
    static volatile int monitorContentLength = -1;
    static volatile boolean printStackTrace = false;

    static volatile boolean threadIdUsePthread = true;

    static volatile long maxLogFile = 10 * 1024 * 1024;
    /**
     * Seven days in milliseconds: 7*24*60*60*1000 = 604800000.
     */
    static volatile long saveTime = 7 * 24 * 60 * 60 * 1000L;
    static volatile long minFreeSpace =  -1L;

    static volatile int uploadIntervalMs = 3 * 60 * 1000;

    static volatile boolean closeUploadRetry = false;

    @VisibleForTesting
    public static volatile boolean privacyFilterEnabled = false;
    @VisibleForTesting
    public static volatile double uploadRate = 0.0;
    @VisibleForTesting
    public static volatile boolean separateTypeSpace = false;
    static volatile boolean separateTypeCloganEnabled = false;
    static volatile boolean loopShardingFiles = false;
    static volatile boolean supportLoopSharding = false;
    @VisibleForTesting
    public static volatile boolean babelSpEnable = false;
    static long babelSpIntervalMs = 30 * 1000;
    public static boolean trackEnable = false;
    @VisibleForTesting
    public static volatile ConcurrentHashMap<Integer, LoganTypeInfo> separateTypeLimits = new ConcurrentHashMap<>();
    @VisibleForTesting
    public static volatile List<Pair<Pattern, String>> privacyFilterRules = new CopyOnWriteArrayList<>();

    // 进程名配置
    @VisibleForTesting
    public static volatile Set<String> enabledProcesses = new HashSet<>();

    static volatile boolean overseasHostEnabled = true;
    @VisibleForTesting
    public static volatile boolean shardEnabled = true;

    /**
     * Set only when Logan is in debug mode, and then it keeps the raw text of the last config
     * parsed.
     */
    private static String lastConfig = "";

    /**
     * Guards supportLoopSharding so that it is read from the first config that reaches that step
     * and never again.
     */
    private static final AtomicBoolean configApplied = new AtomicBoolean(false);

    @VisibleForTesting
    public static void parsePrivacyFilterRules(JSONArray rulesArray) {
        // Each call replaces the whole list, so an empty or missing array clears the rules.
        List<Pair<Pattern, String>> rules = new CopyOnWriteArrayList<>();
        if (rulesArray == null || rulesArray.length() <= 0) {
            privacyFilterRules = rules;
            return;
        }
        for (int i = 0; i < rulesArray.length(); ++i) {
            JSONObject object = rulesArray.optJSONObject(i);
            if (object != null) {
                // optString returns "" for a missing key, so a rule without "replace" replaces its
                // matches with nothing. The regex is trimmed, but the replacement is not.
                String rule = object.optString("regex");
                String replace = object.optString("replace");

                if (!TextUtils.isEmpty(rule)) {
                    try {
                        // A pattern that fails to compile is dropped silently, and the remaining
                        // rules keep their array order.
                        rules.add(new Pair<>(Pattern.compile(rule.trim()), replace));
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        // The list is assigned only once it is complete, so readers see either the old rule set or
        // the new one, never a partial list.
        privacyFilterRules = rules;
    }



    public static long getBabelSpIntervalTime() {
        return babelSpIntervalMs;
    }

    public static double getUploadRate() {
        return uploadRate;
    }

    public static void parseConfig(String content) {
        try {
            // Null or empty content leaves every setting as it is.
            if (!TextUtils.isEmpty(content)) {
                if (Logan.getDebug()) {
                    lastConfig = content;
                }
                LoganLog.logDebug("ConstantConfig", "ConstantConfig -> parserConfig: " + content);
                // Malformed JSON throws here and is swallowed below, leaving all fields untouched.
                // An exception later in the parse leaves earlier fields updated and later ones
                // unchanged.
                JSONObject jsonObject = new JSONObject(content);
                shardEnabled = jsonObject.optBoolean("logan_shard_enable", true);
                long sizeInMB = jsonObject.optInt("logan_shard_single_file_size", 2);
                // The value is in MB: 2 gives 2*1024*1024 = 2097152 bytes, and the L suffix keeps
                // the product a long.
                shardSingleFileSize = sizeInMB * 1024 * 1024L;
                overSizeDelete = jsonObject.optBoolean("logan_over_size_delete", false);
                subProcessEnable = jsonObject.optBoolean("logan_sub_process_enable", false);
                // 解析进程名 Array
                Set<String> processes = new HashSet<>();
                // Names are collected only while sub-processes are enabled, so turning them off
                // leaves the set empty.
                if (subProcessEnable) {
                    JSONArray processArray = jsonObject.optJSONArray("logan_enabled_processes");
                    if (processArray != null && processArray.length() > 0) {
                        for (int i = 0; i < processArray.length(); i++) {
                            String processName = processArray.optString(i);
                            if (processName != null) {
                                // Each call replaces the whole set, so turning sub-processes off or
                                // dropping a name from the config removes earlier entries.
                                // "*" matches every process.
                                processes.add(processName);
                            }
                        }
                    }
                }
                enabledProcesses = processes;
                contentMaxLength = jsonObject.optInt("logan_content_max_length", 100 * 1024);
                threadIdUsePthread = jsonObject.optBoolean("logan_thread_num_use_pthread_id", false);
                long maxLogFile = jsonObject.optInt("logan_maxLogFile", 10);
                LoganConfig.maxLogFile = maxLogFile * 1024 * 1024;
                long saveTime = jsonObject.optInt("logan_saveTime", 7);
                LoganConfig.saveTime = saveTime * 24 * 60 * 60 * 1000L;
                long minFreeSpace = jsonObject.optInt("logan_minFreeSpace", 50);
                // The default of 50 gives 52428800 bytes.
                LoganConfig.minFreeSpace = minFreeSpace * 1024 * 1024;
                int uploadTaskMinimumInterval = jsonObject.optInt("upload_task_minimum_interval", 180);
                // Seconds are converted to milliseconds: the default of 180 gives 180000.
                LoganConfig.uploadIntervalMs = uploadTaskMinimumInterval * 1000;
                uploadRate = jsonObject.optDouble("logan_logType_upload_rate", 0.0);
                separateTypeSpace = jsonObject.optBoolean("logan_separate_type_space_enabled", false);
                separateTypeCloganEnabled = jsonObject.optBoolean("logan_separate_type_space_clogan_enabled", false);
                loopShardingFiles = jsonObject.optBoolean("logan_loop_sharding_files_enabled", false);
                babelSpEnable = jsonObject.optBoolean("logan_babel_sp_enable", false);
                // Also in seconds: the default of 30 gives 30000 ms.
                babelSpIntervalMs = jsonObject.optLong("logan_babel_sp_enable_time_interval", 30) * 1000L;
                trackEnable = jsonObject.optBoolean("logan_track_enable", false);
                // supportLoopSharding 只允许用户初始化配置环境的时候生效。
                if (configApplied.compareAndSet(false, true)) {
                    supportLoopSharding = jsonObject.optBoolean("logan_support_loop_sharding_enabled", false);
                }
                // Outside beta, the first non-empty limits array sticks for the life of the
                // process. A missing array leaves the map empty, so the next parse tries again.
                // Clearing first lets types that were removed from the array disappear.
                if (separateTypeLimits.isEmpty() || Logan.getBeta()) {
                    separateTypeLimits.clear();
                    parseSeparateTypeLimits(jsonObject.optJSONArray("logan_separate_type_space_limits"));
                }
                overseasHostEnabled = jsonObject.optBoolean("enable_overseas_host", true);
                maxQueue = jsonObject.optInt("logan_max_queue", 512);
                closeUploadRetry = jsonObject.optBoolean("logan_close_upload_retry", false);

                privacyFilterEnabled = jsonObject.optBoolean("logan_enable_privacy_filter", false);
                printStackTrace = jsonObject.optBoolean("print_action_logan_call_stacktrace", false);
                monitorContentLength = jsonObject.optInt("logan_monitor_content_length", -1);

                // MB to bytes: the default of 30 gives 31457280.
                allFileSize = jsonObject.optInt("logan_all_file_size", 30) * 1024 * 1024L;
                // Runs on every parse, so omitting the key clears the rules.
                parsePrivacyFilterRules(jsonObject.optJSONArray("logan_privacy_filter_rules"));
            }
        } catch (Exception ignore) {
        }
    }

    public static boolean isBabelSpEnable() {
        return babelSpEnable;
    }

    /**
     * Adds entries without clearing the map, which is why parseConfig clears it first, and a
     * repeated type keeps its last entry. A missing type or size reads as 0, and the per-file
     * shard size defaults to a fifth of size. OverSizeLogRecorder.refreshFlag is called for each
     * type that is stored.
     */
    @VisibleForTesting
    public static void parseSeparateTypeLimits(JSONArray limits) {
        if (limits != null && limits.length() > 0) {
            for (int i = 0; i < limits.length(); ++i) {
                JSONObject limit = limits.optJSONObject(i);
                if (limit == null) {
                    continue;
                }
                int type = limit.optInt("type");
                long size = limit.optLong("size");
                // For example, a size of 10485760 with no shard key gives a shard size of 2097152.
                long shardSingleFileSize = limit.optLong("logan_shard_single_file_size", size / 5);
                boolean loopSharding = limit.optBoolean("logan_loop_sharding_files_enabled", false);
                LoganTypeInfo info = new LoganTypeInfo(type, size, shardSingleFileSize, loopSharding);
                separateTypeLimits.put(type, info);
                OverSizeLogRecorder.refreshFlag(type);
            }
        }
    }

    public static void updateConfig(String newConfig) {
        parseConfig(newConfig);
    }

    public static boolean isSeparateTypeCloganEnabled() {
        return separateTypeCloganEnabled;
    }

    public static boolean isSeparateTypeEnabled(int type) {
        // True only when the global switch is on and the limit map has an entry for this type.
        return separateTypeCloganEnabled && separateTypeLimits.containsKey(type);
    }

    public static boolean isSubProcessEnabledFor(String processName) {
        // A "*" entry in the set enables every process name.
        return subProcessEnable && (enabledProcesses.contains("*") || enabledProcesses.contains(processName));
    }

    public static boolean isProcessEnabled(String process) {
        // Unlike isSubProcessEnabledFor, this ignores subProcessEnable. After parseConfig, though,
        // the set is empty whenever that switch is off.
        return enabledProcesses.contains("*") || enabledProcesses.contains(process);
    }

    public static boolean isOverseasHostEnabled() {
        return overseasHostEnabled;
    }

    public static long getAllFileSize() {
        return allFileSize;
    }

    public static boolean isSupportLoopSharding() {
        return supportLoopSharding;
    }

    public static boolean isPrintStackTrace() {
        return printStackTrace;
    }

    public static boolean isShardEnabled() {
        return shardEnabled;
    }

    public static int getMaxQueue() {
        return maxQueue;
    }

    public static int getContentMaxLength() {
        return contentMaxLength;
    }

    public static int getMonitorContentLength() {
        return monitorContentLength;
    }

    public static boolean isThreadIdUsePthread() {
        return threadIdUsePthread;
    }

    public static boolean isSubProcessEnable() {
        return subProcessEnable;
    }

    public static long getMaxLogFile() {
        return maxLogFile;
    }

    public static long getMinFreeSpace() {
        return minFreeSpace;
    }

    public static boolean isSeparateTypeSpace() {
        return separateTypeSpace;
    }

    public static boolean isPrivacyFilterEnabled() {
        return privacyFilterEnabled;
    }

    public static List<Pair<Pattern, String>> getPrivacyFilterRules() {
        return privacyFilterRules;
    }

    public static long getSaveTime() {
        return saveTime;
    }

    public static boolean isOverSizeDelete() {
        return overSizeDelete;
    }

    /**
     * Returns the same field as getAllFileSize.
     */
    public static long getTotalFileSize() {
        return allFileSize;
    }

    public static long getShardSingleFileSize() {
        return shardSingleFileSize;
    }

    public static boolean isCloseUploadRetry() {
        return closeUploadRetry;
    }

    public static long getUploadIntervalMs() {
        return uploadIntervalMs;
    }

    public static ConcurrentHashMap<Integer, LoganTypeInfo> getTypeSpaceLimits() {
        // Returns the live map, so callers see later rebuilds, and any writes they make change the
        // shared state.
        return separateTypeLimits;
    }

    public static void loadConfigFromSource() {
        // ConfigReader supplies the stored config text, and an empty or null result makes
        // parseConfig do nothing.
        final String config = ConfigReader.getConfig();
        parseConfig(config);
    }

}
