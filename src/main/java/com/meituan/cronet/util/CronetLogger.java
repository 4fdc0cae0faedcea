/*
 * Turns argument lists into one prefixed log line. The line is printed to the console when
 * CronetConfigManager reports debug mode, and warnings are also sent to Logan.
 */
package com.meituan.cronet.util;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.meituan.cronet.config.CronetConfigManager;

public final class CronetLogger {

    public final static Gson gson = new Gson();

    public static void logDebug(Object... params) {
        if (CronetConfigManager.isDebug()) {
            StringBuilder sb = buildLogMessage(params);
            System.out.println(sb);
        }
    }

    public static void logWarn(Object... params) {
        String logMessage = buildLogMessage(params).toString();
        Logan.w(logMessage, 3);
        // logMessage is already prefixed and, as a String, is appended as-is, so the printed debug
        // line starts with the prefix twice.
        logDebug(logMessage);
    }

    @NonNull
    public static StringBuilder buildLogMessage(Object... params) {
        StringBuilder result = new StringBuilder("Cronet>>> ");
        for (Object param : params) {
            if (param == null) {
                result.append("null");
            } else if (param instanceof Comparable) {
                result.append(param);
            } else {
                try {
                    result.append(gson.toJson(param));
                } catch (Throwable ignored) {
                    result.append(param);
                }
            }
        }
        return result;
    }
}
