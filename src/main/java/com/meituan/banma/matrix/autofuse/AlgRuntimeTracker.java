/*
 * Keeps per-model health counters for algorithm runs and persists them to a CipStorage board, so
 * crash and ANR counts survive a restart. In memory, mAlgRuntimeVersionMap maps each model key to
 * its current version, and mAlgRuntimeMap holds the record under the concatenated key modelKey +
 * modelVersion. The board mirrors this with four kinds of entries: modelKey → version, modelKey +
 * version → JSON record, modelKey + "_crash_uuid" → last counted crash id, and hashed thread name
 * → modelKey. initAlgTracker must run for a model before the counting methods can find its record.
 * Every recording method does nothing while AUTO_FUSE_SWITCH is 0.
 */
package com.meituan.banma.matrix.autofuse;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.iotengine.IotEngine;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlgRuntimeTracker {
    private static final String TAG = "AlgRuntimeTracker";
    // ModelKey : ModelVersion
    private final Map<String, String> mAlgRuntimeVersionMap = new ConcurrentHashMap<>();
    // ModelKey + ModelVersion : AlgRuntimeInfo
    private final Map<String, AlgRuntimeInfo> mAlgRuntimeMap = new ConcurrentHashMap<>();

    /**
     * A single persistent store for every kind of entry. cleanBoardByModelKey and
     * getThreadNameFromLog scan all of its keys, so any new key pattern written here is seen by
     * both.
     */
    private final CipStorage mCollectBoard = CipStorage.getInstance(CommonAgent.getApplication(), 2, "iot_alg_runtime_storage");

    /**
     * The instance, and with it the board, is created when getInstance first loads this holder
     * class. Class initialization makes that happen once, even under concurrent calls.
     */
    public static final class SingletonHolder {
        private static final AlgRuntimeTracker INSTANCE = new AlgRuntimeTracker();

        private SingletonHolder() {
        }
    }

    public static AlgRuntimeTracker getInstance() {
        return AlgRuntimeTracker.SingletonHolder.INSTANCE;
    }

    private AlgRuntimeTracker() {
    }

    /**
     * 初始化指定算法的统计信息
     */
    public void initAlgTracker(String modelKey, String modelVersion) {
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;
        // The version is recorded before the cache check, so lookups by key alone resolve to it
        // even when the record was already cached.
        mAlgRuntimeVersionMap.put(modelKey, modelVersion);
        String modelKeyRealTime = modelKey + modelVersion;
        AlgRuntimeInfo algRuntimeInfo = mAlgRuntimeMap.get(modelKeyRealTime);
        // On a cache miss, the board's saved JSON for this exact version is restored, so counts
        // persisted before a restart continue; a blank record is the fallback. The board's
        // modelKey → version entry is written only here. resetAlgRuntimeInfo and the native crash
        // paths read it back.
        if (algRuntimeInfo == null) {
            String stringJson = mCollectBoard.getString(modelKeyRealTime, "");
            algRuntimeInfo = AlgRuntimeInfo.loadFromString(stringJson);
            if (algRuntimeInfo == null) {
                algRuntimeInfo = AlgRuntimeInfo.initAlgRuntimeInfo(modelKey, modelVersion);
            }
            mAlgRuntimeMap.put(modelKeyRealTime, algRuntimeInfo);
            mCollectBoard.setString(modelKey, modelVersion);
        }
    }

    public void clearAlgRuntimeInfo(String modelKey) {
        // The board is cleaned before the in-memory version is removed, because
        // cleanBoardByModelKey reads mAlgRuntimeVersionMap to find the modelKey + version entry.
        // Unlike the recording methods, this runs even when AUTO_FUSE_SWITCH is 0.
        cleanBoardByModelKey(modelKey);
        String version = mAlgRuntimeVersionMap.remove(modelKey);
        if (!TextUtils.isEmpty(version)) {
            mAlgRuntimeMap.remove(modelKey + version);
        }
    }

    /*
     * 算法版本更新后，重置统计信息
     */
    public void resetAlgRuntimeInfo(String modelKey, String modelVersion) {
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        String stringJson = mCollectBoard.getString(modelKey, "");
        // The board's modelKey entry holds the last version that initAlgTracker loaded. If it
        // already equals the new version, the stored counts are kept, so repeating the call for an
        // unchanged version changes nothing.
        if (TextUtils.equals(stringJson, modelVersion)) {
            return;
        }

        // Same order as clearAlgRuntimeInfo: clean the board while the old in-memory version is
        // still present, then clear the maps. initAlgTracker then loads the new version's JSON if
        // the board has any, else starts a blank record.
        cleanBoardByModelKey(modelKey);

        String version = mAlgRuntimeVersionMap.remove(modelKey);
        if (!TextUtils.isEmpty(version)) {
            mAlgRuntimeMap.remove(modelKey + version);
        }
        initAlgTracker(modelKey, modelVersion);
    }

    public AlgRuntimeInfo getAlgRuntimeInfo(String modelKey) {
        // Resolves only models registered through initAlgTracker in this process. It returns null
        // when none is registered and does not consult the board.
        String modelVersion = mAlgRuntimeVersionMap.get(modelKey);
        if (TextUtils.isEmpty(modelVersion)) return null;
        return getAlgRuntimeInfo(modelKey, modelVersion);
    }

    public AlgRuntimeInfo getAlgRuntimeInfo(String modelKey, String modelVersion) {
        if (TextUtils.isEmpty(modelKey) || TextUtils.isEmpty(modelVersion)) return null;

        // Example: modelKey "route" and version "12" look up the record under "route12".
        String modelKeyRealTime = modelKey + modelVersion;
        AlgRuntimeInfo algRuntimeInfo = mAlgRuntimeMap.get(modelKeyRealTime);
        return algRuntimeInfo;
    }

    public String getAlgRuntimeVersion(String modelKey) {
        String modelVersion = mAlgRuntimeVersionMap.get(modelKey);
        return modelVersion;
    }

    public void saveAlgRuntimeInfoToBoard(String modelKey, String modelVersion) {
        // Counters changed by startAlg, scriptTask, bridgeCall, modelError and scriptTaskTimeout
        // stay in memory until this writes the whole record as JSON under modelKey + modelVersion.
        // A missing record is only logged.
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;
        String key = modelKey + modelVersion;
        AlgRuntimeInfo algRuntimeInfo = mAlgRuntimeMap.get(key);
        if (algRuntimeInfo == null) {
            LogUtils.e(TAG, "saveAlgRuntimeInfoToBoard no algRuntimeInfo!");
            return;
        }
        String stringJson = IotJson.toJson(algRuntimeInfo);
        mCollectBoard.setString(key, stringJson);
    }

    public void startAlg(String modelKey, String modelVersion) {
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        // Takes the version explicitly, unlike scriptTask and bridgeCall, which use the version
        // last registered for the key. algStartNum is the denominator of the crash and ANR ratios.
        AlgRuntimeInfo algRuntimeInfo = getAlgRuntimeInfo(modelKey, modelVersion);
        if (algRuntimeInfo == null) {
            LogUtils.e(TAG, modelKey + " startAlg algRuntimeInfo is null!");
            return;
        }
        algRuntimeInfo.algStartNum++;
    }

    public void scriptTask(String modelKey, String taskName, String lastTaskErrorInfo) {
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;
        AlgRuntimeInfo algRuntimeInfo = getAlgRuntimeInfo(modelKey);
        if (algRuntimeInfo == null) {
            LogUtils.e(TAG, modelKey + " scriptTask algRuntimeInfo is null!");
            return;
        }
        // Every task counts toward taskNum. Empty or null error text means success; only non-empty
        // text increments taskErrorNum and replaces the last error, stored as "taskName : error".
        algRuntimeInfo.taskNum++;

        if (TextUtils.isEmpty(lastTaskErrorInfo)) {
            return;
        }

        algRuntimeInfo.taskErrorNum++;
        algRuntimeInfo.lastTaskErrorInfo = taskName + " : " + lastTaskErrorInfo;
    }

    public void bridgeCall(String modelKey, String bridgeCallName, String bridgeCallError) {
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;
        AlgRuntimeInfo algRuntimeInfo = getAlgRuntimeInfo(modelKey);
        // Returns silently when no record exists, whereas the other counters log the miss.
        if (algRuntimeInfo == null) {
            return;
        }
        // Same success/failure split as scriptTask. Example: three calls with one non-empty error
        // give bridgeCallNum 3 and bridgeCallErrorNum 1, a ratio of about 33.3.
        algRuntimeInfo.bridgeCallNum++;

        if (TextUtils.isEmpty(bridgeCallError)) {
            return;
        }

        algRuntimeInfo.bridgeCallErrorNum++;
        algRuntimeInfo.lastBridgeCallErrorInfo = bridgeCallName + " : " + bridgeCallError;
    }

    public void modelError(String modelKey, String modelError) {
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;
        // When the key was never registered, modelVersion is null. The three-argument overload
        // then finds no record, logs and returns.
        String modelVersion = mAlgRuntimeVersionMap.get(modelKey);
        modelError(modelKey, modelVersion, modelError);
    }

    public void modelError(String modelKey, String modelVersion, String modelError) {
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;
        AlgRuntimeInfo algRuntimeInfo = getAlgRuntimeInfo(modelKey, modelVersion);
        if (algRuntimeInfo == null) {
            LogUtils.e(TAG, modelKey + " modelError algRuntimeInfo is null!");
            return;
        }
        algRuntimeInfo.modelErrorNum++;
        algRuntimeInfo.lastModelErrorInfo = modelError;
    }

    public void nativeModuleAnr(String modelKey, String lastNativeAnrInfo) {
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        try {
            String modelVersion = mAlgRuntimeVersionMap.get(modelKey);
            AlgRuntimeInfo algRuntimeInfo = mAlgRuntimeMap.get(modelKey + modelVersion);
            // With nothing registered in memory, the lookup key becomes modelKey + "null", for
            // example "routenull". When that misses, the fallback reads the version last saved on
            // the board and re-registers the model through initAlgTracker, restoring its stored
            // counts before the increment.
            if (algRuntimeInfo == null) {
                modelVersion = mCollectBoard.getString(modelKey, "");
                initAlgTracker(modelKey, modelVersion);
                algRuntimeInfo = mAlgRuntimeMap.get(modelKey + modelVersion);
                if (algRuntimeInfo == null) {
                    LogUtils.e(TAG, modelKey + modelVersion + " nativeCrash algRuntimeInfo is null!");
                    return;
                }
            }
            algRuntimeInfo.nativeAnrNum++;
            algRuntimeInfo.lastNativeAnrInfo = lastNativeAnrInfo;

            // The count is persisted at once rather than left in memory. The whole body is
            // wrapped, so a failure here is logged instead of reaching the reporting caller.
            saveAlgRuntimeInfoToBoard(modelKey, modelVersion);

            LogUtils.e(TAG, modelKey + " nativeAnr saved!");
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public void nativeModuleCrash(String modelKey, String lastNativeCrashInfo) {
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;

        try {
            // Same lookup, fallback and immediate save as nativeModuleAnr, but updates the crash
            // counters and does no deduplication, unlike nativeCrash.
            String modelVersion = mAlgRuntimeVersionMap.get(modelKey);
            AlgRuntimeInfo algRuntimeInfo = mAlgRuntimeMap.get(modelKey + modelVersion);
            if (algRuntimeInfo == null) {
                modelVersion = mCollectBoard.getString(modelKey, "");
                initAlgTracker(modelKey, modelVersion);
                algRuntimeInfo = mAlgRuntimeMap.get(modelKey + modelVersion);
                if (algRuntimeInfo == null) {
                    LogUtils.e(TAG, modelKey + modelVersion + " nativeCrash algRuntimeInfo is null!");
                    return;
                }
            }
            algRuntimeInfo.nativeCrashNum++;
            algRuntimeInfo.lastNativeCrashInfo = lastNativeCrashInfo;

            saveAlgRuntimeInfoToBoard(modelKey, modelVersion);

            LogUtils.e(TAG, modelKey + " native module Crash saved!");
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public void scriptTaskTimeout(String modelKey, String lastTaskTimeoutInfo) {
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;
        AlgRuntimeInfo algRuntimeInfo = getAlgRuntimeInfo(modelKey);
        if (algRuntimeInfo == null) {
            LogUtils.e(TAG, modelKey + " scriptTaskTimeout algRuntimeInfo is null!");
            return;
        }
        // taskTimeoutRatio divides this count by taskNum, which only scriptTask increments; a
        // timeout reported here does not add to taskNum.
        algRuntimeInfo.taskTimeoutNum++;
        algRuntimeInfo.lastTaskTimeoutInfo = lastTaskTimeoutInfo;
    }

    public void nativeCrash(String nativeCrashSourceName, String lastNativeCrashInfo,
                            String crashUUID) {
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return;
        try {
            // When FUSE_INFO_FROM_LOG is 1, missing inputs are recovered from the crash text. The
            // source name comes from finding a known hashed thread name in the text. The id comes
            // from the text's hashCode, so identical text yields the same id and is counted once;
            // null text yields the id "null".
            if (IotEngine.getInstance().iotEngineConfig.FUSE_INFO_FROM_LOG == 1
                    && TextUtils.isEmpty(nativeCrashSourceName)) {
                nativeCrashSourceName = getThreadNameFromLog(lastNativeCrashInfo);
            }

            if (IotEngine.getInstance().iotEngineConfig.FUSE_INFO_FROM_LOG == 1
                    && TextUtils.isEmpty(crashUUID)) {
                crashUUID = lastNativeCrashInfo != null ? String.valueOf(lastNativeCrashInfo.hashCode()) : "null";
            }
            // The source name must already be a key on the board, normally a hashed thread name
            // saved by getThreadName. Crashes from any other source are ignored.
            if (!isAlgNativeCrash(nativeCrashSourceName)) {
                //非算法线程的crash，不做记录
                LogUtils.d(TAG, "crashThreadName: " + nativeCrashSourceName + " not alg crash");
                return;
            }

            // Only the most recent counted id per model is remembered. A repeat of that exact
            // crash is skipped, but an older crash seen again after a different one is counted
            // anew.
            if (nativeCrashHasAlreadyTracked(nativeCrashSourceName, crashUUID)) {
                LogUtils.d(TAG, "crash scene " + nativeCrashSourceName + " has already tracked");
                return;
            }

            // Maps the thread name back to its model key. The lookup and board fallback that
            // follow match nativeModuleAnr.
            String modelKey = getModelKeyByThreadName(nativeCrashSourceName);

            String modelVersion = mAlgRuntimeVersionMap.get(modelKey);
            AlgRuntimeInfo algRuntimeInfo = mAlgRuntimeMap.get(modelKey + modelVersion);
            if (algRuntimeInfo == null) {
                modelVersion = mCollectBoard.getString(modelKey, "");
                initAlgTracker(modelKey, modelVersion);
                algRuntimeInfo = mAlgRuntimeMap.get(modelKey + modelVersion);
                if (algRuntimeInfo == null) {
                    LogUtils.e(TAG, modelKey + modelVersion + " nativeCrash algRuntimeInfo is null!");
                    return;
                }
            }
            algRuntimeInfo.nativeCrashNum++;
            algRuntimeInfo.lastNativeCrashInfo = lastNativeCrashInfo;

            // The record is saved before the id is written. If saving throws, the id stays
            // unmarked, and a later report of the same crash is counted.
            saveAlgRuntimeInfoToBoard(modelKey, modelVersion);

            //保存此次crash的uuid，避免重复记录crash信息
            mCollectBoard.setString(modelKey + "_crash_uuid", crashUUID);
            LogUtils.e(TAG, modelKey + " nativeCrash saved!");
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    public boolean nativeCrashHasAlreadyTracked(String nativeCrashSourceName, String crashUUID) {
        // Returns true while the switch is off, so callers treat the crash as already handled.
        // Otherwise it compares the id with the one nativeCrash last stored for the model.
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) return true;
        String modelKey = getModelKeyByThreadName(nativeCrashSourceName);

        String lastCrashUUID = mCollectBoard.getString(modelKey + "_crash_uuid", "");

        return TextUtils.equals(crashUUID, lastCrashUUID);
    }

    private void cleanBoardByModelKey(String modelKey) {
        if (TextUtils.isEmpty(modelKey)) {
            return;
        }
        Map<String, ?> all = mCollectBoard.getAll();
        if (all == null || all.size() == 0) {
            return;
        }
        String startWithModelKeyDrainage = modelKey + "_DRAINAGE";
        String boardVersion = mCollectBoard.getString(modelKey, "");
        String memoryVersion = mAlgRuntimeVersionMap.get(modelKey);
        // Example: modelKey "route" with board version "3" and memory version "4" removes "route",
        // "route_crash_uuid", "route3" and "route4". Keys starting with "route_DRAINAGE" are kept
        // even when they match, and hashed thread-name entries are left in place.
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            // 坑，分流下的stat记录和ModelKey重复了，这里特殊处理一下
            if ((TextUtils.equals(key, modelKey) || TextUtils.equals(key, modelKey + "_crash_uuid")
                    || (!TextUtils.isEmpty(boardVersion) && TextUtils.equals(key, modelKey + boardVersion))
                    || (!TextUtils.isEmpty(memoryVersion) && TextUtils.equals(key, modelKey + memoryVersion)))
                    && !key.startsWith(startWithModelKeyDrainage)) {
                mCollectBoard.remove(key);
            }
        }
    }

    public boolean isAlgNativeCrash(String nativeCrashSourceName) {

        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) {
            return false;
        }
        // A crash counts as an algorithm crash when the board lookup under the source name yields
        // something other than the empty default. getThreadName is what writes such entries.
        String modelKey = mCollectBoard.getString(nativeCrashSourceName, "");
        if (modelKey != "") {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so two callers cannot claim the same free hash slot for different model keys.
     */
    public synchronized String getThreadName(String modelKey) {

        // With hashing off, the model key itself is the thread name and nothing is stored.
        if (IotEngine.getInstance().iotEngineConfig.THREAD_NAME_HASH_SWITCH == 0) {
            return modelKey;
        }

        if (TextUtils.isEmpty(modelKey)) {
            LogUtils.e(TAG, "modelKey is null");
            return null;
        }

        // %08X always gives eight upper-case hex digits, for example hashCode 255 → "000000FF" and
        // -1 → "FFFFFFFF". That fixed length is why getThreadNameFromLog considers only keys of
        // length 8.
        String threadNameHashCode = String.format("%08X", modelKey.hashCode());
        String savedModelKey = mCollectBoard.getString(threadNameHashCode, "");
        // 哈希值已被其他modelKey占用时，对哈希值再次哈希
        while (!TextUtils.isEmpty(savedModelKey) && !TextUtils.equals(modelKey, savedModelKey)) {
            // Rehashing the hex string rather than the key gives a fixed chain. The chain ends at
            // the first slot that is free or already holds this modelKey, so a key gets the same
            // name on every call.
            threadNameHashCode = String.format("%08X", threadNameHashCode.hashCode());
            savedModelKey = mCollectBoard.getString(threadNameHashCode, "");
            LogUtils.d(TAG, modelKey + " occurred conflict");
        }
        //没有发生冲突，可以保存下来
        if (TextUtils.isEmpty(savedModelKey)) {
            mCollectBoard.setString(threadNameHashCode, modelKey);
        }

        LogUtils.d(TAG, modelKey + " === " + threadNameHashCode);

        return threadNameHashCode;
    }

    /**
     * Inverse of getThreadName: the board maps the hashed name back to its model key. An unknown
     * name is returned unchanged, as it is when hashing is off.
     */
    public synchronized String getModelKeyByThreadName(String threadName) {
        if (IotEngine.getInstance().iotEngineConfig.THREAD_NAME_HASH_SWITCH == 0) {
            return threadName;
        }
        return mCollectBoard.getString(threadName, threadName);
    }

    public String getThreadNameFromLog(String nativeCrashInfo) {
        if (IotEngine.getInstance().iotEngineConfig.FUSE_INFO_FROM_LOG != 1
                || TextUtils.isEmpty(nativeCrashInfo)) {
            return "";
        }
        Map<String, ?> all = mCollectBoard.getAll();
        if (all == null || all.size() == 0) {
            return "";
        }
        // Returns the first eight-character key with a String value whose "name: KEY" appears in
        // the crash text. When several keys match, the map's iteration order decides which one
        // wins.
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            if (!TextUtils.isEmpty(key) && key.length() == 8
                    && nativeCrashInfo.contains("name: " + key)) {
                if (entry.getValue() instanceof String) {
                    return key;
                }
            }
        }
        return "";
    }

}
