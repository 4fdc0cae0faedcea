/*
 * Async launch task that wires locale reporting. The same LocaleReporter holder instance is added
 * as a listener to both LocaleChangeDispatcher and LocaleManager. A SystemLanguageChangeReceiver
 * is registered for ACTION_LOCALE_CHANGED broadcasts.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.sankuai.sailor.baseadapter.extension.courier.i18n.LocaleReporter;
import com.sankuai.sailor.infra.base.i18n.LocaleChangeDispatcher;
import com.sankuai.sailor.infra.base.i18n.LocaleManager;
import com.sankuai.sailor.infra.base.i18n.SystemLanguageChangeReceiver;

public final class LocaleChangeTask extends AuroraAsyncTask {

    public LocaleChangeTask(){
        super("LocaleChange");
    }

    @Override
    public final void execute(Application application) {
        LocaleChangeDispatcher.getInstance().addListener(LocaleReporter.ReporterHolder.instance);
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        // Registered on the application, so the receiver is not tied to any one activity.
        application.registerReceiver(new SystemLanguageChangeReceiver(), filter);
        LocaleManager.getInstance().addListener(LocaleReporter.ReporterHolder.instance);
    }
}
