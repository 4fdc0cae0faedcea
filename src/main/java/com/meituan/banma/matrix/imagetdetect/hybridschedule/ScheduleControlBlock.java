/*
 * Carries one video's scheduling task: input fields describe the video and its key frames, and
 * output fields record what scheduling did. recordSchedule marks the task handled, appends to the
 * history and writes the whole block as JSON to ScheduleBoard under videoId. Detect and
 * pre-process results are kept in transient fields and stored separately in MatrixBoard, under
 * videoId and videoId + "_pre_process". The junctionBean entry of ext is parsed once into a
 * JsonObject cache; the update methods edit that cache and then write it back into ext, so ext
 * reflects changes only after they run. Equality and hashing use videoId alone.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.base.utils.MatrixBoard;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Keep
public class ScheduleControlBlock {
    private static final String TAG = "ScheduleControlBlock";
    public static final String HYBRID_KEY_JUNCTION_BEAN = "junctionBean";
    public static final String KEY_TRACE_SEGMENT_SEQ = "key_trace_segment";

    //  ================= input=================
    public String videoId;
    public String[] path;
    public int scheduleType;
    public double size;
    /**
     * expired() compares this against the current time in whole epoch minutes, so it must hold an
     * absolute minute timestamp, not a duration.
     */
    public long slaExpireTime;    //SLA超时时间，单位min
    public long scheduleExpireTime;
    public double fps;
    public long collectTime; //采集时间

    /**
     * Set by recordSchedule from collectTime in epoch milliseconds and truncated to seconds: a
     * collectTime 90,500 ms before now gives 90.
     */
    public long scheduleConsumeTime; //（每次处理完成）调度耗时,单位s
    public String keyFrameZipPath;  //压缩文件的本地相对路径
    public String keyFrameS3;       //压缩文件的s3路径
    public int fenceType; //电子围栏类型
    public double keyFrameZipSize; //KB,取整
    public int keyFrameNum; //压缩包中的关键帧数量
    public int slaTime; //标识任务SLA,单位min
    public String originPath; //视频原始路径
    public double originSize;  //视频原始大小，单位kb
    public String dk;
    public String edk;
    public List<List<Integer>> keyFrame; //关键帧位置及数量

    // =======================output==================
    public volatile int scheduleState; //调度状态 2-已处理
    public int scheduleResult;
    public String algoResult;
    public List<int[]> historyScheduleResult; //调度历史结果
    // 每项为 {scheduleType, scheduleResult}
    public int scheduleTimes;
    /**
     * recordSchedule with a non-null argument and updateExtJunctionBean use this map without a
     * null check, so it must be set before they run.
     */
    public Map<String, Object> ext;  //扩展

    /**
     * Null means not yet parsed or the parse failed, so getExtJunctionBean tries again on the next
     * call.
     */
    public transient JsonObject extJunctionBean = null;  //ext中junctionBean的缓存

    /**
     * These are in-memory copies only; the lasting copies live in MatrixBoard and the getters
     * reload them lazily.
     */
    public transient String matrixDetectResult;
    public transient String matrixPreProcessResult;

    public int timesOfDay;

    public void recordSchedule(int scheduleResult, Map<String, Object> ext) {
        this.scheduleState = 2;
        this.scheduleResult = scheduleResult;
        if (ext != null) {
            this.ext.putAll(ext);
        }
        if (this.historyScheduleResult == null) {
            this.historyScheduleResult = new ArrayList<>();
        }
        // Pairs the result with the scheduleType current at this call, so the history shows which
        // type produced each result.
        int[] singleResult = new int[]{this.scheduleType, this.scheduleResult};
        this.historyScheduleResult.add(singleResult);
        this.scheduleConsumeTime = (AppClock.currentTimeMillis() - this.collectTime) / 1000;
        saveToBoard(); //保存到board
    }


    public void saveToBoard() {
        // Without a videoId there is no board key, so nothing is saved.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        ScheduleBoard.getInstance().board.putString(videoId, IotJson.toJson(this));
    }

    /**
     * Clears all three persisted entries: the block itself and both MatrixBoard results.
     */
    public void deleteFromBoard() {
        ScheduleBoard.getInstance().board.remove(videoId);
        cleanMatrixDetectResult();
        cleanMatrixPreProcessResult();
    }

    public boolean expired() {
        // Integer division floors to whole minutes, e.g. 179,999 ms gives 2, so the task counts as
        // expired only from the start of the stored minute.
        long nowTime = AppClock.currentTimeMillis() / 60 / 1000;
        return nowTime >= slaExpireTime;
    }

    public void saveMatrixDetectResult(String matrixDetectResult) {
        this.matrixDetectResult = matrixDetectResult;
        MatrixBoard.getInstance().save(videoId, matrixDetectResult);
    }

    public void saveMatrixPreProcessResult(String matrixPreProcessResult) {
        this.matrixPreProcessResult = matrixPreProcessResult;
        MatrixBoard.getInstance().save(videoId + "_pre_process", matrixPreProcessResult);
    }

    public void cleanMatrixDetectResult() {
        MatrixBoard.getInstance().remove(videoId);
    }

    public void cleanMatrixPreProcessResult() {
        MatrixBoard.getInstance().remove(videoId + "_pre_process");
    }

    public String getMatrixDetectResult() {
        // An empty cached value triggers a board read with "" as the default, so a result that was
        // never saved is read again on every call.
        if (TextUtils.isEmpty(this.matrixDetectResult)) {
            this.matrixDetectResult = MatrixBoard.getInstance().getString(videoId, "");
        }
        return this.matrixDetectResult;
    }

    public String getMatrixPreProcessResult() {
        if (TextUtils.isEmpty(this.matrixPreProcessResult)) {
            this.matrixPreProcessResult = MatrixBoard.getInstance().getString(videoId + "_pre_process", "");
        }
        return this.matrixPreProcessResult;
    }

    public JsonObject getExtJunctionBean() {
        if (extJunctionBean == null) {
            try {
                // Serializing and re-parsing turns whatever ext holds under this key, map or
                // JsonObject, into a JsonObject. A non-object value or a null ext throws; the
                // error is logged and the cache stays null.
                String jsonStr = IotJson.toJson(ext.get(HYBRID_KEY_JUNCTION_BEAN));
                if (!TextUtils.isEmpty(jsonStr)) {
                    JsonElement jsonElement = IotJson.parse(jsonStr);
                    if (jsonElement != null) {
                        extJunctionBean = jsonElement.getAsJsonObject();
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, Log.getStackTraceString(e));
            }
        }
        return extJunctionBean;
    }

    public void updateExtJunctionBean() {
        if (extJunctionBean == null) {
            return;
        }
        // Stores the cached JsonObject itself in ext, replacing whatever form the entry had
        // before.
        ext.put(HYBRID_KEY_JUNCTION_BEAN, extJunctionBean);
    }

    private JsonElement getExtraData(JsonObject jsonObject, String key) {
        JsonElement value = null;
        // A null object, an empty key or an absent key all yield null.
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            if (jsonObject.has(key)) {
                value = jsonObject.get(key);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
        return value;
    }

    public JsonObject getExtraDataAsJsonObject(JsonObject jsonObject, String key) {
        try {
            JsonElement jsonElement = getExtraData(jsonObject, key);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                return jsonElement.getAsJsonObject();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    public String getExtraDataAsString(JsonObject jsonObject, String key) {
        try {
            JsonElement jsonElement = getExtraData(jsonObject, key);
            if (jsonElement != null) {
                // Returns the element's JSON text rather than its raw value; a missing key yields
                // an empty string.
                return IotJson.toJson(jsonElement);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
        return "";
    }

    /**
     * value is parsed as JSON, so the text must be valid JSON to be stored. When parsing yields
     * null the key is left as it was; otherwise add replaces any existing entry.
     */
    public void updateExtraData(String key, String value) {
        this.extJunctionBean = getExtJunctionBean();
        if (extJunctionBean == null || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            JsonElement jsonElement = IotJson.parse(value);
            if (jsonElement != null) {
                extJunctionBean.add(key, jsonElement);
            }
            updateExtJunctionBean();
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Only edits a sub-object that already exists under key; a missing or non-object entry is left
     * alone and nothing is created.
     */
    public void updateExtraSubData(String key, String subKey, String value) {
        this.extJunctionBean = getExtJunctionBean();
        if (extJunctionBean == null || TextUtils.isEmpty(key)) {
            return;
        }
        JsonObject subExtraObj = getExtraDataAsJsonObject(extJunctionBean, key);
        if (subExtraObj == null) {
            return;
        }
        try {
            JsonElement jsonElement = IotJson.parse(value);
            if (jsonElement != null) {
                subExtraObj.add(subKey, jsonElement);
                extJunctionBean.add(key, subExtraObj);
            }
            updateExtJunctionBean();
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScheduleControlBlock that = (ScheduleControlBlock) o;
        // Two blocks for the same video compare equal whatever their state, so collections keep
        // one block per video.
        return Objects.equals(this.videoId, that.videoId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(videoId);
    }
}
