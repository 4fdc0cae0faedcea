package com.meituan.msi.defaultcontext;

import com.meituan.msi.context.ContainerSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * A container's sampling of API duration reports, in units of 1/10000, per "scope.apiName";
 * an API without a rate answers -1 and the reporter's default applies.
 */
public class DefaultSampleRateConfig implements ContainerSettings {
    private final Map<String, Integer> rates = new HashMap<>();

    public DefaultSampleRateConfig(Map<String, Integer> rates) {
        if (rates != null) {
            this.rates.putAll(rates);
        }
    }

    public int getSampleRate(String scope, String apiName) {
        Integer rate = rates.get(scope + "." + apiName);
        return rate == null ? -1 : rate;
    }
}
