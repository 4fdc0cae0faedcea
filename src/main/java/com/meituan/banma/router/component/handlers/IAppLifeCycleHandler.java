/*
 * Declares three application-level callbacks: Application creation, base Context attachment and a
 * memory-trim level.
 */
package com.meituan.banma.router.component.handlers;

import android.app.Application;
import android.content.Context;

public interface IAppLifeCycleHandler {
    void onAppCreate(Application application);

    void attachBaseContext(Context ctx);

    void onTrimMemory(int level);
}
