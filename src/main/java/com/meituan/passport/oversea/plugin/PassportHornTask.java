/*
 * A Runnable that PassportSdkManager.init starts on a background thread as its last step. It
 * registers the passport, rollback and safety Horn configs, and then, when the launch flag is set,
 * passes two switch values on to CommonUtils2.triggerPassportAction.
 */
package com.meituan.passport.oversea.plugin;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.nvnetwork.CommonUtils2;
import com.meituan.passport.oversea.utils.HornSwitchUtil;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.oversea.utils.YodaSafeHornUtils;

/**
 *  Horn 任务
 */
public final class PassportHornTask implements Runnable {
    @Override
    public void run() {
        HornSwitchUtil.initThirdPartyHorn();
        HornSwitchUtil.initHornPassportConfig();
        RollbackHornUtils.registerHorn();
        YodaSafeHornUtils.registerHorn();
        // The flag and the two values passed on are read only after the four init calls above have
        // returned.
        if (HornSwitchUtil.isLaunchInitFB){
            CommonUtils2.triggerPassportAction(PushLogger.getContext(),HornSwitchUtil.isFBAutoLogAppEventsEnabled,HornSwitchUtil.isFBAdvertiserIDCollectionEnabled);
        }
    }
}
