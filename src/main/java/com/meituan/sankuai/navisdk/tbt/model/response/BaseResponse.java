package com.meituan.sankuai.navisdk.tbt.model.response;

import androidx.annotation.Keep;

/**
 * A navigation service response: its raw body.
 */
@Keep
public class BaseResponse {
    public byte[] data;
}
