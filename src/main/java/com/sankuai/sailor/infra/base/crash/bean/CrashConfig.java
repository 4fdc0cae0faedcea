/*
 * Holds crash settings that Gson fills from the serialized keys shown. The catch switch is false
 * when its key is absent, and the report config may be null.
 */
package com.sankuai.sailor.infra.base.crash.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CrashConfig {
    @SerializedName(value = "activityThreadCrashCatch")
    public boolean activityThreadCrashCatch = false;
    @SerializedName(value = "activityThreadCrashCatchList")
    public List<CrashInfoBean> activityThreadCrashCatchList;

    @SerializedName(value = "crashReportConfig")
    @Nullable
    public CrashReportConfig crashReportConfig;
}
