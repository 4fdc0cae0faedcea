/*
 * A Runnable that PassportSdkManager.init runs on a named background thread; it registers the
 * refresh-token Horn config and then schedules a token check.
 */
package com.meituan.passport.oversea.plugin;

import com.meituan.passport.TokenManager;
import com.meituan.passport.oversea.utils.RefreshTokenConfigHornUtil;

/**
 * 初始化 Token 任务
 */
public final class InitTokenTask implements Runnable {
    @Override
    public void run() {
        RefreshTokenConfigHornUtil.registerHorn();
        //校验token
        TokenManager.getInstance().scheduleTokenCheck();
    }
}
