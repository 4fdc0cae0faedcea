/*
 * Packs one finished BLE scan into an upload record. It holds the current location, whether the
 * app is in the background, whether the screen is on, and the strongest advertisements. create
 * reads the location and screen state at call time. It then sorts the scanned items by signal
 * strength and keeps at most maxItemCount of them as "name,rssi,advData" strings.
 */
package com.meituan.banma.matrix.collect.ble;

import android.location.Location;
import android.util.Log;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Keep
public class BleCollectBean {
    private static final String TAG = "BleCollectBean";
    /**
     * Longitude, latitude and accuracy are -1 when Matrix has no current location.
     */
    public double longitude;
    public double latitude;
    public double accuracy;
    public double locationacc;
    /**
     * Coded as 1 when appState() is 2, otherwise 2; brightScreen uses the same 1/2 coding for
     * screen on/off.
     */
    public int inBackground;
    public int brightScreen;
    public List<String> advDatas; // 按照rssi从大到小排序并拼接为以下字符串形式：设备名称,信号强度,广播内容

    /**
     * bleInfoList is sorted in place, so the caller's list order changes; maxItemCount of zero or
     * less yields an empty advDatas.
     */
    public static BleCollectBean create(List<BleScanItem> bleInfoList, int maxItemCount) {
        BleCollectBean bleCollectBean = new BleCollectBean();
        Location location = Matrix.getInstance().currentLocation();
        bleCollectBean.longitude = location == null ? -1 : location.getLongitude();
        bleCollectBean.latitude = location == null ? -1 : location.getLatitude();
        bleCollectBean.accuracy = location == null ? -1 : location.getAccuracy();
        // locationacc is only a copy of accuracy, including the -1 for no location.
        bleCollectBean.locationacc = bleCollectBean.accuracy;

        // app 是否后台运行
        bleCollectBean.inBackground = Matrix.getInstance().config().appState() == 2 ? 1 : 2;
        // 屏幕是否点亮
        bleCollectBean.brightScreen = SystemUtils.isScreenOn(MatrixBaseInit.appContext()) ? 1 : 2;

        // advDatas is created before the try, so it is never null, even for null input or a
        // failure part-way.
        bleCollectBean.advDatas = new ArrayList<>();
        try {
            if (bleInfoList != null && bleInfoList.size() > 0) {
                // 按照rssi从大到小排序
                Collections.sort(bleInfoList, new Comparator<BleScanItem>() {
                    @Override
                    public int compare(BleScanItem o1, BleScanItem o2) {
                        // Descending rssi: for -40 and -70, compare(-70, -40) gives -70 - (-40) =
                        // -30, so the -40 item sorts first.
                        return o2.rssi - o1.rssi;
                    }
                });

                // 广播内容
                for (int i = 0; i < bleInfoList.size() && i < maxItemCount; i++) {
                    BleScanItem bleInfo = bleInfoList.get(i);
                    bleCollectBean.advDatas.add(bleInfo.name + "," + bleInfo.rssi + "," + bleInfo.advData);
                }
            }
        } catch (Throwable e) {
            // A failure is only logged; the bean is still returned with any strings added before
            // it.
            MatrixLog.e(TAG, Log.getStackTraceString(e));
        }
        return bleCollectBean;
    }
}
