/*
 * Collects timing and size metrics for bundle loads. Request hooks append to and stamp RequestData
 * entries in the shared globalMonitorData. When a download task is enqueued, a copy of that global
 * record is cached in downloadMonitorMap under the "name-version" key and given a new
 * DownloadTaskMonitorData, which the download, patch, MD5 and unzip callbacks then stamp by
 * looking up the same key. On success or failure the per-bundle record, or a fresh copy of the
 * global one, receives loadEnd, the selected task's type and sizes, and the costs from
 * computeCosts.
 */
package com.meituan.met.mercury.load.report;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.nvnetwork.SystemUtils2;
import com.meituan.met.mercury.load.bean.DDDMonitorData;
import com.meituan.met.mercury.load.core.DDEventListener;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadController;
import com.meituan.met.mercury.load.core.Range2;
import com.meituan.met.mercury.load.repository.BaseLoadRequest;
import com.meituan.met.mercury.load.repository.task.FileUtils2;
import com.meituan.met.mercury.load.repository.task.PathUtils;
import com.meituan.met.mercury.load.repository.task.UnzipTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class DDDMetricsEventListener implements DDEventListener {

    //按Bundle名和版本缓存的监控数据
    public final ConcurrentHashMap<String, DDDMonitorData> downloadMonitorMap = new ConcurrentHashMap<>();

    //DDDMonitorData对象内部包含RequestData列表，DownloadTaskMonitorData列表
    public final DDDMonitorData globalMonitorData = new DDDMonitorData();

    /**
     * Every lookup in downloadMonitorMap goes through this key, built from the name, a "-"
     * separator and the version, so producers and consumers must pass the same name and version
     * strings.
     */
    public static String joinKey(String bundleName, String bundleVersion) {
        return androidx.camera.core.impl.utils.VideoEventAndStringSteps.concat(bundleName, "-", bundleVersion);
    }

    /**
     * Returns null when LoadController.enabled is false, so callers must null-check and metrics
     * are then simply not collected.
     */
    public static DDDMetricsEventListener create() {
        if (LoadController.enabled) {
            com.alibaba.fastjson.parser.f.logLoad("DDDMetricsEventListener create");
            return new DDDMetricsEventListener();
        } else {
            com.alibaba.fastjson.parser.f.logLoad("disable DDDMetricsEventListener");
            return null;
        }
    }

    @Override
    public final void onLoadStart(DDLoadStrategy loadStrategy) {
        // Overwrites the previous load's values on the shared record; copies made after this call
        // carry these start values.
        long timestamp = System.currentTimeMillis();
        globalMonitorData.loadStart = timestamp;
        globalMonitorData.loadStrategy = loadStrategy;
        globalMonitorData.curResumedActivityName = com.airbnb.lottie.utils.b.u();
        globalMonitorData.curUriForActivity = com.airbnb.lottie.utils.b.K();
    }

    @Override
    public final void onLoadSuccess(DDResource resource) {
        long timestamp = System.currentTimeMillis();
        if (resource == null) {
            return;
        }
        // The resource's own record, attached by onRequestResourceHitCache or an earlier call,
        // wins over the per-bundle cache; with neither present nothing is recorded and no event is
        // logged.
        DDDMonitorData requestMonitorData = resource.getMonitorData();
        final String key = joinKey(resource.getName(), resource.getVersion());
        //资源未携带监控数据时，按名称和版本从下载缓存中查找
        if (requestMonitorData == null) {
            requestMonitorData = downloadMonitorMap.get(key);
        }
        if (requestMonitorData == null) {
            return;
        }
        requestMonitorData.loadEnd = timestamp;
        // Zero marks success on the request-level record, separate from the per-task code set in
        // onDownloadTaskEnd.
        requestMonitorData.code = 0;

        // Lifts the type, downloaded length and bundle size that onDownloadFileEnd stored on the
        // selected task entry up to the record's top-level fields.
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            requestMonitorData.downloadType = taskMonitorData.taskType;
            requestMonitorData.downloadLengthForSuccess = taskMonitorData.downloadedLength;
            requestMonitorData.bundleSize = taskMonitorData.bundleSize;
        }

        computeCosts(requestMonitorData);

        // isFromNet is checked before isPreset, so a resource flagged as both counts as "net";
        // anything else is "cached".
        final String source = resource.isFromNet() ?
                "net" : resource.isPreset() ?
                "preset" : "cached";
        requestMonitorData.source = source;
        // Runs after the task's type was copied, so a preset resource always reports downloadType
        // "preset".
        if (resource.isPreset()) {
            requestMonitorData.downloadType = "preset";
        }
        // Attaching the record lets callers read it from the resource after the load completes.
        resource.setMonitorData(requestMonitorData);
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onLoadSuccess", null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final DDDMonitorData onLoadFailed(boolean netErr, Exception exception) {
        long timestamp = System.currentTimeMillis();
        String bundleName = "", bundleVersion = "";
        if (exception != null) {
            if (exception instanceof Range2) {
                final Range2 DDLoadFail = ((Range2) exception);
                bundleName = DDLoadFail.getName();
                bundleVersion = DDLoadFail.getVersion();
            }
        }

        final String key = (!TextUtils.isEmpty(bundleName)
                && !TextUtils.isEmpty(bundleVersion)) ?
                joinKey(bundleName, bundleVersion) : "";

        // Holds the single "monitorData" entry passed along with the logged event.
        final HashMap<String, Object> details = new HashMap<>(1);
        if (netErr || exception == null || TextUtils.isEmpty(key)) {
            final DDDMonitorData requestMonitorData = globalMonitorData.copy();
            if (requestMonitorData != null) {
                requestMonitorData.loadEnd = timestamp;
                details.put("monitorData", requestMonitorData);
            }
            // The key can be "" here when no bundle identity was available.
            com.alibaba.fastjson.parser.f.logLoadEvent(key, "onLoadFail no Res", details);
            return requestMonitorData;
        }

        // When no download was enqueued for this bundle, a copy of the global record stands in;
        // that copy is returned but not stored in downloadMonitorMap.
        DDDMonitorData requestMonitorData = downloadMonitorMap.get(key);
        if (requestMonitorData == null) {
            requestMonitorData = globalMonitorData.copy();
            if (requestMonitorData == null) {
                //无法复制监控数据时终止
                return null;
            }
        }
        requestMonitorData.loadEnd = timestamp;
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            requestMonitorData.downloadType = taskMonitorData.taskType;
            requestMonitorData.downloadLengthForSuccess = taskMonitorData.downloadedLength;
            requestMonitorData.bundleSize = taskMonitorData.bundleSize;
        }

        computeCosts(requestMonitorData);
        details.put("monitorData", requestMonitorData);
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onLoadFail", details);

        return requestMonitorData;
    }

    @Override
    public final void onDownloadTaskStart(FileUtils2 downloadTask) {
        if (downloadTask == null) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        final String key = joinKey(downloadTask.getName(), downloadTask.getVersion());
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onDownloadTaskStart-", null);
        final DDDMonitorData requestMonitorData = downloadMonitorMap.get(key);
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = DDDMetricsEventListener.getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            taskMonitorData.downloadTaskStart = timestamp;
        }
    }

    @Override
    public final void onDownloadFileStart(FileUtils2 downloadTask) {
        long timestamp = System.currentTimeMillis();
        final String key = joinKey(downloadTask.getName(), downloadTask.getVersion());
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onDownloadFileStart-", null);
        final DDDMonitorData requestMonitorData = downloadMonitorMap.get(key);
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            taskMonitorData.downloadFileStart = timestamp;
        }
    }

    @Override
    public final void onDownloadFileMd5Checked(FileUtils2 downloadTask, long downloadMD5Cost) {
        if (downloadTask == null) {
            return;
        }
        final String key = joinKey(downloadTask.getName(), downloadTask.getVersion());
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onDownloadFileMd5Checked-" + downloadMD5Cost, null);
        final DDDMonitorData requestMonitorData = downloadMonitorMap.get(key);
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            taskMonitorData.downloadMD5Cost = downloadMD5Cost;
        }
    }

    @Override
    public final void onDownloadFileEnd(FileUtils2 downloadTask) {
        long timestamp = System.currentTimeMillis();
        final String key = joinKey(downloadTask.getName(), downloadTask.getVersion());
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onDownloadFileEnd-", null);
        final DDDMonitorData requestMonitorData = downloadMonitorMap.get(key);
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            // These values are later lifted to the request-level record by onLoadSuccess and
            // onLoadFailed.
            taskMonitorData.downloadFileEnd = timestamp;

            taskMonitorData.downloadedLength = downloadTask.getDownloadedLength();
            taskMonitorData.bundleSize = downloadTask.getBundleSize();
            taskMonitorData.taskType = downloadTask.getTaskType();
        }
    }

    @Override
    public final void onPatchStart(PathUtils patchTask) {
        long timestamp = System.currentTimeMillis();
        final String key = joinKey(patchTask.getName(), patchTask.getVersion());
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onPatchStart-", null);
        final DDDMonitorData requestMonitorData = downloadMonitorMap.get(key);
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            taskMonitorData.patchStart = timestamp;
        }
    }

    @Override
    public final void onPatchEnd(PathUtils patchTask) {
        long timestamp = System.currentTimeMillis();
        final String key = joinKey(patchTask.getName(), patchTask.getVersion());
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onPatchEnd-", null);
        final DDDMonitorData requestMonitorData = downloadMonitorMap.get(key);
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            taskMonitorData.patchEnd = timestamp;
        }
    }

    @Override
    public final void onFinalMd5Checked(FileUtils2 downloadTask, long finalMD5Cost) {
        final String key = joinKey(downloadTask.getName(), downloadTask.getVersion());
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onFinalMd5Checked-", null);
        final DDDMonitorData requestMonitorData = downloadMonitorMap.get(key);
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            taskMonitorData.finalMD5Cost = finalMD5Cost;
        }
    }

    @Override
    public final void onUnzipStart(UnzipTask unzipTask) {
        long timestamp = System.currentTimeMillis();
        final String key = joinKey(unzipTask.getName(), unzipTask.getVersion());
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onUnzipStart-", null);
        final DDDMonitorData requestMonitorData = downloadMonitorMap.get(key);
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            taskMonitorData.unzipStart = timestamp;
        }
    }

    @Override
    public final void onUnzipEnd(UnzipTask unzipTask) {
        long timestamp = System.currentTimeMillis();
        final String key = joinKey(unzipTask.getName(), unzipTask.getVersion());
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onUnzipEnd-", null);
        final DDDMonitorData requestMonitorData = downloadMonitorMap.get(key);
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            taskMonitorData.unzipEnd = timestamp;
        }
    }

    @Override
    public final void onDownloadTaskEnd(FileUtils2 downloadTask, int error, String errorMessage) {
        long timestamp = System.currentTimeMillis();
        final String key = joinKey(downloadTask.getName(), downloadTask.getVersion());
        com.alibaba.fastjson.parser.f.logLoadEvent(key, "onDownloadTaskEnd-", null);
        final DDDMonitorData requestMonitorData = downloadMonitorMap.get(key);
        final DDDMonitorData.DownloadTaskMonitorData taskMonitorData = getDownloadTaskData(requestMonitorData);
        if (taskMonitorData != null) {
            taskMonitorData.downloadTaskEnd = timestamp;
            // The task's error code and message are kept per task entry and are not copied to the
            // request-level code.
            taskMonitorData.code = error;
            taskMonitorData.message = errorMessage;
        }
    }

    /**
     * Static hook that reaches the listener through the task; the cast assumes that listener is a
     * DDDMetricsEventListener and throws ClassCastException otherwise. The first enqueue for a key
     * creates the per-bundle record, and every enqueue appends a new task entry, so a retried
     * download leaves several entries. computeCosts then measures from the first entry's enqueue
     * time to the selected entry's end time.
     */
    public static void onDownloadTaskEnqueued(FileUtils2 downloadTask) {
        if (downloadTask == null) {
            return;
        }
        final DDEventListener eventListener = downloadTask.getEventListener();
        if (eventListener != null) {
            final DDDMetricsEventListener curListener = (DDDMetricsEventListener) eventListener;
            long timestamp = System.currentTimeMillis();
            final String key = joinKey(downloadTask.getName(), downloadTask.getVersion());
            com.alibaba.fastjson.parser.f.logLoadEvent(key, "DownloadTaskEnqueued-", null);
            final ConcurrentHashMap<String, DDDMonitorData> monitorMap = curListener.downloadMonitorMap;
            DDDMonitorData requestMonitorData = monitorMap.get(key);
            //首次入队时复制当前请求的监控数据并按名称和版本缓存
            if (requestMonitorData == null) {
                requestMonitorData = curListener.globalMonitorData.copy();
                // If the global record cannot be copied, no record is cached and later task
                // callbacks for this key stamp nothing.
                if (requestMonitorData == null) {
                    return;
                }
                monitorMap.put(key, requestMonitorData);
            }
            DDDMonitorData.DownloadTaskMonitorData taskMonitorData = new DDDMonitorData.DownloadTaskMonitorData();
            taskMonitorData.downloadTaskEnqueued = timestamp;
            List<DDDMonitorData.DownloadTaskMonitorData> downloadTaskDataList = requestMonitorData.downloadTaskData;
            // The list is created lazily, so a record copied before any download carries a null
            // list until the first enqueue.
            if (downloadTaskDataList == null) {
                downloadTaskDataList = new ArrayList<>();
                requestMonitorData.downloadTaskData = downloadTaskDataList;
            }
            downloadTaskDataList.add(taskMonitorData);
        }
    }

    /**
     * Stamps requestStart on the RequestData entry that pickElement selects from the global list;
     * nothing happens when the selection is null, for example before onRequestEnqueued has added
     * an entry. The business name serves only as the log key.
     */
    public static void onRequestStart(BaseLoadRequest loadRequest) {
        if (loadRequest == null) {
            return;
        }
        DDEventListener eventListener = loadRequest.getEventListener();
        if (eventListener != null) {
            final DDDMetricsEventListener curListener = (DDDMetricsEventListener) eventListener;
            long timestamp = System.currentTimeMillis();
            final String key = loadRequest.getBusiness();
            com.alibaba.fastjson.parser.f.logLoadEvent(key, "RequestStart-" + loadRequest, null);
            final DDDMonitorData.RequestData requestData = (DDDMonitorData.RequestData) SystemUtils2.pickElement(curListener.globalMonitorData.requestData);
            if (requestData != null) {
                requestData.requestStart = timestamp;
            }
        }
    }

    /**
     * Each call appends a new RequestData, so this hook must run before onRequestStart and
     * onRequestEnd for them to have an entry to stamp.
     */
    public static void onRequestEnqueued(BaseLoadRequest loadRequest) {
        if (loadRequest == null) {
            return;
        }
        final DDEventListener eventListener = loadRequest.getEventListener();
        if (eventListener != null) {
            final DDDMetricsEventListener curListener = (DDDMetricsEventListener) eventListener;
            long timestamp = System.currentTimeMillis();
            final String key = loadRequest.getBusiness();
            com.alibaba.fastjson.parser.f.logLoadEvent(key, "RequestEnqueued-" + loadRequest, null);
            DDDMonitorData.RequestData requestData = new DDDMonitorData.RequestData();
            requestData.requestEnqueued = timestamp;
            List<DDDMonitorData.RequestData> requestDataList = curListener.globalMonitorData.requestData;
            if (requestDataList == null) {
                requestDataList = new ArrayList<>();
                curListener.globalMonitorData.requestData = requestDataList;
            }
            requestDataList.add(requestData);

        }
    }

    /**
     * 为命中缓存的资源设置当前请求监控数据的副本
     */
    public static void onRequestResourceHitCache(BaseLoadRequest loadRequest, List<DDResource> ddResources) {
        if (loadRequest == null) {
            return;
        }
        final DDEventListener eventListener = loadRequest.getEventListener();
        if (eventListener != null) {
            final DDDMetricsEventListener curListener = (DDDMetricsEventListener) eventListener;
            long timestamp = System.currentTimeMillis();
            final String key = loadRequest.getBusiness();
            com.alibaba.fastjson.parser.f.logLoadEvent(key, "RequestResourceHitCache-" + loadRequest, null);
            final DDDMonitorData DDDMonitorData = curListener.globalMonitorData.copy();
            if (DDDMonitorData != null) {
                final DDDMonitorData.RequestData requestData = (DDDMonitorData.RequestData) SystemUtils2.pickElement(DDDMonitorData.requestData);
                if (requestData != null) {

                    requestData.requestEnd = timestamp;
                    for (DDResource resource : ddResources) {
                        if (resource != null) {
                            resource.setMonitorData(DDDMonitorData);
                        }
                    }

                }
            }
        }
    }

    public static void onRequestEnd(BaseLoadRequest loadRequest) {
        if (loadRequest == null) {
            return;
        }
        final DDEventListener eventListener = loadRequest.getEventListener();
        if (eventListener != null) {
            final DDDMetricsEventListener curListener = (DDDMetricsEventListener) eventListener;
            long timestamp = System.currentTimeMillis();
            final String key = loadRequest.getBusiness();
            com.alibaba.fastjson.parser.f.logLoadEvent(key, "onRequestEnd-" + loadRequest, null);
            // Updates the global record's entry, so per-bundle copies taken at enqueue time may
            // not reflect this end time.
            final DDDMonitorData.RequestData requestData = (DDDMonitorData.RequestData) SystemUtils2.pickElement(curListener.globalMonitorData.requestData);
            if (requestData != null) {
                requestData.requestEnd = timestamp;
            }

        }
    }

    //返回最后一个下载任务的监控数据
    @Nullable
    public static DDDMonitorData.DownloadTaskMonitorData getDownloadTaskData(DDDMonitorData downloadMonitorData) {
        // A null record yields null, which lets the event callbacks pass the result of a possibly
        // failed map lookup straight in.
        if (downloadMonitorData == null) {
            return null;
        }
        return (DDDMonitorData.DownloadTaskMonitorData) SystemUtils2.pickElement(downloadMonitorData.downloadTaskData);
    }

    /**
     * requestMonitorData must be non-null. requestCost is the selected RequestData's requestEnd
     * minus the first entry's requestEnqueued; for example, enqueued at 100 and ended at 350 gives
     * 250. downloadTaskCost is computed the same way from the task entries; for example, enqueued
     * at 1000 and ended at 1800 gives 800. Each cost field is left unchanged when its list yields
     * no entry.
     */
    public static void computeCosts(DDDMonitorData requestMonitorData) {
        final List<DDDMonitorData.RequestData> requestDataList = requestMonitorData.requestData;
        final DDDMonitorData.RequestData firstRequestData = (DDDMonitorData.RequestData) SystemUtils2.firstOrNull(requestDataList);
        final DDDMonitorData.RequestData lastRequestData = (DDDMonitorData.RequestData) SystemUtils2.pickElement(requestDataList);
        if (firstRequestData != null && lastRequestData != null) {
            requestMonitorData.requestCost =
                    lastRequestData.requestEnd - firstRequestData.requestEnqueued;
        }

        final List<DDDMonitorData.DownloadTaskMonitorData> downloadTaskDataList = requestMonitorData.downloadTaskData;
        final DDDMonitorData.DownloadTaskMonitorData firstDownloadTaskData = (DDDMonitorData.DownloadTaskMonitorData) SystemUtils2.firstOrNull(downloadTaskDataList);
        final DDDMonitorData.DownloadTaskMonitorData lastDownloadTaskData = (DDDMonitorData.DownloadTaskMonitorData) SystemUtils2.pickElement(downloadTaskDataList);
        if (firstDownloadTaskData != null && lastDownloadTaskData != null) {
            requestMonitorData.downloadTaskCost = lastDownloadTaskData.downloadTaskEnd -
                    firstDownloadTaskData.downloadTaskEnqueued;
        }
    }

}
