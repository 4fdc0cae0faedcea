package com.sankuai.waimai.monitor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.waimai.monitor.model.ErrorCode;

public final class ErrorCodeFactory {
    public final String pageId;

    /** Hands the report the page's extra information (a JSON text) when the code is reported. */
    public interface ReportListener {
        String getExtraInfo();
    }

    /**
     * Each factory draws its page id once, so every ErrorCode it creates carries the same id.
     */
    public ErrorCodeFactory() {
        this.pageId = ErrorCode.generateRandomPageId();
    }

    public ErrorCode createErrorCode(Context context, String businessCode, @NonNull String errorMsg) {
        ErrorCode errorCode = new ErrorCode(businessCode, errorMsg, pageId, "41SR");
        errorCode.setContext(context);
        return errorCode;
    }
}
