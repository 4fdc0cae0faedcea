/*
 * Backend contract that Logger forwards to. Logger applies level filtering and the tag copies
 * before calling i, w and e, but codelog and ui arrive here unfiltered.
 */
package com.meituan.sankuai.map.navi.naviengine.log;

import java.util.ArrayList;
import java.util.HashMap;

public interface LoggerDefinition {

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void codelog(String tag, String message);

    void ui(String tag, String message);

    void infoWithThrowable(String tag, String message, Throwable throwable);

    void warnWithThrowable(String tag, String message, Throwable throwable);

    void errorWithThrowable(String tag, String message, Throwable throwable);

    /**
     * Logger always passes a non-null list, which is empty when its caller gave a null array.
     * config may be null.
     */
    void report(String module, ArrayList<Float> values, HashMap<String, String> config, String userId);

}
