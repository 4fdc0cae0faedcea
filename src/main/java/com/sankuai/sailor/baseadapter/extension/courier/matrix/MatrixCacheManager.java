/*
 * Keeps two per-courier status histories, task status changes and online status changes, as JSON
 * lists in CacheManager, and trims entries that are 48 hours old or older. Each update runs under
 * the class lock as load, filter out expired items, append one new item, save. Concurrent updates
 * therefore do not lose each other's entries. clearExpiredCache repeats the load, filter and save
 * for both lists on a background thread under the same lock. Keys come from buildCacheKey, so
 * changing the stored courier id changes which lists are read and written.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import android.text.TextUtils;
import android.util.Log;

import androidx.camera.video.BuilderAndListSteps;

import com.dianping.codelog.Utils.SLLogger;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.time.ServerClock;
import com.meituan.banma.matrix.iotengine.cache.CacheManager;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.bean.OnlineStatusCacheItem;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.bean.TaskStatusCacheItem;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.obdarel.sdk.pri_mini.BridgeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class MatrixCacheManager {
    public static MatrixCacheManager instance;

    // cache keys are scoped by the current courier id
    public static String buildCacheKey(String prefix) {
        StringBuilder key = BuilderAndListSteps.builderOf(prefix);
        // The courier id comes from CourierCipStorage. When none is stored, the empty default is
        // appended, so the key then depends on the prefix alone.
        String courierId = CourierCipStorage.getInstance().getString("courier_id", "");
        key.append(courierId);
        return key.toString();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance and make a single
     * logout subscription through BridgeUtils.
     */
    public static synchronized MatrixCacheManager getInstance() {
        if (instance == null) {
            MatrixCacheManager manager = new MatrixCacheManager();
            LoginManager.getInstance().observeLogout().subscribe(new BridgeUtils(manager));
            instance = manager;
        }
        return instance;
    }

    public static List<TaskStatusCacheItem> loadTaskStatusList() {
        String key = buildCacheKey("orderStatusInfo_");
        String[] defVal = {"[]"};
        // A missing entry yields the "[]" default, which parses to an empty list.
        String json = CacheManager.getInstance().get(key, defVal[0]);
        List<TaskStatusCacheItem> list;
        try {
            Type type = new TypeToken<List<TaskStatusCacheItem>>() {
            }.getType();
            List<TaskStatusCacheItem> parsed = (List<TaskStatusCacheItem>) GsonUtils.newGson().fromJson(json, type);
            // A null parse result and any parse exception both give an empty list, so this method
            // never returns null and callers can iterate the result directly.
            list = parsed != null ? parsed : new ArrayList<>();
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static List<OnlineStatusCacheItem> loadOnlineStatusList() {
        String key = buildCacheKey("onlineStatusInfo_");
        String[] defVal = {"[]"};
        String json = CacheManager.getInstance().get(key, defVal[0]);
        List<OnlineStatusCacheItem> list;
        try {
            Type type = new TypeToken<List<OnlineStatusCacheItem>>() {
            }.getType();
            List<OnlineStatusCacheItem> parsed = (List<OnlineStatusCacheItem>) GsonUtils.newGson().fromJson(json, type);
            // Same fallback as loadTaskStatusList: the result is never null.
            list = parsed != null ? parsed : new ArrayList<>();
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Overwrites the whole stored list. Within this class, callers of this method hold the class
     * lock for the full load-filter-save cycle.
     */
    public static void saveOnlineStatusList(ArrayList<OnlineStatusCacheItem> onlineStatusCacheList) {
        String key = buildCacheKey("onlineStatusInfo_");
        String json = GsonUtils.newGson().toJson(onlineStatusCacheList);

        // 写入缓存
        CacheManager.getInstance().cache(key, json);
        SLLogger.warn("MatrixCacheManager", "saveOnlineStatusCacheList: " + json);
    }

    public static void saveRiderId(String riderId) {
        // Empty or null ids are logged and not stored, so any previously cached rider id stays in
        // place.
        if (TextUtils.isEmpty(riderId)) {
            SLLogger.warn("MatrixCacheManager", "saveRiderId: empty");
            return;
        }
        SLLogger.warn("MatrixCacheManager", "saveRiderId: " + riderId);
        // Stored under a fixed key that is not scoped by courier id, unlike the status lists.
        CacheManager.getInstance().cache("currentRiderId", riderId);
    }

    public static void saveTaskStatusList(ArrayList<TaskStatusCacheItem> orderStatusCacheList) {
        String key = buildCacheKey("orderStatusInfo_");
        String json = GsonUtils.newGson().toJson(orderStatusCacheList);
        CacheManager.getInstance().cache(key, json);
        SLLogger.warn("MatrixCacheManager", "saveTaskStatusCacheList: " + json);
    }

    public static synchronized void updateOnlineStatus(int onlineStatus) {
        SLLogger.warn("MatrixCacheManager", "updateOnlineStatus: " + onlineStatus);
        // Expired entries are dropped before the new item is appended, so every update also trims
        // the stored list.
        ArrayList<OnlineStatusCacheItem> onlineStatusCacheList = filterExpiredOnlineStatus(loadOnlineStatusList());
        OnlineStatusCacheItem onlineStatusCacheItem = new OnlineStatusCacheItem(onlineStatus);
        onlineStatusCacheList.add(onlineStatusCacheItem);
        saveOnlineStatusList(onlineStatusCacheList);
    }

    /**
     * Every call appends a new item, even for a task id already in the list, so one task can have
     * several entries, one per status change.
     */
    public static synchronized void updateTaskStatus(int orderStatus, String taskId) {
        SLLogger.warn("MatrixCacheManager", "updateTaskStatus: " + taskId + ", status: " + orderStatus);
        ArrayList<TaskStatusCacheItem> orderStatusCacheList = filterExpiredTaskStatus(loadTaskStatusList());
        TaskStatusCacheItem orderStatusCacheItem = new TaskStatusCacheItem();
        orderStatusCacheItem.taskId = taskId;
        orderStatusCacheItem.orderStatus = String.valueOf(orderStatus);

        // 根据状态设置相应的时间戳
        String currentTime = String.valueOf(ServerClock.currentTimeMillis());
        // Only statuses 20, 25, 30, 50 and 99 get a timestamp, each in its own field. Any other
        // status leaves all five fields empty, and filterExpiredTaskStatus then never expires that
        // item.
        switch (orderStatus) {
            case 20:
                orderStatusCacheItem.acceptedTimestamp = currentTime;
                break;
            case 25:
                orderStatusCacheItem.arrivalShopTimestamp = currentTime;
                break;
            case 30:
                orderStatusCacheItem.pickedUpTimestamp = currentTime;
                break;
            case 50:
                orderStatusCacheItem.deliveredTimestamp = currentTime;
                break;
            case 99:
                orderStatusCacheItem.cancelledTimestamp = currentTime;
                break;
            default:
                // 其他状态不设置时间戳
                break;
        }
        orderStatusCacheList.add(orderStatusCacheItem);
        saveTaskStatusList(orderStatusCacheList);
    }

    /**
     * An item is dropped when any of its non-empty timestamps is 48 hours old or older, or when
     * any of them fails to parse; items with no timestamps are kept. Example: now 200,000,000 and
     * accepted 20,000,000 give 180,000,000, which is at least 172,800,000, so the item is dropped.
     */
    public static ArrayList<TaskStatusCacheItem> filterExpiredTaskStatus(List<TaskStatusCacheItem> taskStatusList) {
        SLLogger.warn("MatrixCacheManager", "clearExpiredTaskStatus before: " + taskStatusList.size());
        ArrayList<TaskStatusCacheItem> validList = new ArrayList<>();
        long currentTime = ServerClock.currentTimeMillis();
        // In milliseconds: 48 × 3600 × 1000.
        long expireTime = 172800000L; // 48小时
        for (TaskStatusCacheItem item : taskStatusList) {
            try {
                boolean isExpired = false;
                // 检查各个时间戳是否在有效期内
                if (!TextUtils.isEmpty(item.acceptedTimestamp)) {
                    long timestamp = Long.parseLong(item.acceptedTimestamp);
                    if (currentTime - timestamp >= expireTime) {
                        isExpired = true;
                    }
                }
                if (!TextUtils.isEmpty(item.arrivalShopTimestamp)) {
                    long timestamp = Long.parseLong(item.arrivalShopTimestamp);
                    if (currentTime - timestamp >= expireTime) {
                        isExpired = true;
                    }
                }
                if (!TextUtils.isEmpty(item.pickedUpTimestamp)) {
                    long timestamp = Long.parseLong(item.pickedUpTimestamp);
                    if (currentTime - timestamp >= expireTime) {
                        isExpired = true;
                    }
                }
                if (!TextUtils.isEmpty(item.deliveredTimestamp)) {
                    long timestamp = Long.parseLong(item.deliveredTimestamp);
                    if (currentTime - timestamp >= expireTime) {
                        isExpired = true;
                    }
                }
                if (!TextUtils.isEmpty(item.cancelledTimestamp)) {
                    long timestamp = Long.parseLong(item.cancelledTimestamp);
                    if (currentTime - timestamp >= expireTime) {
                        isExpired = true;
                    }
                }
                // 如果所有时间戳都在有效期内，保存到有效列表中
                if (!isExpired) {
                    validList.add(item);
                }
            } catch (NumberFormatException e) {
                // 时间戳解析异常，跳过该条记录
            }
        }
        SLLogger.warn("MatrixCacheManager", "clearExpiredTaskStatus after: " + validList.size());
        return validList;
    }

    /**
     * Keeps an item only while now minus its timeStamp is under 48 hours. A null or non-numeric
     * timeStamp throws NumberFormatException, so that item is dropped. A timestamp in the future
     * gives a negative difference, so that item is kept.
     */
    public static ArrayList<OnlineStatusCacheItem> filterExpiredOnlineStatus(List<OnlineStatusCacheItem> onlineStatusList) {
        SLLogger.warn("MatrixCacheManager", "clearExpiredOnlineStatus before: " + onlineStatusList.size());
        ArrayList<OnlineStatusCacheItem> validList = new ArrayList<>();
        long currentTime = ServerClock.currentTimeMillis();
        long expireTime = 172800000L; // 48小时
        for (OnlineStatusCacheItem item : onlineStatusList) {
            try {
                long timestamp = Long.parseLong(item.timeStamp);
                if (currentTime - timestamp < expireTime) {
                    validList.add(item);
                }
            } catch (NumberFormatException e) {
                // 时间戳解析异常，跳过该条记录
            }
        }
        SLLogger.warn("MatrixCacheManager", "clearExpiredOnlineStatus after: " + validList.size());
        return validList;
    }

    /**
     * Although this is an instance method, it works on the same static lists. It locks
     * MatrixCacheManager.class, the same lock the synchronized static updates use, so a trim
     * cannot interleave with an update.
     */
    public final void clearExpiredCache() {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (MatrixCacheManager.class) {
                    try {
                        // 清空过期的在线状态缓存数据
                        List<OnlineStatusCacheItem> onlineStatusCacheItems = loadOnlineStatusList();
                        ArrayList<OnlineStatusCacheItem> onlineItems = filterExpiredOnlineStatus(onlineStatusCacheItems);
                        saveOnlineStatusList(onlineItems);
                        // 清空过期的订单状态缓存数据
                        List<TaskStatusCacheItem> taskStatusCacheItems = loadTaskStatusList();
                        ArrayList<TaskStatusCacheItem> taskItems = filterExpiredTaskStatus(taskStatusCacheItems);
                        saveTaskStatusList(taskItems);
                    } catch (Exception e) {
                        // Failures are logged with the stack trace, and each list keeps whatever
                        // its last completed save wrote.
                        SLLogger.error("MatrixCacheManager", "clearExpiredCache error: " + Log.getStackTraceString(e));
                    }
                }
            }
        });
    }
}
