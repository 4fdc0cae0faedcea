/*
 * Supplies the host app's identity and Application to CommonAgent.initBase.
 */
package com.meituan.banma.base.common;

import android.app.Application;

public interface IHostContext {
    String getAppChannel();

    String getAppName();

    int getAppType();

    Application getApplication();
}
