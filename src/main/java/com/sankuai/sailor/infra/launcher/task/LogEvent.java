/*
 * When fired, logs the message followed by the params map, rendered by CompassUtils.toLogString,
 * as a single warning line.
 */
package com.sankuai.sailor.infra.launcher.task;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.compass.utils.CompassUtils;
import com.sankuai.sailor.infra.launcher.event.LaunchEventListener;

import java.util.HashMap;

public final class LogEvent implements LaunchEventListener {
    public final HashMap params;
    public final String message;
    public LogEvent(String message, HashMap params) {
        this.message = message;
        this.params = params;
    }

    @Override
    public void onEvent(){
        SailorUtils.logWarn(message + CompassUtils.toLogString(params));
    }
}
