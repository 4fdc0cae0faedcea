/*
 * Supplies the host context values from fixed answers. The channel and app type are constants, and
 * only the app name depends on the Context passed to the constructor.
 */
package com.meituan.banma.matrix.config;

import android.app.Application;
import android.content.Context;

import com.meituan.banma.base.common.IHostContext;

public class BaseHostConfig implements IHostContext {
    private Context context;

    public BaseHostConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getAppChannel() {
        return "banma";
    }

    @Override
    public String getAppName() {
        // The name is "aiot" whenever a Context was given and empty when the constructor received
        // null.
        if (context != null) {
            return "aiot";
        }
        return "";
    }

    @Override
    public Application getApplication() {
        // The stored Context is not checked here, and the call relies on its application context
        // being an Application.
        return (Application)context.getApplicationContext();
    }

    @Override
    public int getAppType() {
        return 3;
    }
}
