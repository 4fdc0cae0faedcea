/*
 * Serializes IoT data uploads on one looper thread. reportPeriod is a heartbeat tick: it picks the
 * links due on this tick, reads their unreported rows from the database and uploads them.
 * reportRealTime uploads the entities cached in IotDataBoard instead. Both paths group entities by
 * link id, cut them into batches, build a JSON payload (gzipped when the link is compressed) and
 * send it with Matrix.request. Request callbacks post back to this thread's handler, where they
 * update the per-tick state that checkReport uses to pause uploads. They then delete or clear the
 * successful entities and keep the failed ones for a later try. The thread must be started before
 * either public report method is called.
 */
package com.meituan.banma.matrix.base.link.handler;

import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.HandlerThread;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.IMatrix;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigReloadTask;
import com.meituan.banma.matrix.base.link.monitor.LinkMonitor;
import com.meituan.banma.matrix.base.link.report.LinkReporter;
import com.meituan.banma.matrix.base.link.request.ReportResult;
import com.meituan.banma.matrix.base.link.storage.IotDataBoard;
import com.meituan.banma.matrix.base.link.storage.IotDatabase;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.net.RetrofitService;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.base.utils.MatrixBoard;
import com.meituan.banma.matrix.config.MatrixConfig;
import com.meituan.banma.matrix.utils.CollectionUtils;
import com.meituan.banma.matrix.utils.DataCompressor;
import com.meituan.banma.matrix.utils.IotJson;
import com.sankuai.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IotReportThread extends HandlerThread {
    private final static String TAG = "IotReportThread";

    /**
     * Created lazily by getHandler. The callbacks use the field directly, which works because
     * reportInner only ever runs inside a runnable posted through getHandler.
     */
    private android.os.Handler handler;

    public IotReportThread(String name) {
        super(name);
    }

    /**
     * 正在发送的数据key
     */
    private Set<Long> onGoingIds = new HashSet<>();

    /**
     * linkType，上报周期配置 <linkType, 秒数>
     */
    private Map<String, Integer> linkTypeSeconds = new HashMap<>();
    /**
     * linkId，心跳上报配置 <linkId, 网络心跳周期次数>
     */
    private Map<Long, Integer> linkIdHeartIntervals = new HashMap<>();

    /**
     * 心跳数，每次心跳上报增加一个，用来定时算周期
     */
    private int heartCount = -1;

    /**
     * 心跳上报状况
     * 0-暂停上报，1-上报成功，2-默认值或上报请求失败
     */
    private List<Integer> heartReportState = new ArrayList<>();

    /**
     * When heartCount reaches this value it wraps to 0 and heartReportState is cleared. That keeps
     * the list index equal to heartCount and caps the list at 1000 entries.
     */
    private static final int MAX_HEART_COUNT = 1000;

    /**
     * getLooper waits until the looper is ready once the thread has started. If the thread was
     * never started it returns null, and building a Handler on it fails.
     */
    private android.os.Handler getHandler() {
        if (handler == null) {
            handler = new android.os.Handler(getLooper());
        }
        return handler;
    }

    /**
     * Only defers to HandlerThread; nothing extra is prepared here.
     */
    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
    }

    /**
     * Builds one JSON array of records. Each entity whose data is a JSON object adds one record,
     * and a JSON array adds one per element. Example: entity A holds {"x":1} and entity B holds
     * [{"x":2},{"x":3}]; the payload gets uploadId 0, 1 and 2, the map becomes {0:A.id, 1:B.id,
     * 2:B.id} and count is 3.
     */
    private Pair<String, Integer> getUploadData(List<DataEntity> entities, LinkInfo linkInfo, Map<Integer, Long> map) {
        if (linkInfo.isArrayData()) {
            return getUploadArrayData(entities, linkInfo, map);
        }
        JsonParser parser = new JsonParser();
        List<JsonObject> jsonObjects = new ArrayList<>();
        int count = 0;
        for (DataEntity entity : entities) {
            try {
                JsonElement element = parser.parse(entity.getData());
                if (element.isJsonObject()) {
                    count++;
                    addParam(jsonObjects, element, entity, map);
                } else if (element.isJsonArray()) {
                    for (JsonElement jsonElement : element.getAsJsonArray()) {
                        count++;
                        addParam(jsonObjects, jsonElement, entity, map);
                    }
                }
            } catch (Exception e) {
                LogUtils.et(TAG, new Throwable("Illegal dataentity"));
            }
        }
        String jsonStr = IotJson.gson().toJson(jsonObjects);
        if (linkInfo.isCompressed()) {
            jsonStr = DataCompressor.compressForGzip(jsonStr);
        }
        // The count travels with the payload so the success callback can subtract the server's
        // fail list from it.
        return new Pair<>(jsonStr, count);
    }

    /**
     * Builds a column-wise payload. The keys come only from the first entity's object. Every
     * entity then appends its value for each key, and Gson stores an absent key as JSON null. Each
     * column is written as a JSON string property. Example: {"a":1,"b":2} and {"a":3} give
     * {"a":"[1,3]","b":"[2,null]","reportTime":…}.
     */
    private Pair<String, Integer> getUploadArrayData(List<DataEntity> entities, LinkInfo linkInfo, Map<Integer, Long> map) {
        JsonParser parser = new JsonParser();
        if (entities != null && entities.size() > 0) {
            Map<String, JsonArray> arrays = new HashMap<>();
            JsonElement firstElement;
            try {
                firstElement = parser.parse(entities.get(0).getData());
            } catch (Exception e) {
                LogUtils.et(TAG, new Throwable("Illegal dataentity"));
                // If the first entity cannot be parsed, no keys are collected and the payload
                // carries only reportTime.
                firstElement = JsonNull.INSTANCE;
            }
            if (firstElement.isJsonObject()) {
                Set<Map.Entry<String, JsonElement>> entrySet = firstElement.getAsJsonObject().entrySet();
                for (Map.Entry<String, JsonElement> entry : entrySet) {
                    String key = entry.getKey();
                    if (!arrays.containsKey(key)) {
                        arrays.put(key, new JsonArray());
                    }
                }
            }

            for (DataEntity entity : entities) {
                JsonElement element;
                try {
                    element = parser.parse(entity.getData());
                } catch (Exception e) {
                    LogUtils.et(TAG, new Throwable("Illegal dataentity"));
                    // Unparsable entities add nothing to the columns but are still counted in
                    // entities.size() below.
                    continue;
                }
                if (element.isJsonObject()) {
                    Set<String> keySet = arrays.keySet();
                    for (String key : keySet) {
                        JsonElement jsonElement = element.getAsJsonObject().get(key);
                        JsonArray array = arrays.get(key);
                        array.add(jsonElement);
                    }
                }
            }
            JsonObject object = new JsonObject();
            Set<String> keySet = arrays.keySet();
            for (String key : keySet) {
                object.addProperty(key, IotJson.gson().toJson(arrays.get(key)));
            }
            // reportTime is in whole seconds. The map argument is not filled here, so a fail list
            // from the server maps to no ids for array-data links.
            object.addProperty("reportTime", AppClock.currentTimeMillis() / 1000);
            String jsonStr = IotJson.gson().toJson(object);
            if (linkInfo.isCompressed()) {
                jsonStr = DataCompressor.compressForGzip(jsonStr);
            }
            return new Pair<>(jsonStr, entities.size());
        }
        // A null or empty list yields an empty payload and a count of zero.
        return new Pair<>("", 0);
    }

    /**
     * uploadId is the record's zero-based position in the payload, read before it is appended. The
     * map then ties that position back to the source entity id so server fail indices can be
     * resolved. Non-object elements are dropped, and the parsed object is modified in place.
     */
    private void addParam(List<JsonObject> jsonObjects, JsonElement jsonObject, DataEntity entity, Map<Integer, Long> map) {
        if (jsonObject.isJsonObject()) {
            JsonObject param = jsonObject.getAsJsonObject();
            int size = jsonObjects.size();
            param.addProperty("uploadId", size);
            param.addProperty("reportTime", AppClock.currentTimeMillis() / 1000);
            jsonObjects.add(param);
            map.put(size, entity.getId());
        }
    }

    /**
     * Real-time path: entities come from the in-memory board, and isTimer is false, so no
     * in-flight tracking is done.
     */
    private void reportRealTimeData() {
        List<DataEntity> entities = IotDataBoard.getInstance().entities();
        MatrixLog.d(TAG, " start reportRealTimeData");
        reportData(entities, false);
    }

    /**
     * Timer path: only links due on this tick are read, and each query is capped at
     * IOT_LINK_READ_UNREPORT_DATA_LIMIT rows.
     */
    private void report() {
        MatrixLog.d(TAG, "report offline cache data");

        List<Long> lingIds = getLinkIdList2Report();
        if (lingIds.size() > 0) {
            // 读取所有需要上报的linkId的离线数据
            Long[] linkIds = new Long[lingIds.size()];
            lingIds.toArray(linkIds);

            try {
                List<DataEntity> entities = IotDatabase.getInstance().iotDao().queryUnreportDataByLinkIds(linkIds, MatrixConfig.IOT_LINK_READ_UNREPORT_DATA_LIMIT);
                reportData(entities, true);
            } catch (SQLiteDatabaseCorruptException e) {
                LogUtils.et(TAG, e);
                // A corrupt database resets the database singleton. Other errors are only logged,
                // and the tick's state stays 2.
                IotDatabase.resetInstance();
            } catch (Throwable e) {
                LogUtils.et(TAG, e);
            }
        }
    }

    /**
     * Each tick runs on the looper. heartCount starts at -1, so the first tick is 0. A state of 2
     * is appended for the tick so that index heartCount refers to it, and the request callbacks
     * later overwrite it. With IOT_LINK_OPT_SWITCH at 1 and checkReport false, the tick is marked
     * 0 (paused) and a pause metric is sent; otherwise the tick reports.
     */
    public void reportPeriod() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                heartCount++;
                if (heartCount >= MAX_HEART_COUNT) {
                    // 心跳到顶，从头开始计数
                    heartCount = 0;
                    heartReportState.clear();
                }
                heartReportState.add(2);
                if (MatrixConfig.IOT_LINK_OPT_SWITCH == 1 && !checkReport()) {
                    // 暂停上报
                    heartReportState.set(heartCount, 0);
                    // 记录暂停心跳+1
                    LinkMonitor.getInstance().report("iotLinkPauseTime", null, 1);
                } else {
                    // 继续上报
                    report();
                }
            }
        });
    }

    /**
     * Looks back over past ticks, excluding the current one. Example: expired=3, pauseTime=2,
     * heartCount=5. The loop checks ticks 4, 3 and 2, and any 1 means report. Zeros are counted
     * only at ticks 4 and 3, so reporting resumes only when both were paused. Any other case
     * pauses. The early return keeps every index at or above zero.
     */
    private boolean checkReport() {
        // 失效时间（心跳次数）
        int expired = MatrixConfig.IOT_LINK_FAIL_TIME;
        // 暂停发送（心跳次数）
        int pauseTime = MatrixConfig.IOT_LINK_PAUSE_TIME;
        // 心跳数不足以回溯时，直接上报
        if (heartCount < expired || heartCount < pauseTime) {
            return true;
        }
        // 回溯之前的心跳上报状况
        int upperLimit = heartCount - 1;
        int failCount = 0;
        for (int i = upperLimit; i >= this.heartCount - expired || i >= this.heartCount - pauseTime; i--) {
            if (heartReportState.get(i) == 1) {
                // 上报成功过，继续上报
                return true;
            }
            if (heartReportState.get(i) == 0 && i >= this.heartCount - pauseTime) {
                failCount++;
            }
        }

        // 已连续暂停pauseTime次则恢复上报，否则暂停
        return failCount == pauseTime;
    }

    private List<Long> getLinkIdList2Report() {
        List<Long> linkIds = new ArrayList<>();
        List<LinkInfo> linkInfos = LinkReporter.getInstance().getAllLinkInfos();
        // 默认最小传递间隔单位为60s, 为了计算上报次数
        int logStepInterval = (int) (LinkReporter.getReportHeartBeatInterval() / 1000L);

        // The step is the heartbeat interval in seconds, never below 60.
        if (logStepInterval <= 60) {
            logStepInterval = 60;
        }
        for (LinkInfo linkInfo : linkInfos) {
            // The tick interval is computed once per link id and cached. A later
            // setLinkReportInterval call therefore does not change links already seen.
            if (!linkIdHeartIntervals.containsKey(linkInfo.getId())) {
                // 如果没有配置中央配置的传递时间，则使用默认时间
                int seconds = LinkReporter.DEFAULT_REPORT_INTERVAL;
                if (linkTypeSeconds.containsKey(linkInfo.getLinkType())) {
                    // 如果有中央配置时间，则使用中央下发时间
                    seconds = linkTypeSeconds.get(linkInfo.getLinkType());
                }
                // Example: with a 120-second interval and a 60-second step the count is 2, so the
                // link is due when (heartCount+1)%2==0, that is on ticks 1, 3, 5 and so on. A
                // 30-second interval gives 0, which is raised to 1, so the link is due on every
                // tick.
                int count = seconds / logStepInterval;
                if (count < 1) {
                    count = 1;
                }
                linkIdHeartIntervals.put(linkInfo.getId(), count);
            }

            if ((heartCount + 1) % linkIdHeartIntervals.get(linkInfo.getId()) != 0) {
                continue;
            }
            linkIds.add(linkInfo.getId());
        }
        return linkIds;
    }

    /**
     * Groups entities by link id. On the timer path, ids already in flight are skipped and new
     * ones are marked in onGoingIds, so overlapping ticks never send a row twice. On the real-time
     * path, each entity's id is overwritten with a running index from 0 across this whole call.
     */
    private void reportData(List<DataEntity> entities, final boolean isTimer) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        Map<Long, List<DataEntity>> linkListHashMap = new HashMap<>();
        // keys is a live view of the map, so it sees links added inside the loop.
        Set<Long> keys = linkListHashMap.keySet();
        int i = 0;
        for (DataEntity entity : entities) {
            if (isTimer && onGoingIds.contains(entity.getId())) {
                // 定时任务，已经在队列正在上报的数据不再次插入上报
                continue;
            }
            if (!keys.contains(entity.getLinkId())) {
                List<DataEntity> list = new ArrayList<>();
                linkListHashMap.put(entity.getLinkId(), list);
            }
            linkListHashMap.get(entity.getLinkId()).add(entity);
            if (isTimer) {
                onGoingIds.add(entity.getId());
            } else {
                entity.setId(i);
                i++;
            }
        }

        keys = linkListHashMap.keySet();
        for (Long key : keys) {
            final LinkInfo linkInfo = LinkReporter.getInstance().getInfoById(key);
            // Entities whose link is no longer known to LinkReporter are not sent.
            if (linkInfo == null) {
                continue;
            }
            // Each link's list is sent in batches of at most IOT_LINK_PERIOD_MAX_BATCH entities,
            // one request per batch.
            List<List<DataEntity>> partition = CollectionUtils.partition(linkListHashMap.get(key), MatrixConfig.IOT_LINK_PERIOD_MAX_BATCH);
            for (List<DataEntity> dataEntities : partition) {
                reportInner(dataEntities, linkInfo, isTimer);
            }
        }
    }

    private void reportInner(final List<DataEntity> entities, final LinkInfo linkInfo, final boolean isTimer) {
        final Map<Integer, Long> dataMap = new HashMap<>();
        final Pair<String, Integer> uploadData = getUploadData(DataEntity.reportEntity(entities), linkInfo, dataMap);
        String jsonData = uploadData.first;
        long version = MatrixBoard.getInstance().getLong("key_iot_scene_config_version", 0L);
        // A non-numeric link type parses to -1, and the raw string is then sent as type. Example
        // with appId 5: "1000012" gives bType 12, so drainage is 1 and type is 5012, while "7"
        // gives drainage 0 and type 5007.
        int type = NumberUtils.parseInt(linkInfo.getLinkType(), -1);
        int link = type < 0 ? type : linkType(type);
        int bType = type - 1000000;
        Map params = RetrofitService.getInstance().getDefaultParams();
        params.put("uploadList", jsonData);
        params.put("reportTimestamp", String.valueOf(AppClock.currentTimeMillis() / 1000));
        // isCompress is 1 for a gzipped payload and 2 otherwise.
        params.put("isCompress", linkInfo.isCompressed() ? String.valueOf(1) : String.valueOf(2));
        params.put("drainage", bType > 0 ? 1 : 0);
        params.put("sceneVersion", String.valueOf(version));
        params.put("type", link > 0 ? String.valueOf(link) : linkInfo.getLinkType());

        Matrix.getInstance().request(linkInfo.getRelativeUrl(), params, new IMatrix.RequestCallback() {
            @Override
            public void onSuccess(int code, String status, String body) {
                onRequestSuccess(code, status, body);
            }

            @Override
            public void onFail(int code, String status, String body) {
                // These three codes are handled by the success path, so the response body decides
                // which entities are kept.
                if (code != 150101
                        && code != 150102
                        && code != 150106) {
                    // 非以上错误码，走失败逻辑
                    onRequestFailed();
                } else {
                    // 以上错误码，按成功逻辑处理
                    onRequestSuccess(code, status, body);
                }
            }

            // Runs on the looper. If the tick that is current when the runnable runs was marked
            // paused, it is reset to 2. The in-flight marks are released, but nothing is deleted,
            // so the rows stay for a later tick.
            public void onRequestFailed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 失败了，取消暂停计数统计
                        if (heartCount >= 0 && heartCount < heartReportState.size() && heartReportState.get(heartCount) == 0) {
                            heartReportState.set(heartCount, 2);
                        }
                        if (isTimer) {
                            unMarkOnGoing(entities);
                        } else {
                            IotDataBoard.getInstance().unMarkReporting(entities);
                        }
                    }
                });
            }

            // A body that does not parse into ReportResult is handled as a failure. Otherwise, on
            // the looper, the current tick is marked 1, the in-flight marks are released and the
            // fail uploadIds are mapped to entity ids through dataMap. Example: 5 records with
            // failList [1,3] report 3 successes and keep the entities at dataMap 1 and 3.
            public void onRequestSuccess(int code, String status, String body) {
                ReportResult reportResult = IotJson.fromJson(body, ReportResult.class);
                if (reportResult == null) {
                    onRequestFailed();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (heartCount >= 0 && heartCount < heartReportState.size()) {
                            heartReportState.set(heartCount, 1);
                        }
                        if (isTimer) {
                            unMarkOnGoing(entities);
                        } else {
                            IotDataBoard.getInstance().unMarkReporting(entities);
                        }
                        List<Long> failList = new ArrayList<>();
                        if (reportResult != null && reportResult.getFailList() != null) {
                            for (long f : reportResult.getFailList()) {
                                if (dataMap.containsKey((int) f)) {
                                    failList.add(dataMap.get((int) f));
                                }
                            }
                            int success = uploadData.second - reportResult.getFailList().size();
                            LinkMonitor.getInstance().reportSuccessMonitor(linkInfo.getLinkType(), success);
                        } else {
                            LinkMonitor.getInstance().reportSuccessMonitor(linkInfo.getLinkType(), uploadData.second);
                        }
                        updateSuccessNew(entities, failList, isTimer);
                    }
                });
                // The scene config reload runs on the callback's thread, not on the looper.
                SceneConfigReloadTask.getInstance().loadSceneConfig(reportResult.getSceneVersion());
            }
        });
    }

    /**
     * Removing these ids lets a later tick pick up any rows that were not deleted.
     */
    private void unMarkOnGoing(List<DataEntity> entities) {
        for (DataEntity entity : entities) {
            onGoingIds.remove(entity.getId());
        }
    }


    /**
     * 用update将成功的数据标记为已上报
     */
    private void updateSuccess(List<DataEntity> dataEntities, List<Long> fularIds, boolean isTimer) {
        if (isTimer) {
            for (DataEntity entity : dataEntities) {
                if (fularIds != null && fularIds.contains(entity.getId())) {
                    // 跳过失败的
                    continue;
                }
                entity.setStatus(1);
            }
            IotDatabase.getInstance().iotDao().update(dataEntities);
        }
    }

    /**
     * 直接删除,只留失败的
     */
    private void updateSuccessNew(List<DataEntity> dataEntities, List<Long> failIds, boolean isTimer) {
        // Every entity whose id is not in failIds counts as a success. On the timer path successes
        // are deleted from the database, and on the real-time path they are cleared from the
        // board. Errors are only logged, so the rows remain.
        List<DataEntity> successEntities = new ArrayList<>();
        if (failIds != null && failIds.size() > 0) {
            // 筛选出所有状态是上报成功的
            for (DataEntity entity : dataEntities) {
                if (!failIds.contains(entity.getId())) {
                    successEntities.add(entity);
                }
            }
        } else {
            // 没有失败的，全是成功的
            successEntities.addAll(dataEntities);
        }
        if (successEntities.size() == 0) {
            return;
        }
        try {
            if (isTimer) {
                IotDatabase.getInstance().iotDao().deleteEntities(successEntities);
            } else {
                // clear缓存
                IotDataBoard.getInstance().clearEntities(successEntities);
            }
        } catch (Throwable e) {
            MatrixLog.et(TAG, e);
        }
    }

    /**
     * Stored per link type, in seconds, and read only when a link's tick count is first computed
     * in getLinkIdList2Report.
     */
    public void setLinkReportInterval(String linkType, int intervalSeconds) {
        linkTypeSeconds.put(linkType, intervalSeconds);
    }

    /**
     * Removes the 1000000 offset when present and prefixes the app id. Example with appId 5:
     * 1000012 gives 5012, and 7 gives 5007.
     */
    private int linkType(int cType) {
        if (cType > 1000000) {
            cType = cType - 1000000;
        }
        int type = Matrix.getInstance().config().appId() * 1000 + cType;
        return type;
    }

    /**
     * 紧急实时数据上报
     */
    public void reportRealTime() {
        // Posting to the looper runs real-time uploads one after another with the heartbeat ticks,
        // on the same thread that owns the shared state.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                reportRealTimeData();
            }
        });
    }
}
