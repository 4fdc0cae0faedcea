/*
 * Collects key-count reports in a list capped at 5 entries, one per namespaceId, and sends entries
 * through KeyReportClient. enqueue hands each update to a single-thread executor, which merges its
 * keyCount into the entry with the same namespaceId or appends a copy; the list is guarded by
 * synchronizing on itself. The constructor registers ForegroundTracker, which keeps inBackground
 * current, and schedules a TaskRunnable at a fixed delay taken from Horn config. reportData sends
 * each item with a non-empty keyCount as its own asynchronous request.
 */
package com.sankuai.sailor.infra.commons.i18nKeyReport;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.tunnel2.TaskRunnable;
import com.meituan.android.aurora.Aurora;
import com.sankuai.sailor.infra.base.horn.HornConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class KeyReportQueue {
    /**
     * Created lazily by getInstance; KeyReportSubscriber reads this field directly.
     */
    public static KeyReportQueue instance;
    /**
     * Static so that ForegroundTracker can update it without holding a queue instance.
     */
    public static final AtomicBoolean inBackground = new AtomicBoolean(false);
    /**
     * One worker thread, so enqueue tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Raw list of Maps with the keys projectId, namespaceId and keyCount; the initial capacity of
     * 5 matches the cap checked in enqueue.
     */
    public final ArrayList pendingReports = new ArrayList(5);
    public final ScheduledExecutorService scheduler;

    public KeyReportQueue() {
        this.scheduler = Executors.newScheduledThreadPool(1);
        // Interval in seconds, read once here, so later config changes do not alter the schedule;
        // a value of zero or less makes scheduleWithFixedDelay throw IllegalArgumentException and
        // the constructor fail.
        int refreshInterval = HornConfigManager.Holder.INSTANCE.getI18nKeyReportTimeInterval();
        Aurora.getInstance().getApplication().registerActivityLifecycleCallbacks(new ForegroundTracker());
        // Initial delay 0 runs the task at once; each later run starts refreshInterval seconds
        // after the previous one finishes.
        this.scheduler.scheduleWithFixedDelay(new TaskRunnable(this, 2), 0L, (long)refreshInterval, TimeUnit.SECONDS);
    }

    /**
     * Synchronized so concurrent first calls build only one queue, and so only one scheduler and
     * one lifecycle registration.
     */
    public static synchronized KeyReportQueue getInstance() {
        if (instance == null) instance = new KeyReportQueue();
        return instance;
    }

    /**
     * 1. 尝试更新现有项
     * 队列中已存在项的情况下，keyCount 会被合并（key_total 累加）
     * 队列大小不会增长，保持原来的位置
     *
     * 2. 添加新项
     * 队列中不存在该 namespace 时，创建新项
     * 队列大小会增长 1 位
     *
     * 3. 达到上限
     * 如果队列已满（size>=5），则直接返回，既不合并也不添加
     *
     * @param data 为
     * {
     *     "projectId": "1",
     *     "namespaceId": "C-xxxxxxxx",
     *     "keyCount": {
     *         "watch": {
     *             "" : [0]
     *         }
     *     }
     * }
     */
    public final void enqueue(final Map<String, Object> data) {
        // Runs later on the executor, so enqueue returns before any merge, and the caller's data
        // map is read at that later time.
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                synchronized (pendingReports) {
                    // The cap is checked before the namespace search, so once 5 entries exist even
                    // an update for a stored namespace is dropped.
                    if (pendingReports.size() >= 5) return;
                    String namespaceId = (String)data.get("namespaceId");
                    for (Object map : pendingReports) {
                        // equals is called on the stored id, so a stored entry with a null
                        // namespaceId throws NullPointerException here; an incoming null id
                        // matches no entry.
                        if (((Map) map).get("namespaceId").equals(namespaceId)) {
                            Map newKeyCounts = (Map) data.get("keyCount");
                            Map existingKeyCounts = (Map) ((Map) map).get("keyCount");
                            // Writes into the stored entry's keyCount map in place, and the
                            // entry's position in the list is unchanged.
                            mergeKeyCount(KeyReportQueue.this, existingKeyCounts, newKeyCounts);
                            return;
                        }
                    }
                    // The copy is shallow, so the stored keyCount is the caller's own map object,
                    // and later merges change that map.
                    pendingReports.add(new HashMap(data));
                }
            }
        };
        executor.submit(task);
    }

    /**
     * 合并前
     * KeyCount1 = {"result": {"success": [1], "timeout": [0]}}
     * KeyCount2 = {"result": {"success": [2], "fail": [3]}}
     *
     * 合并后（修改 keyCount1）
     * keyCount1 = {"result": {"success": [3], "timeout": [0], "fail": [3]}}
     */
    public static void mergeKeyCount(KeyReportQueue queue, Map keyCount1, Map keyCount2) {
        // A null or empty second map leaves keyCount1 unchanged; otherwise keyCount1 must be
        // non-null.
        if (keyCount2 == null || keyCount2.isEmpty()) return;
        // Set<String>代表第一层keyCount的Key
        Set<String> scenes = keyCount2.keySet();
        for (String scene : scenes) {
            Object sceneValue = keyCount2.get(scene);
            // Scenes whose value is not a Map are skipped.
            if (!(sceneValue instanceof Map)) continue;
            Map scenePoints = (Map) sceneValue; // 第二层
            if (!keyCount1.containsKey(scene)) {
                // The new scene's map is copied one level only, so its lists are still shared with
                // keyCount2.
                keyCount1.put(scene, new HashMap<>(scenePoints));
                continue;
            }
            // 处理第二层
            Object targetSce1 = keyCount1.get(scene);
            // If the stored scene is not a Map, the incoming scene is ignored.
            if (!(targetSce1 instanceof Map)) continue;
            Map targetScePoi1 = (Map) targetSce1;
            Set<String> points = scenePoints.keySet(); // 第三层
            for (String point : points) {
                Object pointValue = scenePoints.get(point);
                if (!(pointValue instanceof List)) continue;

                List keyTotal2 = (List) pointValue;
                // A point missing from keyCount1 gets its own copy of the incoming list.
                if (!targetScePoi1.containsKey(point)) {
                    targetScePoi1.put(point, new ArrayList(keyTotal2));
                } else {
                    Object targetKeyTotal1 = targetScePoi1.get(point);
                    if (targetKeyTotal1 instanceof List) {
                        List keyTotal1 = (List) targetKeyTotal1;
                        // 安全读取对应索引的值并累加
                        if (keyTotal1.isEmpty() || keyTotal2.isEmpty()) continue;
                        // Only index 0 is summed, so [1] and [2] give [3]; other indices of
                        // keyTotal1 stay, and those of keyTotal2 are dropped. Non-Integer elements
                        // throw ClassCastException, and sums past Integer.MAX_VALUE wrap.
                        int value1 = ((Integer) keyTotal1.get(0));
                        int value2 = ((Integer) keyTotal2.get(0));
                        keyTotal1.set(0, value1 + value2);
                    }
                }
            }
        }
    }

    /**
     * Each item gets its own request and a new KeyReportSubscriber; dataToSend itself is left
     * unchanged.
     */
    public static void reportData(KeyReportQueue queue, ArrayList dataToSend) {
        final String TAG = "I18nKeyReporter";
        SailorUtils.logWarnFormattedWithTag(TAG, "I18nKeyQueueManager reportData={0}", dataToSend.toString());
        Iterator iterator = dataToSend.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            String projectId = (String) ((Map) item).get("projectId");
            String namespaceId = (String) ((Map) item).get("namespaceId");
            Map keyCount = (Map) ((Map) item).get("keyCount");
            // Skips an item with a null or empty keyCount; items after it are still sent.
            if (keyCount == null || keyCount.isEmpty()) {
                continue;
            }
            // report is asynchronous, so this loop returns before any request completes.
            KeyReportClient.report(projectId, namespaceId, keyCount, new KeyReportSubscriber());
        }
    }
}
