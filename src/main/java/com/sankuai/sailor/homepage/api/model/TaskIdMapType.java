/*
 * Gson type token for the map of task ids to last-call timestamp strings.
 */
package com.sankuai.sailor.homepage.api.model;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 所有电话追单任务类型
 */
class TaskIdMapType extends TypeToken<Map<String, String>> {
    public TaskIdMapType() {
    }
}
