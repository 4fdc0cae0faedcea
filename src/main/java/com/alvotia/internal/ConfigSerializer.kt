/*
 * Turns a ValueQuad into a new JSONObject under the ConfigKeys9 names, mirroring ConfigParser.
 */
package com.alvotia.internal

import org.json.JSONObject

object ConfigSerializer : (ValueQuad) -> JSONObject {
    override fun invoke(quad: ValueQuad) = JSONObject().apply {
        // Null optional parts are omitted rather than written.
        quad.firstPart?.let { put(ConfigKeys9.firstKey, it) }
        quad.secondPart?.let { put(ConfigKeys9.secondKey, it) }
        put(ConfigKeys9.thirdKey, quad.thirdPart)
        put(ConfigKeys9.fourthKey, quad.fourthPart)
    }
}
