package com.meituan.android.aurora;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the start-up framework: attaches Aurora, then calls whenOnCreate from onCreate unless
 * setShouldNotInitTrue was called (safe mode).
 */
public abstract class AuroraApplication<T extends AuroraApplication<T>> extends Application {

    private boolean shouldNotInit;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Aurora.getInstance().init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!shouldNotInit) {
            whenOnCreate();
        }
    }

    /** The running application, once attached. */
    public static Application getInstance() {
        return Aurora.getInstance().getApplication();
    }

    public abstract void whenOnCreate();

    public void setShouldNotInitTrue() {
        shouldNotInit = true;
    }
}
