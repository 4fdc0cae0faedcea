/*
 * Builds and recognises drainage model keys by adding or stripping the "_DRAINAGE" suffix; an
 * empty or null key gives null or false.
 */
package com.meituan.banma.matrix.model.v2;

import android.text.TextUtils;

public class DrainageModelUtil {
    private DrainageModelUtil(){}

    public static String getDrainageModelKey(String modelKey){
        if(TextUtils.isEmpty(modelKey))return null;
        return modelKey + "_DRAINAGE";
    }

    public static String getSourceModelKey(String modelKey){
        if(TextUtils.isEmpty(modelKey))return null;
        // replace strips every occurrence, e.g. "eta_DRAINAGE" becomes "eta".
        return modelKey.replace("_DRAINAGE", "");
    }

    /**
     * Needs both the suffix anywhere in the key and a source of 2.
     */
    public static boolean isDrainageModel(String modelKey, int source){
        if(TextUtils.isEmpty(modelKey))return false;
        return modelKey.contains("_DRAINAGE") &&
                (2 == source);
    }
}
