/*
 * Keeps, for each task id, a JSON list of the courier's calls to the customer in
 * CourierCipStorage. It also keeps one shared JSON map, under AllCallHistoryTaskId, from task id
 * to the server time of the latest call. addContactCustomerPhoneRecord reads the task's list,
 * trims it, appends the record and writes it back. It then refreshes the task's timestamp in the
 * shared map and reports a count metric. clearExpiredContactHistory runs through ThreadUtils2 and
 * drops tasks whose timestamp is over two days old, along with their lists. Both writers of the
 * shared map hold the class lock, so their read-modify-write cycles on it never interleave.
 */
package com.sankuai.sailor.homepage.api.model;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.StringAndListSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.api.bean.ContactHistoryRecord;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 骑手联系用户的通话记录（用于填写通话追单）
 */
public final class ContactHistoryModel {
    private static final String TAG = "ContactHistoryModel";
    /**
     * A blank task id returns at once, so nothing is stored or reported for it. A stored list that
     * is missing or cannot be parsed is replaced by a new empty ArrayList, so the new record is
     * still saved.
     */
    public static void addContactCustomerPhoneRecord(final String taskId, ContactHistoryRecord record) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }

        SailorUtils.logWarnWithTagCopy(TAG, "addContactCustomerPhoneRecord " + taskId + ": " + record);
        List<ContactHistoryRecord> records = Collections.emptyList();
        if (!TextUtils.isEmpty(taskId)) {
            // Returns "[]" when nothing is stored yet, which parses to an empty list.
            String callHistoryJson = getContactHistoryJson(taskId);
            SailorUtils.logWarnWithTagCopy(TAG, "getContactCustomerPhoneRecords " + taskId + ": " + callHistoryJson);
            try {
                records = GsonUtils.newGson().fromJson(callHistoryJson, new CallHistoryListType().getType());
                // Gson returns null for blank input, so an empty ArrayList is put in its place
                // before the add.
                if (records == null) {
                    records = new ArrayList<>();
                }
            } catch (JsonSyntaxException e) {
                SailorUtils.logWarnWithTagCopy(TAG, "getContactCustomerPhoneRecords JsonSyntaxException: " + Log.getStackTraceString(e));
                records = new ArrayList<>();
            }
        }

        // Only one entry is dropped, and only when the list is already over the limit. With the
        // default of 20, a list of 21 drops its oldest entry to reach 20, then grows back to 21
        // after the add. Lists therefore settle at the limit plus one.
        int maxCountForEachTaskIdCallHistory = CourierConfig.getInstance().getInt(20, "maxCountForEachTaskIdCallHistory");
        if (records.size() > maxCountForEachTaskIdCallHistory) {
            SailorUtils.logWarnWithTagCopy(TAG, "addContactCustomerPhoneRecord " + taskId + ": over maxCount " + maxCountForEachTaskIdCallHistory + ", remove first record");
            records.remove(0);
        }

        // Appends at the end, so index 0 holds the oldest record, and that is the one trimmed.
        records.add(record);

        // 更新通话记录，并记录新的电话追单任务id
        if (!TextUtils.isEmpty(taskId)) {
            String key = StringAndListSteps.concat("CallCustomerHistory_", taskId);
            Gson gson = GsonUtils.newGson();
            String json = gson.toJson(records);
            CourierCipStorage.getInstance().put(key, json);

            if (!TextUtils.isEmpty(taskId)) {
                    SailorUtils.logWarnWithTagCopy(TAG, "updateAllContactHistoryTasks " + taskId);
                // 记录该任务最近一次通话时间，用于过期清理
                synchronized (ContactHistoryModel.class) {
                // The shared map is read, updated and written back inside the same class lock that
                // clearExpiredContactHistory takes. This stops a concurrent cleanup from
                // overwriting this task's fresh timestamp with a stale copy.
                String allTasksJson = CourierCipStorage.getInstance().getString("AllCallHistoryTaskId", "{}");
                try {
                    Gson gsonParse = GsonUtils.newGson();
                    Type type = new TaskIdMapType().getType();
                    Map<String, String> allTasksMap = gsonParse.fromJson(allTasksJson, type);
                    if (allTasksMap == null) {
                        allTasksMap = new HashMap<>();
                    }
                    // Timestamps are stored as decimal strings of server-clock milliseconds, which
                    // clearExpiredContactHistory parses back with Long.parseLong.
                    allTasksMap.put(taskId, String.valueOf(ServerClock.currentTimeMillis()));
                    CourierCipStorage.getInstance().put("AllCallHistoryTaskId", GsonUtils.newGson().toJson(allTasksMap));
                } catch (JsonSyntaxException e) {
                    SailorUtils.logWarnWithTagCopy(TAG, "updateAllContactHistoryTasks JsonSyntaxException: " + Log.getStackTraceString(e));
                }
                }
            }
        }

        // The metric tags fix call_initiator to rider and take the courier id from
        // CourierManageModel.
        HashMap<String, String> tags = new HashMap();
        tags.put("task_id",taskId);
        tags.put("call_time",String.valueOf(record.callTime));
        tags.put("call_method",String.valueOf(record.callChannel));
        tags.put("call_initiator","rider");
        tags.put("call_entry",record.callEntry);
        tags.put("rider_id",String.valueOf(CourierManageModel.getInstance().getCourierId()));
        CourierMonitor.getInstance().reportCount("sailorContactCustomerRecord", tags);
    }

    @NonNull
    public static String getContactHistoryJson(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return "[]";
        }

        String key = StringAndListSteps.concat("CallCustomerHistory_", taskId);
        return CourierCipStorage.getInstance().getString(key, "[]");
    }

    public static void clearExpiredContactHistory() {
        // Only schedules the cleanup and returns; the caller does not wait for it to finish.
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                 // 获取所有通话任务的时间戳
                synchronized (ContactHistoryModel.class) {
                // Holding the class lock across the read, prune and write keeps
                // addContactCustomerPhoneRecord from adding a timestamp that this pass would then
                // overwrite.
                String allTasksJson = CourierCipStorage.getInstance().getString("AllCallHistoryTaskId", "{}");
                try {
                    Gson gson = GsonUtils.newGson();
                    Type type = new ExpiredTaskMapType().getType();
                    Map<String, String> allTasksMap = gson.fromJson(allTasksJson, type);
                    // A null map comes from a blank stored value and means there is nothing to
                    // prune, so storage is left untouched.
                    if (allTasksMap == null) {
                        return;
                    }

                    SailorUtils.logWarnWithTagCopy(TAG, "clearExpiredContactHistory before clear, allTasksMap size: " + allTasksMap.size());

                    long currentTime = ServerClock.currentTimeMillis();
                    Iterator<Map.Entry<String, String>> iterator = allTasksMap.entrySet().iterator();

                    // 遍历所有通话任务id，删除过期的通话任务相关的数据
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        // 如果任务超过两天未通话
                        if (currentTime - Long.parseLong(entry.getValue()) > 172800000L) {
                            String taskId = entry.getKey();
                            SailorUtils.logWarnWithTagCopy(TAG, "clearExpiredContactHistory removing expired taskId: " + taskId);

                            // Removing through the iterator keeps the walk over the entry set
                            // valid without a ConcurrentModificationException.
                            iterator.remove();
                            String callHistoryKey = "CallCustomerHistory_" + taskId;
                            // Deletes the task's call list from the underlying storage right away;
                            // the pruned map is saved only after the loop.
                            CourierCipStorage.getInstance().getStorage().remove(callHistoryKey);
                        }
                    }

                    SailorUtils.logWarnWithTagCopy(TAG, "clearExpiredContactHistory after clear, allTasksMap size: " + allTasksMap.size());
                    // 更新所有通话任务的时间戳
                    CourierCipStorage.getInstance().put("AllCallHistoryTaskId", GsonUtils.newGson().toJson(allTasksMap));

                } catch (JsonSyntaxException | NumberFormatException e) {
                    SailorUtils.logWarnWithTagCopy(TAG, "clearExpiredContactHistory Exception: " + Log.getStackTraceString(e));
                }
                }
            }
        });
    }
}
