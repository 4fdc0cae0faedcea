/*
 * Plain mutable holders for a diagnosis configuration: a list of trigger entries and one check
 * section whose network targets and DNS host lists reuse ListConfig. @Keep preserves the classes
 * and their field names through code shrinking.
 */
package com.sankuai.sailor.infra.commons.diagnose.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 诊断配置 VO
 */
@Keep
public class DiagnoseConfig {
    public List<TriggerConfig> trigger;
    public CheckConfig check;

    @Keep
    public static class TriggerConfig {
        public String type;
        public int checkTime;
        public int fc;
        public int checkCnt;
    }

    @Keep
    public static class CheckConfig {
        public List<ListConfig> net;
        public DnsConfig dns;
    }

    @Keep
    public static class DnsConfig {
        public List<ListConfig> hostList;//域名列表
        public int cnt;
    }
}
