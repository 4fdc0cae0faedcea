/*
 * Wraps WiFi scanning so that each call goes to one of two backends, chosen by the privacy switch
 * in Matrix's config. When the switch is on, calls go to a privacy-layer MtWifiManager created
 * with a token; otherwise they go to the system WifiManager. The switch is read once in the
 * constructor and only the matching manager is created. Each method branches on that same flag to
 * reach the one non-null instance.
 */
package com.meituan.banma.matrix.collect.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.matrix.Matrix;

import java.util.List;

public class MatrixWifiManager {

    private MtWifiManager mMtWifiManager;

    /**
     * 隐私合规开关
     */
    private final boolean mPrivacy;

    private WifiManager mWifiManager;

    /**
     * Private so instances come only from createWifiManager. mPrivacy must be assigned before
     * initWifiManager runs, because it decides which manager is built.
     */
    private MatrixWifiManager(Context context, String privacyToken){
        mPrivacy = Matrix.getInstance().config().privacy();
        initWifiManager(context, privacyToken);
    }

    public static MatrixWifiManager createWifiManager(Context context, String privacyToken){
        return new MatrixWifiManager(context, privacyToken);
    }

    private void initWifiManager(Context context, String privacyToken){
        if(mPrivacy){
            mMtWifiManager = Privacy.createWifiManager(context, privacyToken);
        }else{
            // Fetched from the application context, so an Activity passed in as context is not
            // kept alive by this manager.
            mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
    }

    public List<ScanResult> getScanResults() {
        if(mPrivacy){
            return mMtWifiManager.getScanResults();
        }else{
            return mWifiManager.getScanResults();
        }
    }

    public boolean isWifiEnabled() {
        if(mPrivacy){
            return mMtWifiManager.isWifiEnabled();
        }else{
            return mWifiManager.isWifiEnabled();
        }
    }

    public boolean startScan() {
        if(mPrivacy){
            return mMtWifiManager.startScan();
        }else{
            return mWifiManager.startScan();
        }
    }
}
