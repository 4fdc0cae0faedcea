/*
 * Decides whether the device is online, first from the system's active network and then by pinging
 * a fixed list of hosts on a background thread. The result is stored through BanmaMonitorSP. Each
 * reachable host adds one bit to a status code handed to an optional callback, and any non-zero
 * code counts as connected. A change from connected to disconnected reports an event covering the
 * connected span. A round counter, read and changed under the monitor's lock, stops ping results
 * that finish after a later no-network check from overwriting its state.
 */
package com.meituan.banma.monitor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.monitor.utils.LogUtils;

/**
 * 网络状态监控
 */

public class NetworkStatusMonitor extends Monitor<NetworkStatusCallback> {

    private static final String TAG = NetworkStatusMonitor.class.getSimpleName();

    public static final int NETWORK_STATUS_DISCONNECTED = 0;
    public static final int NETWORK_STATUS_CONNECTED = 1 << 0;
    public static final int NETWORK_STATUS_CONNECTED_BAIDU = 1 << 1;
    public static final int NETWORK_STATUS_CONNECTED_QQ = 1 << 2;
    public static final int NETWORK_STATUS_CONNECTED_TAOBAO = 1 << 3;
    public static final int NETWORK_STATUS_CONNECTED_MEITUAN = 1 << 4;
    public static final int NETWORK_STATUS_CONNECTED_PEISONG = 1 << 5;
    /**
     * The union of all six bits, value 63; the ping list itself never sets the plain CONNECTED
     * bit.
     */
    public static final int NETWORK_STATUS_CONNECTED_ALL = NETWORK_STATUS_CONNECTED
            | NETWORK_STATUS_CONNECTED_BAIDU
            | NETWORK_STATUS_CONNECTED_QQ
            | NETWORK_STATUS_CONNECTED_TAOBAO
            | NETWORK_STATUS_CONNECTED_MEITUAN
            | NETWORK_STATUS_CONNECTED_PEISONG;

    private static NetworkStatusMonitor instance = new NetworkStatusMonitor();

    /**
     * Bumped when a no-network check runs, so ping rounds started before it drop their result.
     * Guarded by this.
     */
    private int pingRound;

    public static NetworkStatusMonitor getInstance() {
        return instance;
    }

    /**
     * Compares against exactly 1, the only non-zero status connected() ever saves, whichever host
     * bits were seen.
     */
    public static boolean isConnected() {
        return BanmaMonitorSP.getNetworkStatus() == NETWORK_STATUS_CONNECTED;
    }

    /**
     * Only the change from disconnected to connected saves the time, so the stored change time
     * marks when the current connected span began.
     */
    private void connected() {
        if (!isConnected()) {
            LogUtils.d(TAG, "network connected");
            BanmaMonitorSP.saveNetworkStatus(NETWORK_STATUS_CONNECTED);
            BanmaMonitorSP.saveNetworkChangeTime(BanmaMonitorCallbackManager.getInstance().currentTimeSec());
        }
    }

    private void disconnected() {
        if (isConnected()) {
            LogUtils.d(TAG, "network disconnected");
            BanmaMonitorSP.saveNetworkStatus(NETWORK_STATUS_DISCONNECTED);
            // Read before it is overwritten: the previous change time becomes the start of the
            // reported span, and the current time becomes its end.
            int startTime = BanmaMonitorSP.getNetworkChangeTime();
            BanmaMonitorSP.saveNetworkChangeTime(BanmaMonitorCallbackManager.getInstance().currentTimeSec());
            AppStatusMonitorData data = new AppStatusMonitorData();
            data.code = 5006;
            data.startTime = startTime;
            data.endTime = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
            data.convert();
            ReportService.report2ES(BaseMonitorManager.getApplication(), data);
        }
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network;
     * otherwise the active network's isAvailable decides.
     */
    public boolean isSystemNetworkAvailable(Context context) {
        if (null != context) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return false;
            } else {
                NetworkInfo network = connMgr.getActiveNetworkInfo();
                if (network != null) {
                    return network.isAvailable();
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 检测网络可用情况并回调
     */
    @Override
    public void monitor() {
        monitor(null);
    }

    /**
     * 检测网络可用情况并回调
     * 网络状态 0：断网， >0连接了其中一个或全部域名，参考 {@link #NETWORK_STATUS_CONNECTED}等
     */
    @Override
    public void monitor(final NetworkStatusCallback callback) {
        // Flag 2 must also be enabled, or neither the callback nor the stored status is touched.
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(2)) {
            return;
        }

        // 判断本地连接情况
        if (!isSystemNetworkAvailable(BaseMonitorManager.getApplication())) {
            if (callback != null) {
                callback.onStatus(NETWORK_STATUS_DISCONNECTED);
            }

            // Raising the round under the lock marks every earlier ping task as stale, so none of
            // them can later set the state back to connected.
            synchronized (this) {
                pingRound++;
                disconnected();
            }
        } else {
            final int startRound;
            synchronized (this) {
                // Captured under the same lock the task checks later, so a no-network check that
                // runs in between is detected.
                startRound = pingRound;
            }
            // ping情况判断
            ThreadManager.executeOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    // Example: if only the first and third hosts answer, code is 2 | 8 = 10, which
                    // is non-zero and leads to connected().
                    int code = NETWORK_STATUS_DISCONNECTED;

                    // 遍历域名，按照ping的情况增加code
                    for (Ping ping : pingList) {
                        // Each ping blocks this background thread until its process exits, so the
                        // hosts are tried one after another.
                        if (ping.ping()) {
                            code |= ping.getCode();
                        }
                    }

                    // 回调
                    if (callback != null) {
                        // The callback gets the result even when this round turns out to be stale;
                        // only the stored state update is skipped.
                        callback.onStatus(code);
                    }

                    synchronized (NetworkStatusMonitor.this) {
                        if (startRound != pingRound) {
                            return;
                        }
                        if (code > 0) {
                            connected();
                        } else {
                            disconnected();
                        }
                    }
                }
            });
        }
    }

    /**
     * Pairs each host with one status bit; the order affects only the sequence in which hosts are
     * pinged.
     */
    private static final Ping[] pingList = {
            new Ping("baidu.com", NETWORK_STATUS_CONNECTED_BAIDU),
            new Ping("qq.com", NETWORK_STATUS_CONNECTED_QQ),
            new Ping("taobao.com", NETWORK_STATUS_CONNECTED_TAOBAO),
            new Ping("vendor.example", NETWORK_STATUS_CONNECTED_MEITUAN),
            new Ping("delivery-api.vendor.example", NETWORK_STATUS_CONNECTED_PEISONG)};
}
