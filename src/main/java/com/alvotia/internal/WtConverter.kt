package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

/**
 * SessionConfigStreamSource's writer: a SessionConfig2 under the keys SessionConfig2Parser reads, so that the parser
 * gives it back; a null field is left out.
 */
internal object WtConverter : (SessionConfig2) -> JSONObject {
    override fun invoke(config: SessionConfig2): JSONObject = JSONObject().apply {
        config.name?.let { put(SessionConfig2Keys.label, it) }
        config.names?.let { put(SessionConfig2Keys.entries, JSONArray(it)) }
        config.label?.let { put(SessionConfig2Keys.summary, it) }
        config.city?.let { put(SessionConfig2Keys.location, JSONObject().apply {
            it.triggerHash?.let { tags -> put(TagsRecordKeys.tags, JSONArray(tags)) }
            it.bottomSheetTitle?.let { title -> put(TagsRecordKeys.title, title) }
            it.bottomSheetSubtitle?.let { subtitle -> put(TagsRecordKeys.subtitle, subtitle) }
            it.retryLimit?.let { count -> put(TagsRecordKeys.count, count) }
        }) }
        config.secondaryName?.let { put(SessionConfig2Keys.description, it) }
        config.secondaryNames?.let { put(SessionConfig2Keys.aliases, JSONArray(it)) }
        config.priority?.let { put(SessionConfig2Keys.priority, it) }
        config.code?.let { put(SessionConfig2Keys.code, it) }
        config.description?.let { put(SessionConfig2Keys.source, it) }
        config.entries?.let { triples -> put(SessionConfig2Keys.tags, JSONArray(triples.map { triple ->
            JSONObject().apply {
                triple.key?.let { put(StringConstants2.firstValue, it) }
                triple.label?.let { put(StringConstants2.secondValue, it) }
                triple.value?.let { put(StringConstants2.thirdValue, it) }
            }
        })) }
        config.enabled?.let { put(SessionConfig2Keys.enabled, it) }
        config.verified?.let { put(SessionConfig2Keys.verified, it) }
    }
}
