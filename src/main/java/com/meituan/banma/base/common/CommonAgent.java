/*
 * Sets up shared base services in two steps. initBase copies host data into AppInfo and records
 * the debug flag and the Application. init takes a Config built with chained setters and hands
 * each handler to its matching static holder or singleton. init reads the debug flag recorded by
 * initBase, so initBase must run first.
 */
package com.meituan.banma.base.common;

import android.app.Application;

import com.meituan.banma.base.common.analytics.EventLogger;
import com.meituan.banma.base.common.analytics.IEventLogger;
import com.meituan.banma.base.common.debug.TestComponent;
import com.meituan.banma.matrix.base.log.ILog;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.model.BaseModel;
import com.meituan.banma.base.common.model.IBaseModelInterceptor;
import com.meituan.banma.base.common.timer.CountDownMinuteModel;
import com.meituan.banma.base.common.timer.CountDownSecModel;
import com.meituan.banma.base.common.timer.IRiderStatus;
import com.meituan.banma.base.common.utils.exception.IUtilExceptionListener;
import com.meituan.banma.base.common.utils.exception.UtilExceptionHandler;

public class CommonAgent {
    /**
     * Stays false until initBase sets it. isDebugMode, ThreadManager and the debug logging in init
     * all read this value.
     */
    private static boolean debugMode = false;
    private static Application mApplication;

    /**
     * A builder-style holder. Each setter stores one handler and returns this so calls can be
     * chained. Handlers that are never set stay null and are passed on as null by init.
     */
    public static class Config {
        private IBaseModelInterceptor baseModelInterceptor;
        private boolean debugModel;
        private IEventLogger eventLogger;
        private IUtilExceptionListener exceptionListener;
        private IHostContext mHostContext;
        private ILog logHandler;
        private IRiderStatus riderStatus;

        public Config enableDebug(boolean debugModel) {
            this.debugModel = debugModel;
            return this;
        }

        public Config setBaseModelInterceptor(IBaseModelInterceptor baseModelInterceptor) {
            this.baseModelInterceptor = baseModelInterceptor;
            return this;
        }

        public Config setEventLogger(IEventLogger eventLogger) {
            this.eventLogger = eventLogger;
            return this;
        }

        public Config setExceptionListener(IUtilExceptionListener exceptionListener) {
            this.exceptionListener = exceptionListener;
            return this;
        }

        public Config setHostContext(IHostContext hostContext) {
            this.mHostContext = hostContext;
            return this;
        }

        public Config setLogHandler(ILog logHandler) {
            this.logHandler = logHandler;
            return this;
        }

        public Config setRiderStatus(IRiderStatus riderStatus) {
            this.riderStatus = riderStatus;
            return this;
        }

        /**
         * Host details appear only when a host context was set. Otherwise the text
         * "hostContext=null" stands in their place.
         */
        public String toString() {
            return "Config{" + (this.mHostContext == null ? "hostContext=null" :
                    "appName=" + this.mHostContext.getAppName() +
                    ", application=" + this.mHostContext.getApplication() +
                    ", appType=" + this.mHostContext.getAppType() +
                    ", channelId=" + this.mHostContext.getAppChannel()) +
                    ", debugModel=" + this.debugModel +
                    ", baseModelInterceptor=" + this.baseModelInterceptor +
                    ", logHandler=" + this.logHandler +
                    ", eventLogger=" + this.eventLogger +
                    ", riderStatus=" + this.riderStatus + '}';
        }
    }

    /**
     * Returns null until initBase has run.
     */
    public static Application getApplication() {
        return mApplication;
    }

    /**
     * config must not be null, since its fields are read directly.
     */
    public static void init(Config config) {
        LogUtils.init(config.logHandler);
        // Uses the flag from initBase, so calling init before initBase leaves debug logging off.
        LogUtils.enableDebug(debugMode);
        BaseModel.setInterceptor(config.baseModelInterceptor);
        EventLogger.setLogger(config.eventLogger);
        UtilExceptionHandler.setUtilExceptionListener(config.exceptionListener);
        // Both countdown models get the same rider status object.
        CountDownMinuteModel.getInstance().setRiderStatus(config.riderStatus);
        CountDownSecModel.getInstance().setRiderStatus(config.riderStatus);
        if (isDebugMode()) {
            LogUtils.d(TestComponent.TAG, config.toString());
        }
    }

    /**
     * context must not be null. AppInfo.init runs first and fills the device fields. The host's
     * name, channel and type are then written over the AppInfo fields that init leaves alone.
     */
    public static void initBase(IHostContext context, boolean debug) {
        AppInfo.init(context.getApplication());
        AppInfo.appName = context.getAppName();
        AppInfo.channelId = context.getAppChannel();
        AppInfo.appType = context.getAppType();
        debugMode = debug;
        mApplication = context.getApplication();
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
