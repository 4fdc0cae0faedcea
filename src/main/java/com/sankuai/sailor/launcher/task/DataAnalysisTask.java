/*
 * Background startup task that initialises DataAnalysis with a reporter and then runs the analysis
 * each time the app moves to the background. DataAnalysisReporter passes each event DataAnalysis
 * emits to CourierMonitor, and ActivityBackgroundListener, registered on the application's
 * activity lifecycle, triggers runAnalysis. Init is called before the listener is registered, so
 * runAnalysis is only reached after init has been called.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.aurora.AuroraAsyncTask;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.data.analysis.AnalysisCallback;
import com.sankuai.sailor.data.analysis.DataAnalysis;

import java.util.HashMap;

public final class DataAnalysisTask extends AuroraAsyncTask {

    public DataAnalysisTask() {
        super("DataAnalysisTask");
    }

    @Override
    public void execute(final Application application) {
        final AnalysisCallback callback = new DataAnalysisReporter();
        DataAnalysis.getInstance().init(application, callback);
        application.registerActivityLifecycleCallbacks(new ActivityBackgroundListener());
        SailorUtils.logWarnWithTagCopy("DataAnalysisTask" ,"DataAnalysisTask init end");
    }

    public static final class ActivityBackgroundListener extends ActivitySwitchCallbacks {
        @Override
        public void onBackground() {
            super.onBackground();
            DataAnalysis.getInstance().runAnalysis();
        }
    }

    public static final class DataAnalysisReporter implements AnalysisCallback {
        @Override
        public void reportEvent(String eventName, HashMap params) {
            CourierMonitor.getInstance().logEvent(eventName, params);
        }
    }
}
