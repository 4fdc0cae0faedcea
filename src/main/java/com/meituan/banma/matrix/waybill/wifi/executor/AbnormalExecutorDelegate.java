/*
 * Wraps another Executor and screens each scan before passing it on. An empty scan returns result
 * -1. A scan unchanged (same BSSIDs and levels) for longer than the configured cache threshold
 * returns -2. Both cases are reported to monitoring when enabled. prepare and destroy are
 * forwarded unchanged to the wrapped executor.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.net.wifi.ScanResult;
import android.util.ArrayMap;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.collect.wifi.WiFiUtils;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.exception.SimException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbnormalExecutorDelegate extends Executor {

    private static final String TAG = "smartdevice->AbnormalExecutorDelegate";

    private Executor delegate;

    /**
     * Copy of the last differing scan and the time it arrived. Together they measure how long the
     * scan has stayed unchanged.
     */
    private List<ScanResult> lastScanResult = new ArrayList<>();

    private long lastUpdateTime = 0;

    public AbnormalExecutorDelegate(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public ExecutorResult execute(List<ScanResult> scanResultList) throws SimException {
        // 判断当前扫描Wifi结果是否与上次一致
        boolean isSameResult = isSameResult(lastScanResult, scanResultList);
        // The timestamp moves only when the scan changes, so a run of identical scans keeps aging
        // from the first one.
        if (!isSameResult) {
            lastScanResult.clear();
            lastScanResult.addAll(scanResultList);
            lastUpdateTime = AppClock.currentTimeMillis();
        }

        // The config value is in seconds. Example: 30 gives 30000 ms, so identical scans arriving
        // 31 s after the last change return -2.
        int timeThreshold = IotConfigModel.getInstance().poiDetectConfig.WIFI_JUDGE_CACHE_THRESHOLD * 1000;
        boolean isCache = !scanResultList.isEmpty() && isSameResult && AppClock.currentTimeMillis() - lastUpdateTime > timeThreshold;

        // The empty check comes first, so an empty scan always yields -1 even when it matches the
        // cached empty list.
        if (scanResultList.isEmpty()) {
            MatrixLog.d(TAG, "扫描列表为空");
            monitorAbnormal("empty");
            return new ExecutorResult(-1);
        }

        if (isCache) {
            MatrixLog.d(TAG, "扫描列表为缓存");
            monitorAbnormal("cache");
            return new ExecutorResult(-2);
        }
        return delegate.execute(scanResultList);
    }

    @Override
    public void prepare() throws SimException {
        delegate.prepare();
    }

    /**
     * Compares the two scans as BSSID-to-level sets, ignoring order. Example: [A:-50, B:-60] and
     * [B:-60, A:-50] count as the same scan, while a single level change from -60 to -61 does not.
     */
    private boolean isSameResult(List<ScanResult> last, List<ScanResult> current) {
        if (last == null || current == null) {
            return false;
        }

        if (last.size() != current.size()) {
            return false;
        }
        Map<String, Integer> map = new HashMap<>();
        for (ScanResult result : last) {
            map.put(result.BSSID, result.level);
        }

        for (ScanResult result : current) {
            final Integer level = map.get(result.BSSID);
            if (level == null || !level.equals(result.level)) {
                return false;
            }
        }
        return true;
    }

    private void monitorAbnormal(String judgeType) {
        // Reporting is skipped entirely when the monitor switch is off; the -1 and -2 results are
        // returned either way.
        if (!IotConfigModel.getInstance().iotJudgeMonitorSwitch()) {
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("judgeType", judgeType);
        params.put("deviceType", AppInfo.dType);
        params.put("wifiScanSwitch", WiFiUtils.isScanAlwaysAvailable() ? 1 : 0);
        IotEngineMonitorNew.getInstance().reportMatrix("iotWiFiJudgeError", params);
    }
}
