/*
 * When fired, hands a keyed parameter map first to the task's notifyLoganInit and then to
 * ExceptionReporter as a native report, with the whole map serialized as JSON.
 */
package com.sankuai.sailor.infra.launcher.task;

import com.sankuai.sailor.infra.base.exceptionReport.ExceptionReporter;
import com.sankuai.sailor.infra.launcher.event.LaunchEventListener;

import java.util.HashMap;

import org.json.JSONObject;

public final class ExceptionReportEvent implements LaunchEventListener {
    public final HashMap params;
    public final String key;
    public final I18nCompassTask task;
    public ExceptionReportEvent(I18nCompassTask task, String key, HashMap params) {
        this.task = task;
        this.key = key;
        this.params = params;
    }

    @Override
    public void onEvent(){
        task.notifyLoganInit(key, params);

        // 上报到 ExceptionReporter
        String exceptionType = (String) params.get("key");
        ExceptionReporter.getInstance().reportNative(exceptionType, new JSONObject(params).toString());
    }
}
