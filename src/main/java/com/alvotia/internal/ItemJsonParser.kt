package com.alvotia.internal

import org.json.JSONObject

internal object ItemJsonParser : (JSONObject) -> DeviceIdentity {
    /**
     * Every id is optional. An absent or JSON null key becomes null, in primary, secondary,
     * tertiary order.
     */
    override fun invoke(json: JSONObject): DeviceIdentity = DeviceIdentity(
        if (!json.isNull(DeviceKeys.primaryIdKey)) json.getString(DeviceKeys.primaryIdKey) else null,
        if (!json.isNull(DeviceKeys.secondaryIdKey)) json.getString(DeviceKeys.secondaryIdKey) else null,
        if (!json.isNull(DeviceKeys.tertiaryIdKey)) json.getString(DeviceKeys.tertiaryIdKey) else null
    )
}
