/*
 * Carries the full List<String> type so Gson can parse a JSON array of strings.
 */
package com.sankuai.sailor.oversea.im.cb_im.scheme;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// 使用TypeToken来安全地处理类型转换
class SendMessagesTypeToken extends TypeToken<List<String>> {
    public SendMessagesTypeToken() {
        super();
    }
}
