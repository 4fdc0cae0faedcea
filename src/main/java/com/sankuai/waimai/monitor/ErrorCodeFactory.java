package com.sankuai.waimai.monitor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.waimai.monitor.model.ErrorCode;

public final class ErrorCodeFactory {
    public final String pageId;

    public interface Marker2 {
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
