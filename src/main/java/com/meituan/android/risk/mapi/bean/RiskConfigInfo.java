/*
 * Holds the risk configuration that Gson fills from JSON: on/off switches plus host and URL lists.
 */
package com.meituan.android.risk.mapi.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RiskConfigInfo {
    public RiskSwitch available;
    public List<String> black_host;
    public List<String> black_url;
    public List<String> white_host;

    @Keep
    public static class RiskSwitch {
        public boolean mapi;
        public boolean mt;
    }

    public RiskConfigInfo() {
    }
}
