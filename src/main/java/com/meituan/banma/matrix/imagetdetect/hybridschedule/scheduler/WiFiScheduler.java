/*
 * Holds scheduling requests until WiFi is connected: when wifiStatus is 1 a request goes straight
 * to wifiSchedulerImpl, and otherwise the single pending request is kept until a network-available
 * callback sees WiFi or a timeout clears it. When TrafficLightConfig.WIFI_NET_SWITCH is 1, it also
 * loads per-hour connection counts from DataBoard and registers a ConnectivityManager callback. On
 * each WiFi availability, that callback bumps the count for the current hour and saves the counts
 * and the last connection time. getWifiUsuallyConnectTimeInterval uses these counts to estimate
 * minutes until a frequent WiFi hour. The pending pair scheduleControlBlock/scheduleCallback is
 * read and cleared under the instance lock by the callback, schedule and onScheduleTimeout.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.text.TextUtils;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.matrix.iotengine.utils.NetworkUtils;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WiFiScheduler extends AbstractScheduler {
    private static final String TAG = "WiFiScheduler";
    /**
     * 24 counters indexed by Calendar.HOUR_OF_DAY (0 to 23), saved as JSON under
     * "iot_wifi_usage_info".
     */
    protected int[] wifiUsage;  // 数据看板存储，按照小时统计
    /**
     * In this class only updateWifiUsageInfo sets it to 1, so with the switch off it stays 0 and
     * schedule always parks the request.
     */
    protected int wifiStatus;   // 是否连接，0：无连接；1：已连接
    /**
     * At most one request waits at a time; a later schedule call while waiting overwrites it
     * without notifying the earlier callback.
     */
    protected ScheduleControlBlock scheduleControlBlock;
    protected ScheduleCallback scheduleCallback;
    protected Scheduler wifiSchedulerImpl;

    public WiFiScheduler() {
        init();
    }

    private void init() {
        // With the switch off, no network callback is registered and the counts stay all zero.
        if (TrafficLightConfig.WIFI_NET_SWITCH == 1) { // 使用WIFI监听
            initWifiUsage();
        } else {
            wifiUsage = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        }
    }

    private void initWifiUsage() {
        String wifiUsageString = DataBoard.getInstance().getString("iot_wifi_usage_info", "");
        if (TextUtils.isEmpty(wifiUsageString)) {
            wifiUsage = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        } else {
            wifiUsage = IotJson.fromJson(wifiUsageString, int[].class);
        }
        // Covers a stored string that parses to null.
        if (wifiUsage == null) {
            wifiUsage = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) CommonAgent.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The request has no transport filter, so callbacks can fire for non-WiFi networks; the
        // handlers check the active network type themselves.
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback(){
            @Override
            public void onAvailable(Network network) {
                // Runs before the check below so wifiStatus reflects the network that just became
                // available.
                updateWifiUsageInfo();
                synchronized (WiFiScheduler.this) {
                    // Dispatches the parked request only if it is still in state 1, then clears
                    // the slot so it is dispatched once.
                    if (wifiStatus == 1 && scheduleControlBlock != null && scheduleControlBlock.scheduleState == 1 && scheduleCallback != null) {
                        wifiSchedulerImpl.schedule(scheduleControlBlock, scheduleCallback);
                        scheduleControlBlock = null;
                        scheduleCallback = null;
                    }
                }
            }

            @Override
            public void onLost(Network network) {
                // Losing one network while WiFi is still the active type leaves wifiStatus at 1.
                if (NetworkUtils.getNetworkType(CommonAgent.getApplication()) != ConnectivityManager.TYPE_WIFI) {
                    wifiStatus = 0;
                }
            }
        });

    }

    private void updateWifiUsageInfo() {
        // Each WiFi availability counts once for the hour it happens in; for example, a connection
        // at 14:35 increments wifiUsage[14].
        if (NetworkUtils.getNetworkType(CommonAgent.getApplication()) == ConnectivityManager.TYPE_WIFI) {
            wifiStatus = 1;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(AppClock.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            wifiUsage[hour]++;
            DataBoard.getInstance().putData("iot_wifi_usage_info", IotJson.toJson(wifiUsage));
            DataBoard.getInstance().putData("iot_wifi_last_connect_time", AppClock.currentTimeMillis());
        } else {
            wifiStatus = 0;
        }
    }

    /**
     * 距上次WiFi连接的时间间隔，分钟
     */
    public long getWifiLastConnectTimeInterval() {
        long lastConnectTime = DataBoard.getInstance().getLong("iot_wifi_last_connect_time", 0L);
        // Integer division truncates, so 150000 ms gives 2; with no stored time the default 0
        // makes the result the minutes since the epoch.
        return (AppClock.currentTimeMillis() - lastConnectTime) / (1000 * 60);
    }

    /**
     * 距下次通常连接WiFi的时间间隔，分钟
     */
    public long getWifiUsuallyConnectTimeInterval() {
        long currentTime = AppClock.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        // Hours never seen on WiFi are dropped; if all are zero, the loop below never runs and
        // Integer.MAX_VALUE is returned.
        for (int i = 0; i < wifiUsage.length; i++) { // 过滤掉使用次数为0次的
            if (wifiUsage[i] > 0) {
                hashMap.put(i, wifiUsage[i]);
            }
        }
        List<Map.Entry<Integer, Integer>> sortedList = new ArrayList<>(hashMap.entrySet());
        // use comparator to sort usage data
        Collections.sort(sortedList, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                // Sorts by count, highest first; the counts are non-negative, so the subtraction
                // cannot overflow.
                return o2.getValue() - o1.getValue();
            }
        });

        int interval = Integer.MAX_VALUE;
        int usuallyConnectHour = -1;
        // 时间使用频率最高的前TrafficLightConfig.WIFI_USUALLY_CONNECT_COUNT小时，选择一个离当前时间最近的小时。
        for (int i = 0; i < sortedList.size() && i < TrafficLightConfig.WIFI_USUALLY_CONNECT_COUNT; ++i) {
            int ret = usuallyConnectInterval(hour, minute, sortedList.get(i).getKey());
            if (ret < interval) {
                usuallyConnectHour = sortedList.get(i).getKey();
                interval = ret;
            }
        }

        LogUtils.d(TAG, "usually connect hour " + usuallyConnectHour);
        return interval;
    }

    /**
     * 获取从当前时间到usuallyConnectHour结束的分钟数
     */
    private int usuallyConnectInterval(int hour, int minute, int usuallyConnectHour) {
        if (usuallyConnectHour == -1) return Integer.MAX_VALUE;

        // Counts to the end of the target hour. At 10:20 with target 12: (12-10+1)*60-20 = 160,
        // i.e. until 13:00; with target 10 it gives 40. An earlier hour wraps to the next day: at
        // 22:30 with target 3: 4*60 + (1440-1350) = 330, until 04:00.
        if (usuallyConnectHour >= hour) {
            return (usuallyConnectHour - hour + 1) * 60 - minute;
        } else {
            return (usuallyConnectHour + 1) * 60 + (24 * 60 - (hour * 60 + minute));
        }
    }

    @Override
    public void onScheduleTimeout(ScheduleControlBlock scheduleControlBlock, ScheduleCallback scheduleCallback) {
        synchronized (this) {
            // A timeout for a request that was already dispatched or replaced is ignored by this
            // identity check.
            if (this.scheduleControlBlock != scheduleControlBlock) {
                return;
            }
            // 超时，进行回调，通告失败
            if (this.scheduleControlBlock != null && this.scheduleControlBlock.scheduleState == 1 && this.scheduleCallback != null) {
                scheduleCallback.failed(2, null);
            }
            this.scheduleControlBlock = null;
            this.scheduleCallback = null;
        }
    }

    @Override
    public void schedule(ScheduleControlBlock scheduleControlBlock, ScheduleCallback scheduleCallback) {
        // When preProcess rejects the request, nothing is stored or dispatched.
        if (!preProcess(scheduleControlBlock, scheduleCallback)) {
            return;
        }
        synchronized (this) {
            if (wifiStatus == 1) {
                wifiSchedulerImpl.schedule(scheduleControlBlock, scheduleCallback);
                this.scheduleControlBlock = null;
                this.scheduleCallback = null;
            } else { // 等待wifi
                this.scheduleControlBlock = scheduleControlBlock;
                this.scheduleCallback = scheduleCallback;
            }
        }
    }
}
