/*
 * Rebuilds a DeviceInfo2 from a JSONObject. A field is read only when its DeviceInfoKeys key
 * exists and is not JSON null, and stays null otherwise.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object DeviceInfoFromJson : ((JSONObject) -> DeviceInfo2) {
    override fun invoke(input: JSONObject): DeviceInfo2 = DeviceInfo2(
        model = if (!input.isNull(DeviceInfoKeys.model)) input.getString(DeviceInfoKeys.model) else null,
        brand = if (!input.isNull(DeviceInfoKeys.brand)) input.getString(DeviceInfoKeys.brand) else null,
        sdkVersion = if (!input.isNull(DeviceInfoKeys.sdkVersion)) input.getInt(DeviceInfoKeys.sdkVersion) else null,
        density = if (!input.isNull(DeviceInfoKeys.density)) input.getDouble(DeviceInfoKeys.density).toFloat() else null,
    )
}
