/*
 * Gson type token describing a List of ContactHistoryRecord, used to parse stored call history
 * JSON.
 */
package com.sankuai.sailor.homepage.api.model;

import com.google.gson.reflect.TypeToken;
import com.sankuai.sailor.homepage.api.bean.ContactHistoryRecord;

import java.util.List;

/**
 * 通话记录列表类型
 */
class CallHistoryListType extends TypeToken<List<ContactHistoryRecord>> {
    public CallHistoryListType() {
    }
}
