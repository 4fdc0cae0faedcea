package com.alvotia.internal

import org.json.JSONObject

internal object ProfileJsonWriter : (TelemetrySnapshot) -> JSONObject {
    /**
     * ProfileKeys.toJson does the writing; ProfileJsonParser reads its output back.
     */
    override fun invoke(model: TelemetrySnapshot): JSONObject = ProfileKeys.toJson(model)
}
