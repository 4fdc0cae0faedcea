/*
 * Gson target for a config object: a string-to-integer map and a boolean, each read from the JSON
 * key of the same name.
 */
package com.meituan.msi.util;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class SwitchExecutorConfig {

    @SerializedName("apiSourcesMap")
    public Map<String, Integer> apiSourcesMap;

    @SerializedName("hasSwitchExecutor")
    public boolean hasSwitchExecutor;
}
