package com.meituan.android.risk.mtretrofit.bean;

import java.util.List;

/** The risk-signing remote config as Gson reads it: the per-scene switches and the host and url lists. */
public class RiskConfigInfo {

    public Available available;
    public List<String> white_host;
    public List<String> black_host;
    public List<String> black_url;

    public static class Available {
        public boolean mt;
        public boolean mapi;
    }
}
