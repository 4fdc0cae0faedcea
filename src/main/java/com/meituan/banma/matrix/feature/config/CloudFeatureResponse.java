/*
 * Holds cloud features keyed by name, each with default and degrade flags and an untyped value.
 */
package com.meituan.banma.matrix.feature.config;

import androidx.annotation.Keep;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.HashMap;

@Keep
public class CloudFeatureResponse extends BaseBean {

    public HashMap<String, CloudFeatureValue> feature;

    @Keep
    public static class CloudFeatureValue extends BaseBean {
        public int isDefault;
        public int isDegrade;
        public Object value;
    }

    /**
     * True only for a non-null map holding at least one entry; an empty map counts as invalid.
     */
    public boolean isValid(){
        return feature != null && feature.size() > 0;
    }

    @Override
    public String toString() {
        return "CloudFeatureResponse{" +
                "feature=" + feature +
                '}';
    }
}
