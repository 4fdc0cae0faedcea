/*
 * Reports exceptions and error codes in two steps: an error line in CodeLog, then an
 * "activeExceptionReporting" metric of 1.0 through CourierMonitor. The metric carries the tags
 * category, type and fileName. reportException delegates to reportExceptionWithMessage with an
 * empty message, and reportErrorCode builds its category from a prefix plus the code text.
 */
package com.sankuai.sailor.infra.base.monitor;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.codelog.CodeLog;
import com.sankuai.waimai.foundation.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义异常日志上报：写入 CodeLog 并上报 activeExceptionReporting 指标
 */
public final class ExceptionReporter {
    /* 统计分类 */
    private static final String LOG_TYPE_EXCEPTION  = "Exception";
    private static final String LOG_TYPE_ERRORCODE  = "ErrorCodeLog";

    /**
     * 上报不带 message 的异常
     *
     * @param loggerClass 记录异常的类
     * @param exception 异常
     */
    public static <T> void reportException(final Class<T> loggerClass, final Throwable exception) {
        // The empty message becomes "none" in the logged content.
        reportExceptionWithMessage(loggerClass, exception, "");
    }

    /**
     * 上报带 message 的异常
     *
     * @param loggerClass 记录异常的类
     * @param exception 异常
     * @param message 描述
     */
    public static <T> void reportExceptionWithMessage(Class<T> loggerClass, final Throwable exception,
                                                      @NonNull final String message) {
        // A null exception is dropped with no log line and no metric.
        if (exception == null) {
            return;
        }
        String category = "[pro][Exception]" + exception.getClass().getName();
        // Example: exception message "timeout" with an empty message argument gives
        // "timeout,none"; a null exception message gives "none,..." in the same way.
        String content =
                StringUtils2.defaultIfEmpty(exception.getMessage(), "none") + "," + StringUtils2.defaultIfEmpty(message, "none");
        CodeLog.logErrorWithTag(loggerClass, category, content);

        // Example: a category containing "a=b&c" reports it as "a:b:c". The category always starts
        // with its prefix, so the empty branch is never taken.
        Map<String, String> reportFields = new HashMap<>();
        // 分类中的 & 与 = 替换为 :
        reportFields.put("category",
                TextUtils.isEmpty(category) ? "" : category.replace("&", ":").replace("=", ":"));
        reportFields.put("type", LOG_TYPE_EXCEPTION);
        // loggerClass must be non-null, because getName is called on it.
        reportFields.put("fileName", loggerClass.getName());

        CourierMonitor.getInstance()
                        .report("activeExceptionReporting", 1.0f, reportFields);
    }

    /**
     * 上报错误码日志
     *
     * @param message 需要记录的日志内容
     * @param error 错误类型
     * @param aClass 记录该类的类对象
     */
    public static void reportErrorCode(String message, int error, Class aClass) {
        StringBuilder sb = new StringBuilder();
        sb.append("[pro][ErrorCodeLog]");
        // Code 0 adds no code text; any other code appends the text returned by codeText.
        sb.append((error == 0) ? "" : android.support.v4.media.session.ErrorTextSteps.codeText(error));
        sb.append(TextUtils.isEmpty("") ? "" : "&");
        CodeLog.logErrorWithTag(aClass, sb.toString(), message);

        Map<String, String> reportFields = new HashMap<>();
        // The same string that served as the CodeLog tag becomes the metric category.
        String category = sb.toString();
        // 分类中的 & 与 = 替换为 :
        reportFields.put("category",
                !TextUtils.isEmpty(category) ? category.replace("&", ":").replace("=", ":") : "");
        reportFields.put("type", LOG_TYPE_ERRORCODE);
        reportFields.put("fileName", aClass.getName());

        CourierMonitor.getInstance()
                        .report("activeExceptionReporting", 1.0f, reportFields);
    }
}
