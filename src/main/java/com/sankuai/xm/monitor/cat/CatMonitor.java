package com.sankuai.xm.monitor.cat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.xm.monitor.ElephantReporter;

import java.util.Map;

/**
 * The IM SDK's request monitor (the monitor service's cat reports, such as a web page's dxsdk.openDXSDKEvent "cat"):
 * each event is reported under "cat" with its fields.
 */
public final class CatMonitor {
    private static final Gson GSON = new Gson();

    public static final class Holder {
        public static final CatMonitor INSTANCE = new CatMonitor();
    }

    public static CatMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public void report(CatEvent event) {
        Map<String, Object> fields = GSON.fromJson(GSON.toJson(event), new TypeToken<Map<String, Object>>() { }.getType());
        ElephantReporter.reportData("cat", fields);
    }
}
