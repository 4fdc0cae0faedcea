/*
 * Base launch task that records its step name as a cold-boot launch step in Metrics when a
 * subclass calls super.runTask. Nothing is recorded when ProviderRegistry has no task factory or
 * the step name is empty. Exceptions are logged rather than thrown, so a reporting failure does
 * not stop the subclass's own setup that follows.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.metrics.Metrics;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

public abstract class MeasurableUITask extends AbstractUITask {

    public final String stepName;

    public MeasurableUITask(final String stepName) {
        super(stepName);
        this.stepName = stepName;
    }

    @Override
    public void runTask(Application application) {
        final String reportStepName = this.stepName;
        try {
            // When no task factory is registered, the step is skipped without any log.
            if (!ProviderRegistry.getInstance().hasTaskFactory()) {
                return;
            }

            ProviderRegistry.getInstance().getConfigProvider();
            if (TextUtils.isEmpty(reportStepName)) {
                return;
            }
            try {
                if(reportStepName == null) {
                    SailorUtils.logWarnWithTagCopy("ColdBootMonitor", "reportUITask stepName is null, return");
                    return;
                }
                Metrics.getInstance().recordLaunchStep(reportStepName);
                SailorUtils.logWarnWithTagCopy("ColdBootMonitor", "reportUITaskStart Task上报 " + reportStepName);
            } catch (Exception e) {
                SailorUtils.logWarnThrowable("reportUITask exception", e);
            }
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("MeasurableUITask execute exception", e);
        }
    }

}
