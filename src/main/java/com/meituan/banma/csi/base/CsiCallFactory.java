/*
 * Builds CsiCall objects from requests after a one-time scan. The scan registers every ICsi
 * implementation found by ServiceLoader with CsiMethodManager.
 */
package com.meituan.banma.csi.base;

import android.os.SystemClock;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.csi.annotation.ICsi;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class CsiCallFactory {
    private static volatile boolean initDone = false;

    public static CsiCall create(CsiRequest request) {
        CsiMethodNode methodNode = CsiMethodManager.getNode(request.name);
        // Returns null when no method is registered under request.name; create does not run
        // initApi itself.
        if (methodNode != null) {
            return new CsiCall(methodNode);
        }
        return null;
    }

    /**
     * Synchronized and guarded by initDone, so the scan runs once. An empty or null service list
     * still counts as done, so later calls never rescan.
     */
    public static synchronized void initApi() {
        if (initDone) {
            return;
        }
        long t1 = SystemClock.elapsedRealtime();
        List services = ServiceLoader.loadAll(ICsi.class, null);
        if (services == null || services.size() == 0) {
            initDone = true;
            return;
        }
        for (int i = 0; i < services.size(); i++) {
            ICsi iCsi = (ICsi) services.get(i);
            // Only the implementation's class is registered, not the loaded instance.
            CsiMethodManager.registerApi(iCsi.getClass());
        }
        initDone = true;
        long t2 = SystemClock.elapsedRealtime();
        String log = "数量=" + CsiMethodManager.getCacheMethods().size() +
                " 耗时=" + (t2 - t1) + "ms" +
                "\n列表=" + CsiMethodManager.getCacheMethods().keySet().toString();
        LogUtils.d("CsiManager", log);
    }
}
