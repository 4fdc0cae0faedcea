/*
 * Forwards the code of each network quality change to Cronet's status adaptor, but only after the
 * native library has loaded. Any error, including one from a null status, is swallowed so the
 * listener does not throw.
 */
package com.meituan.cronet.config;

import com.dianping.nvnetwork.shark.monitor.NetStatusListener;
import com.dianping.nvnetwork.shark.monitor.NetworkQuality;
import com.meituan.cronet.CronetLibraryLoader2;

import org.chromium.meituan.net.meituan.NetworkStatusManagerAdaptor;

public final class NetworkStatusListener implements NetStatusListener {

    @Override
    public final void onStatusChanged(NetworkQuality status) {
        try {
            if (CronetLibraryLoader2.isLoaded()) {
                NetworkStatusManagerAdaptor.setNetworkStatus(status.getCode());
            }
        } catch (Throwable t) {
            // Ignored
        }
    }
}
