package com.sankuai.waimai.monitor.model;

import android.content.Context;

import com.sankuai.waimai.monitor.ErrorCodeFactory;

import java.util.UUID;

/**
 * An error to report: its business code, message, the page id it was raised under and its type,
 * with the context it was raised in.
 */
public class ErrorCode {
    private final String businessCode;
    private final String errorMsg;
    private final String randomPageId;
    private final String type;
    private Context context;
    private ErrorCodeFactory.ReportListener reportListener;

    public ErrorCode(String businessCode, String errorMsg, String randomPageId, String type) {
        this.businessCode = businessCode;
        this.errorMsg = errorMsg;
        this.randomPageId = randomPageId;
        this.type = type;
    }

    /** A new page id: 32 random hex digits. */
    public static String generateRandomPageId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getRandomPageId() {
        return randomPageId;
    }

    public String getType() {
        return type;
    }

    public void setReportListener(ErrorCodeFactory.ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    /** The listener's extra information, "" without a listener. */
    public String getExtras() {
        return reportListener == null ? "" : reportListener.getExtraInfo();
    }

    /** The code: type, business code and the raised code, joined by '-'. */
    public String getCode() {
        return type + "-" + getBusinessCodeByLog();
    }

    /** The business code with the raised code, as the log names it. */
    public String getBusinessCodeByLog() {
        return businessCode + "-" + errorMsg;
    }

    /**
     * The identify code shown to the user: the code and the page id the report is sent under, so
     * the one finds the other.
     */
    public String buildErrorCodeStr() {
        return getCode() + "-" + randomPageId;
    }
}
