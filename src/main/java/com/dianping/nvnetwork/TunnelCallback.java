package com.dianping.nvnetwork;

import com.dianping.nvtunnelkit.exception.ConnectionException;
import com.dianping.nvtunnelkit.exception.TunnelException;

/**
 * Tunnel event callbacks. onException is the only one that does not receive the connection.
 */
public interface TunnelCallback {

    /**
     * 隧道连接建立
     *
     * @param conn 连接
     */
    void onConnected(ScanResultsTask conn);

    /**
     * 收到隧道消息
     *
     * @param conn    连接
     * @param message 消息体
     */
    void onMessage(ScanResultsTask conn, String message);

    /**
     * 隧道连接异常
     *
     * @param error 异常
     */
    void onException(TunnelException error);

    /**
     * 连接断开
     *
     * @param conn 连接
     */
    void onDisconnected(ScanResultsTask conn);

    /**
     * 通道错误
     *
     * @param conn  连接
     * @param error 错误
     */
    void onTunnelError(ScanResultsTask conn, ConnectionException error);
}
