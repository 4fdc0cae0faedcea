/*
 * Fans location-service on/off changes out to any number of listeners through one shared receiver.
 * The singleton owns a LocationServiceStatusReceiver that reports back to it, and the receiver is
 * registered when the first listener is added and unregistered when the last is removed. Adding is
 * gated on a config flag, while removal is not.
 */
package com.sankuai.meituan.location.core.receiver;

import com.dianping.networklog.protocol.SetFactory;
import com.sankuai.meituan.location.core.config.CommonConfig;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.Set;

/**
 * 位置服务状态管理器
 * 负责管理所有位置服务状态监听器，提供统一的注册和通知机制
 */
public class LocationServiceStatusManager implements LocationServiceStatusListener {
    private static final String TAG = "LocationServiceStatusManager ";
    
    private static volatile LocationServiceStatusManager sInstance;
    
    /**
     * Set semantics make repeated adds of the same listener a no-op; the set's exact type comes
     * from SetFactory.
     */
    private final Set<LocationServiceStatusListener> mListeners = SetFactory.newSet();

    
    private final LocationServiceStatusReceiver mReceiver;
    
    private LocationServiceStatusManager() {
        // 创建接收器并将自己设置为监听器
        mReceiver = new LocationServiceStatusReceiver(this);
    }
    
    /**
     * 获取单例实例
     */
    public static LocationServiceStatusManager getInstance() {
        if (sInstance == null) {
            synchronized (LocationServiceStatusManager.class) {
                if (sInstance == null) {
                    sInstance = new LocationServiceStatusManager();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * 添加位置服务状态监听器
     */
    public void addLocationServiceStatusListener(LocationServiceStatusListener listener) {
        // With monitoring turned off in config, no listener is added and the receiver is never
        // registered.
        if(!CommonConfig.getInstance().isMonitorLocateRequirement()) {
            return;
        }
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        // Checked before adding so registration happens exactly on the change from zero to one
        // listener.
        if (mListeners.isEmpty()) {
            // 第一个监听器，开始注册广播接收器
            mReceiver.registerReceiver();
        }
        mListeners.add(listener);
        LocateLog.d(TAG + "addLocationServiceStatusListener: " + listener.getClass().getSimpleName());
    }
    
    /**
     * 移除位置服务状态监听器
     */
    public void removeLocationServiceStatusListener(LocationServiceStatusListener listener) {
        if (listener == null) {
            return;
        }
        
        // Only a removal that empties the set unregisters; removing an unknown listener changes
        // nothing and logs nothing.
        boolean removed = mListeners.remove(listener);
        if (removed) {
            if (mListeners.isEmpty()) {
                // 所有监听器都移除了，停止广播接收器
                mReceiver.unregisterReceiver();
            }
            LocateLog.d(TAG + "removeLocationServiceStatusListener: " + listener.getClass().getSimpleName());
        }
    }
    /**
     * 实现 LocationServiceStatusListener 接口
     * 当接收器检测到状态变化时，通知所有注册的监听器
     */
    @Override
    public void onLocationServiceStatusChanged(boolean isEnabled) {
        LocateLog.d(TAG + "onLocationServiceStatusChanged: isEnabled=" + isEnabled);
        
        // 通知所有监听器
        for (LocationServiceStatusListener listener : mListeners) {
            // Each listener is called in its own try, so one that throws does not stop the rest
            // from being notified.
            try {
                listener.onLocationServiceStatusChanged(isEnabled);
            } catch (Exception e) {
                LocateLog.reportException(TAG, e);
            }
        }
    }
}
