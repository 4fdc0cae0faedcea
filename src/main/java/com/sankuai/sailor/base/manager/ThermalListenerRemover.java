/*
 * Logout action subscribed by ThermalManager.startMonitoring. It unregisters the manager's thermal
 * listener from the PowerManager captured at subscription time and cancels the polling runnable,
 * so neither alerts nor polling continue after logout.
 */
package com.sankuai.sailor.base.manager;

import android.os.PowerManager;
import android.os.PowerManager.OnThermalStatusChangedListener;

import com.meituan.passport.pojo.User;

import rx.functions.Action1;

// 登出时移除监听器的回调
public final class ThermalListenerRemover implements Action1 {
    public final ThermalManager thermalManager;
    public final PowerManager powerManager;

    public ThermalListenerRemover(ThermalManager thermalManager, PowerManager powerManager) {
        this.thermalManager = thermalManager;
        this.powerManager = powerManager;
    }

    @Override
    public final void call(Object obj) {
        User user = (User) obj;
        ThermalManager thermalManager = this.thermalManager;
        OnThermalStatusChangedListener listener = thermalManager.thermalListener;
        powerManager.removeThermalStatusListener(listener);
        // Removing the listener alone would leave the self-reposting poll running, so the runnable
        // is cancelled as well.
        thermalManager.handler.removeCallbacks(thermalManager.checkThermalRunnable);
    }
}
