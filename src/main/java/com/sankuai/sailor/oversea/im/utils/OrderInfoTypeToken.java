/*
 * Gson type token that carries Map<String, IMOrderInfo> for parsing the cached order info.
 */
package com.sankuai.sailor.oversea.im.utils;

import com.google.gson.reflect.TypeToken;
import com.sankuai.sailor.oversea.im.utils.bean.IMOrderInfo;

import java.util.Map;

class OrderInfoTypeToken extends TypeToken<Map<String, IMOrderInfo>> {
    public OrderInfoTypeToken() {
    }
}
