/*
 * Adapter contract that receives a permission error code, HTTP status and message.
 */
package com.sankuai.sailor.infra.commons.adapter;

import androidx.annotation.Keep;

@Keep
public interface PermissionErrorAdapter extends IAdapter {
    void handPermissionError(String errorCode, int httpCode, String msg);
}
