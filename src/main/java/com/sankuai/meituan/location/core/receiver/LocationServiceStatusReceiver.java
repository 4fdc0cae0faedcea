/*
 * Turns system location-provider and location-mode broadcasts into enabled/disabled transitions
 * for one listener. Registration and unregistration may be requested from any thread but run on
 * the main thread, and mShouldRegister decides whether a delayed registration still applies. The
 * last known state is re-read at registration, and a broadcast is forwarded only when the newly
 * read state differs from it.
 */
package com.sankuai.meituan.location.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.PermissionManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.ThreadUtils;

/**
 * 位置服务状态变化广播接收器
 * 监听ACTION_PROVIDERS_CHANGED广播，当位置服务状态改变时通知监听器
 */
public class LocationServiceStatusReceiver extends BroadcastReceiver {
    private static final String TAG = "LocationServiceStatusReceiver ";
    
    private final LocationServiceStatusListener mListener;
    /**
     * Baseline taken at construction and refreshed on each registration. A broadcast is reported
     * only when the new state differs from the last known one.
     */
    private boolean mIsEnabled;
    /**
     * Application context captured at registration and reused for unregistering.
     */
    private Context mContext;
    /**
     * Guards against double registration and against unregistering a receiver that was never
     * registered.
     */
    private boolean mIsRegistered = false;
    /** Last requested state: true after registerReceiver(), false after unregisterReceiver(). */
    private volatile boolean mShouldRegister = false;
    
    /**
     * The listener may be null, in which case state changes only update mIsEnabled.
     */
    public LocationServiceStatusReceiver(LocationServiceStatusListener listener) {
        mListener = listener;
        // 初始化当前状态
        mIsEnabled = PermissionManager.isLocationServiceStart();
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        
        String action = intent.getAction();
        LocateLog.d(TAG + "onReceive: " + action);
        
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            LocateLog.log(Log.DEBUG, TAG + "Location providers changed", true);
            // The broadcast carries no state itself, so the current state is read again through
            // PermissionManager.
            boolean newStatus = PermissionManager.isLocationServiceStart();
            notifyLocationServiceStatusChanged(newStatus);
        }else if(LocationManager.MODE_CHANGED_ACTION.equals(action)) {
            handleLocationModeChanged(context);
        }
    }
    
    /**
     * 处理位置模式变化
     */
    private void handleLocationModeChanged(Context context) {
        int sdk = Build.VERSION.SDK_INT;
            LocateLog.d(TAG + "Location mode changed");
            try {
                boolean enabled;
                // On API 28 and above the shared helper decides; below it, LOCATION_MODE is read
                // with OFF as the default, so a missing setting counts as disabled.
                if(sdk>=28) {
                    enabled= PermissionManager.isLocationServiceStart();
                }else {
                    int locationMode = Settings.Secure.getInt(
                            context.getContentResolver(),
                            Settings.Secure.LOCATION_MODE,
                            Settings.Secure.LOCATION_MODE_OFF
                    );
                    enabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
                }

                LocateLog.log(Log.DEBUG, TAG + "handleLocationModeChanged location service enabled", true);
                notifyLocationServiceStatusChanged(enabled);
            } catch (Exception e) {
                // Any failure is only logged, and no notification is sent for this broadcast.
                LocateLog.d(TAG + "Error handling location mode changed: " + e.getMessage());
            }

    }

    
    /**
     * 通知监听器状态变化
     */
    private void notifyLocationServiceStatusChanged(boolean isEnabled) {
        // Only real transitions reach the listener. mIsEnabled changes here and on registration.
        if (mIsEnabled == isEnabled) {
            // Example: baseline true, a broadcast reads true and is dropped; the next reads false,
            // mIsEnabled becomes false and the listener gets false once.
            return;
        }
        
        // Updated before the callback, so a listener that throws does not cause the same
        // transition to be reported again.
        mIsEnabled = isEnabled;
        if (mListener != null) {
            try {
                mListener.onLocationServiceStatusChanged(isEnabled);
            } catch (Exception e) {
                LocateLog.reportException(TAG, e);
            }
        }
    }

    /**
     * 注册广播接收器
     */
    public void registerReceiver() {
        // The flag is set before posting so a queued doRegisterReceiver sees the latest request:
        // register from a worker, then unregister on the main thread, and the queued registration
        // is skipped.
        mShouldRegister = true;
        if (ThreadUtils.isCurrentMainThread()) {
            doRegisterReceiver();
        } else {
            // 切换到主线程执行注册操作
            ThreadUtils.getMainHandler().post(this::doRegisterReceiver);
        }
    }

    /**
     * 注销广播接收器
     */
    public void unregisterReceiver() {
        // Clearing the flag also cancels any registration still queued on the main handler.
        mShouldRegister = false;
        if (ThreadUtils.isCurrentMainThread()) {
            unregister();
        } else {
            // 切换到主线程执行注销操作
            ThreadUtils.getMainHandler().post(this::unregister);
        }
    }
    /**
     * 注册广播接收器
     */
    private void doRegisterReceiver() {
        // A posted registration is dropped if an unregister request came after it.
        if (!mShouldRegister) {
            return;
        }
        Context context = ContextProvider.getContext();
        registerReceiver(context);
    }

    private void unregister() {
        // A no-op when never registered or already unregistered.
        if (mContext != null && mIsRegistered) {
            try {
                mContext.unregisterReceiver(this);
                // Cleared only after a successful unregister, so a failed one leaves the receiver
                // marked as registered.
                mIsRegistered = false;
                LocateLog.log(Log.DEBUG, TAG + "LocationServiceStatusReceiver unregistered successfully", true);
            } catch (Exception e) {
                LocateLog.reportException(TAG, e);
            }
        }
    }
    /**
     * 注册广播接收器
     */
    private void registerReceiver(Context context) {
        if (context == null) {
            LocateLog.log(3, TAG + "registerReceiver: context is null", true);
            return;
        }
        
        // Repeated register requests leave the existing registration and its baseline untouched.
        if (mIsRegistered) {
            LocateLog.log(Log.DEBUG, TAG + "registerReceiver: already registered", true);
            return;
        }
        
        // 使用Application Context
        mContext = context.getApplicationContext();
        // Re-reading the baseline here means changes made while unregistered are not reported as
        // transitions once registration resumes.
        mIsEnabled = PermissionManager.isLocationServiceStart();
        
        IntentFilter filter = new IntentFilter();
        // 监听位置设置变化广播
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(LocationManager.MODE_CHANGED_ACTION);
        
        try {
            mContext.registerReceiver(this, filter);
            // Set only when registration succeeds, so a failed attempt lets a later request try
            // again.
            mIsRegistered = true;
            LocateLog.log(Log.DEBUG, TAG + "LocationServiceStatusReceiver registered successfully", true);
        } catch (Exception e) {
            LocateLog.reportException(TAG, e);
        }
    }
}
