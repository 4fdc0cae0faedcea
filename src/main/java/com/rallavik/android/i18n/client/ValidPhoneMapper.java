/*
 * Maps a full phone validation response to a Boolean; a null response or null data counts as
 * false, so the result is never null.
 */
package com.rallavik.android.i18n.client;

import com.rallavik.android.i18n.client.model.I18nBaseResponse;

/**
 * 电话校验
 */
public final class ValidPhoneMapper implements rx.functions.Func1<I18nBaseResponse<Boolean>, Boolean> {
    @Override
    public Boolean call(final I18nBaseResponse<Boolean> booleanI18nBaseResponse) {
        return booleanI18nBaseResponse != null && booleanI18nBaseResponse.data != null ? booleanI18nBaseResponse.data : false;
    }
}
