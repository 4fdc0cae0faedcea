/*
 * Counts consecutive dynamic-code sends and login attempts in one shared instance. When either
 * count passes MAX_LOGIN_TIMES, it reports the page through the registered LoginErrorCallback and
 * restarts that count. A login success clears both counts. Every entry point does nothing unless
 * monitoring is open and flag 8192 is set.
 */
package com.meituan.banma.monitor.account;

import com.meituan.banma.monitor.BanmaMonitorSP;

public class LoginMonitor {

    private static final int MAX_LOGIN_TIMES = 3;

    private static LoginMonitor instance = new LoginMonitor();
    private LoginErrorCallback loginErrorCallback;
    // 连续发送动态码的次数
    private int sendDynamicCodeTimes = 0;
    // 连续登录的次数
    private int loginTimes = 0;

    public static LoginMonitor getInstance() {
        return instance;
    }

    public void onLoginSuccess() {
        if (BanmaMonitorSP.isOpenMonitor() &&
                BanmaMonitorSP.isFlagEnabled(8192)) {
            sendDynamicCodeTimes = 0;
            loginTimes = 0;
        }
    }

    public void onSendDynamicCode(String page) {
        if (BanmaMonitorSP.isOpenMonitor() &&
                BanmaMonitorSP.isFlagEnabled(8192)) {
            sendDynamicCodeTimes++;
            // With MAX_LOGIN_TIMES at 3, the fourth send without a success fires and the message
            // shows 4. The count resets to 0 even when no callback is set, so the next report
            // needs four more sends.
            if(sendDynamicCodeTimes > MAX_LOGIN_TIMES){
                if(loginErrorCallback != null){
                    loginErrorCallback.onLoginError(page, String.format("login error: send dynamic code %d times", sendDynamicCodeTimes));
                }
                sendDynamicCodeTimes = 0;
            }
        }
    }

    public void onStartLogin(String page) {
        if (BanmaMonitorSP.isOpenMonitor() &&
                BanmaMonitorSP.isFlagEnabled(8192)) {
            loginTimes++;
            if(loginTimes > MAX_LOGIN_TIMES){
                if(loginErrorCallback != null){
                    loginErrorCallback.onLoginError(page, String.format("login error: login %d times", loginTimes));
                }
                loginTimes = 0;
            }
        }
    }

    /**
     * 设置登录异常回调
     */
    public void setLoginErrorCallback(LoginErrorCallback loginErrorCallback) {
        this.loginErrorCallback = loginErrorCallback;
    }

    public interface LoginErrorCallback {
        void onLoginError(String page, String data);
    }

}
