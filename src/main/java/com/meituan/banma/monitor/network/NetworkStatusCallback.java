package com.meituan.banma.monitor.network;

/**
 * 网络状态回调类
 */

public interface NetworkStatusCallback {

    /**
     * 网络状态回调
     * @param code 网络状态码，NetworkStatusMonitor#NETWORK_STATUS_*
     */
    public void onStatus(int code);

}
