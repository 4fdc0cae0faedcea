/*
 * Writes a DeviceInfo2 into a new JSONObject under the DeviceInfoKeys names. Null fields are left
 * out, so DeviceInfoFromJson reads them back as null.
 */
package com.alvotia.internal

import org.json.JSONObject

internal object DeviceInfoToJson : (DeviceInfo2) -> JSONObject {
    override fun invoke(input: DeviceInfo2): JSONObject = JSONObject().apply {
        if (input.model != null) put(DeviceInfoKeys.model, input.model)
        if (input.brand != null) put(DeviceInfoKeys.brand, input.brand)
        if (input.sdkVersion != null) put(DeviceInfoKeys.sdkVersion, input.sdkVersion)
        if (input.density != null) put(DeviceInfoKeys.density, input.density)
    }
}
