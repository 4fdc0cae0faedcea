/*
 * Runs WiFi arrival judgments for waybills on one background HandlerThread and keeps one prepared
 * Executor per waybill in four caches, split by arrive type and by normal or drainage model. Each
 * match round reads every waybill's stored model status and skips any that is not OK. For the rest
 * it creates and prepares an executor the first time, then runs it on the scan list. A thrown
 * exception is turned into a failure result and saved as a status so later rounds skip that
 * waybill. After the loop, cached executors for waybills that were not judged in that round are
 * destroyed. Every access to the four maps happens inside runnables posted to the same handler, so
 * they stay on one thread.
 */
package com.meituan.banma.matrix.waybill.wifi;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.LongSparseArray;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.exception.NoModelException;
import com.meituan.banma.matrix.waybill.exception.NoPoiException;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;
import com.meituan.banma.matrix.waybill.wifi.executor.AbnormalExecutorDelegate;
import com.meituan.banma.matrix.waybill.wifi.executor.Executor;
import com.meituan.banma.matrix.waybill.wifi.executor.ExecutorResult;
import com.meituan.banma.matrix.waybill.wifi.executor.WifiArrivePoiExecutor;
import com.meituan.banma.matrix.waybill.wifi.executor.WifiArriveUserKeetaExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WifiExecutorManager {

    /**
     * Any arriveType other than JUDGE_ARRIVE_POI is routed to the user maps and user storage by
     * both match methods.
     */
    public static final int JUDGE_ARRIVE_POI = 1;

    public static final int JUDGE_ARRIVE_USER = 2;

    /**
     * Per-waybill model status codes kept in storage. Only MODEL_INVALID_OK lets a waybill be
     * judged. The others are written when prepare or execute throws NoModelException (1),
     * NoPoiException (2) or any other exception (3).
     */
    public static final int MODEL_INVALID_CRASH = 3;

    public static final int MODEL_INVALID_NO_MODEL = 1;

    public static final int MODEL_INVALID_NO_POI = 2;

    public static final int MODEL_INVALID_OK = 0;

    /**
     * Holder idiom: the JVM creates the instance when this nested class is first initialized,
     * which getInstance triggers on first call.
     */
    public static class WifiExecutorManagerHolder {
        public static WifiExecutorManager instance = new WifiExecutorManager();

        private WifiExecutorManagerHolder() {}
    }

    public static WifiExecutorManager getInstance() {
        return WifiExecutorManagerHolder.instance;
    }

    private String TAG = "smartdevice->WifiExecutorManager";

    /**
     * Normal-model executors keyed by waybill id. An entry lives until its waybill is skipped or
     * absent in a round, its model fails to load, or a model-update notifier clears the map.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, Executor> arrivePoiExecutors = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    private Map<Long, Executor> arriveUserExecutors = new HashMap<>();

    /**
     * Drainage-model executors. The model-update notifiers never clear these; only the
     * end-of-round sweep and the NoModelException path in drainageMatchWifiList remove entries.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, Executor> arrivePoiDrainageExecutors = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    private Map<Long, Executor> arriveUserDrainageExecutors = new HashMap<>();

    /**
     * Passes true as the second constructor argument to select the drainage model. The result is
     * wrapped so that empty or unchanged scans are answered before the model is consulted.
     */
    private Executor createDrainageExecutor(int arriveType, DetectData data) {
        Executor vanillaExecutor = null;
        switch (arriveType) {
            case JUDGE_ARRIVE_POI:
                vanillaExecutor = new WifiArrivePoiExecutor(data.id, true);
                break;

            case JUDGE_ARRIVE_USER:
                vanillaExecutor = new WifiArriveUserKeetaExecutor(data.id, true);
                break;

            default:
        }
        return new AbnormalExecutorDelegate(vanillaExecutor);
    }

    /**
     * Uses the single-argument constructors for the normal model and applies the same
     * AbnormalExecutorDelegate wrapping as the drainage path.
     */
    private Executor createExecutor(int arriveType, DetectData data) {
        Executor vanillaExecutor = null;
        switch (arriveType) {
            case JUDGE_ARRIVE_POI:
                vanillaExecutor = new WifiArrivePoiExecutor(data.id);
                break;

            case JUDGE_ARRIVE_USER:
                vanillaExecutor = new WifiArriveUserKeetaExecutor(data.id);
                break;

            default:
        }
        return new AbnormalExecutorDelegate(vanillaExecutor);
    }

    /**
     * Same flow as matchWifiList, but uses the drainage caches, the drainage executors and the
     * drainage status in storage. The result map holds only waybills whose drainage status was OK
     * when the round began.
     */
    public void drainageMatchWifiList(
            final int arriveType,
            final List<ScanResult> scanResultList,
            final List<DetectData> detectDataList,
            final OnMatchListener matchListener) {
        // Filled on the background thread and handed over only after the loop, so the listener
        // always receives a complete map.
        final Map<Long, ExecutorResult> resultMap = new HashMap<>(); // 存放结果
        // A null or empty list calls the listener at once, on the caller's thread, with an empty
        // map, and leaves the caches untouched.
        if (detectDataList == null || detectDataList.size() <= 0) {
            matchListener.onMatchResult(resultMap);
            return;
        }
        getBackgroundHandler()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // 存放有效的运单Id，用于循环结束后过滤失效运单
                                LongSparseArray<DetectData> validWayBillId = new LongSparseArray<>();
                                Map<Long, Executor> executors = null;
                                BaseIotStorage storage = null;
                                int modelInvalidState = MODEL_INVALID_OK;

                                if (arriveType == JUDGE_ARRIVE_POI) {
                                    executors = arrivePoiDrainageExecutors;
                                    storage = IotStorageHelper.poiStorage();
                                } else {
                                    executors = arriveUserDrainageExecutors;
                                    storage = IotStorageHelper.userStorage();
                                }

                                for (DetectData detectData : detectDataList) {
                                    long waybillId = detectData.id;
                                    // The status is checked before any executor work. A waybill
                                    // marked 1–3 by an earlier round is skipped in every later
                                    // round while storage keeps that value.
                                    modelInvalidState = storage.getWiFiDrainageModelStatus(waybillId);
                                    if (MODEL_INVALID_OK != modelInvalidState) {
                                        // 当前引流模型不可用，直接跳过
                                        continue;
                                    }

                                    Executor executor = executors.get(waybillId);
                                    ExecutorResult executorResult = null;

                                    try {
                                        // prepare runs before put, so an executor whose prepare
                                        // throws is never cached.
                                        if (executor == null) {
                                            executor = createDrainageExecutor(arriveType, detectData);
                                            executor.prepare();
                                            executors.put(waybillId, executor);
                                        }
                                        executorResult = executor.execute(scanResultList);
                                    } catch (NoModelException e) {
                                        MatrixLog.d(TAG, "引流模型文件不存在，Id：" + waybillId);
                                        // Drops the cached entry for this waybill so it is not
                                        // reused, then marks the waybill as having no model.
                                        executors.remove(waybillId);
                                        executorResult =
                                                new ExecutorResult(ExecutorResult.STATE_NO_MODEL);
                                        // 读取不到模型数据
                                        storage.saveWiFiDrainageModelStatus(
                                                waybillId, MODEL_INVALID_NO_MODEL);
                                    } catch (NoPoiException e) {
                                        MatrixLog.d(TAG, "引流模型数据不存在，Id：" + waybillId);
                                        // The cached executor, if any, stays here. Because the
                                        // saved status makes the next round skip this waybill,
                                        // that round's sweep destroys and removes it.
                                        executorResult =
                                                new ExecutorResult(
                                                        ExecutorResult.STATE_NO_POI_IN_MODEL);
                                        // 模型数据不存在
                                        storage.saveWiFiDrainageModelStatus(
                                                waybillId, MODEL_INVALID_NO_POI);
                                    } catch (Exception e) {
                                        // 判定出现异常
                                        MatrixLog.d(TAG, "引流模型判定异常，Id：" + waybillId);
                                        executorResult =
                                                new ExecutorResult(ExecutorResult.STATE_EXCEPTION);
                                        // 模型判定异常
                                        storage.saveWiFiDrainageModelStatus(
                                                waybillId, MODEL_INVALID_CRASH);
                                        LogUtils.et(TAG, e);
                                    }

                                    // Failure states are reported too. validWayBillId records that
                                    // this waybill was judged in this round, which protects its
                                    // executor from the sweep below.
                                    resultMap.put(detectData.id, executorResult);
                                    validWayBillId.put(waybillId, detectData);
                                }

                                // 遍历当前状态缓存的模型，筛选出不需要继续缓存的运单Id，进行处理
                                Iterator<Map.Entry<Long, Executor>> iterator =
                                        executors.entrySet().iterator();
                                // Example: the cache holds 11 and 12, and this round lists 12 and
                                // 13, with 13 skipped for a bad status. validWayBillId then holds
                                // only 12, so 11 is destroyed and removed, and 12 stays cached.
                                while (iterator.hasNext()) {
                                    Map.Entry<Long, Executor> entry = iterator.next();
                                    if (null == validWayBillId.get(entry.getKey())) {
                                        // 销毁执行器并移出缓存
                                        entry.getValue().destroy();
                                        iterator.remove();
                                    }
                                }
                                // Called on the background thread, not the caller's thread.
                                matchListener.onMatchResult(resultMap);
                            }
                        });
    }

    public interface OnMatchListener {
        void onMatchResult(Map<Long, ExecutorResult> resultMap);
    }

    /**
     * Judges waybills with their normal WiFi model, using getWiFiModelStatus and
     * saveWiFiModelStatus for the per-waybill status. Waybills skipped for a bad status are logged
     * and left out of the result map.
     */
    public void matchWifiList(
            final int arriveType,
            final List<ScanResult> scanResultList,
            final List<DetectData> detectDataList,
            final OnMatchListener matchListener) {

        final Map<Long, ExecutorResult> resultMap = new HashMap<>(); // 存放结果

        if (detectDataList == null || detectDataList.size() <= 0) {
            matchListener.onMatchResult(resultMap);
            return;
        }

        getBackgroundHandler()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // 存放有效的运单Id，用于循环结束后过滤失效运单
                                LongSparseArray<DetectData> validWayBillId = new LongSparseArray<>();
                                Map<Long, Executor> executors = null;
                                BaseIotStorage storage = null;
                                int modelInvalidState = MODEL_INVALID_OK;

                                if (arriveType == JUDGE_ARRIVE_POI) {
                                    executors = arrivePoiExecutors;
                                    storage = IotStorageHelper.poiStorage();
                                } else {
                                    executors = arriveUserExecutors;
                                    storage = IotStorageHelper.userStorage();
                                }

                                for (DetectData detectData : detectDataList) {
                                    long waybillId = detectData.id;
                                    // The status is read again inside the log message below; both
                                    // reads happen on this thread.
                                    modelInvalidState = storage.getWiFiModelStatus(waybillId);
                                    if (MODEL_INVALID_OK != modelInvalidState) {
                                        // 当前模型不可用，直接跳过
                                        MatrixLog.d(
                                                TAG,
                                                "类型:"
                                                        + arriveType
                                                        + ", matchWifiList 运单无模型数据，Id："
                                                        + detectData.id
                                                        + "，状态："
                                                        + storage.getWiFiModelStatus(
                                                                detectData.id));
                                        continue;
                                    }
                                    Executor executor = executors.get(waybillId);

                                    ExecutorResult executorResult = null;
                                    try {
                                        if (executor == null) {
                                            executor = createExecutor(arriveType, detectData);
                                            executor.prepare();
                                            executors.put(waybillId, executor);
                                        }
                                        executorResult = executor.execute(scanResultList);
                                    } catch (NoModelException e) {
                                        MatrixLog.d(
                                                TAG, "类型:" + arriveType + ", 模型文件不存在，Id：" + waybillId);
                                        // Removing the entry means no executor is cached for this
                                        // waybill, and the saved NO_MODEL status keeps it from
                                        // being rebuilt in later rounds.
                                        executors.remove(waybillId);
                                        // 文件不存在
                                        executorResult =
                                                new ExecutorResult(ExecutorResult.STATE_NO_MODEL);
                                        storage.saveWiFiModelStatus(waybillId, MODEL_INVALID_NO_MODEL);
                                    } catch (NoPoiException e) {
                                        MatrixLog.d(
                                                TAG, "类型:" + arriveType + ", 模型数据不存在，Id：" + waybillId);
                                        executorResult =
                                                new ExecutorResult(
                                                        ExecutorResult.STATE_NO_POI_IN_MODEL);
                                        // 模型数据不存在
                                        storage.saveWiFiModelStatus(waybillId, MODEL_INVALID_NO_POI);
                                    } catch (Exception e) {
                                        // 判定出现异常
                                        MatrixLog.d(TAG, "类型:" + arriveType + ", 模型判定异常，Id：" + waybillId);
                                        LogUtils.et(TAG, e);
                                        executorResult =
                                                new ExecutorResult(ExecutorResult.STATE_EXCEPTION);
                                        // 模型判定异常
                                        storage.saveWiFiModelStatus(waybillId, MODEL_INVALID_CRASH);
                                    }

                                    // Keyed by the same id as waybillId, so result keys match the
                                    // cache keys checked by the sweep.
                                    resultMap.put(detectData.id, executorResult);
                                    validWayBillId.put(waybillId, detectData);
                                }

                                // 遍历当前状态缓存的模型，筛选出不需要继续缓存的运单Id，进行处理
                                Iterator<Map.Entry<Long, Executor>> iterator =
                                        executors.entrySet().iterator();
                                // Example: if a waybill disappears from the caller's list, its
                                // executor is destroyed in the first round without it.
                                while (iterator.hasNext()) {
                                    Map.Entry<Long, Executor> entry = iterator.next();
                                    if (null == validWayBillId.get(entry.getKey())) {
                                        // 销毁执行器并移出缓存
                                        entry.getValue().destroy();
                                        iterator.remove();
                                    }
                                }
                                matchListener.onMatchResult(resultMap);
                            }
                        });
    }

    private Handler handler;

    /**
     * Creates and starts the thread on first use and reuses it afterwards. The single looper runs
     * match rounds and cache clears one at a time, in posting order.
     */
    private Handler getBackgroundHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("WifiExecutorManager");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /**
     * Posted rather than run directly, so the clear happens after rounds already queued. The next
     * POI round then creates and prepares a fresh executor for every waybill.
     */
    public void notifyArrivePoiModelUpdate() {
        getBackgroundHandler()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                arrivePoiExecutors.clear();
                            }
                        });
    }

    /**
     * Same as notifyArrivePoiModelUpdate, for the arrive-user cache; the drainage caches are not
     * touched.
     */
    public void notifyArriveUserModelUpdate() {
        getBackgroundHandler()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                arriveUserExecutors.clear();
                            }
                        });
    }
}
