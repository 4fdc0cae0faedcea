/*
 * Gson type token for a String-to-String map, used when clearing expired call history.
 */
package com.sankuai.sailor.homepage.api.model;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 过期通话记录的追单任务类型
 */
class ExpiredTaskMapType extends TypeToken<Map<String, String>> {
    public ExpiredTaskMapType() {
    }
}
