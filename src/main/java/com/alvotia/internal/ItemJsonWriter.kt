package com.alvotia.internal

import org.json.JSONObject

internal object ItemJsonWriter : (DeviceIdentity) -> JSONObject {
    override fun invoke(model: DeviceIdentity): JSONObject {
        val json = JSONObject()
        // Null ids are left out instead of written as JSON null. The parser reads both cases back
        // as null.
        model.primaryId?.let { json.put(DeviceKeys.primaryIdKey, it) }
        model.secondaryId?.let { json.put(DeviceKeys.secondaryIdKey, it) }
        model.encryptedData?.let { json.put(DeviceKeys.tertiaryIdKey, it) }
        return json
    }
}
