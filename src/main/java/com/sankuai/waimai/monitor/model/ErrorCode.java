package com.sankuai.waimai.monitor.model;

import android.content.Context;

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
}
