/*
 * Builds a ValueQuad from a JSON object keyed by ConfigKeys9. The first and second parts become
 * null when missing, while a missing third or fourth part throws IllegalArgumentException.
 */
package com.alvotia.internal

import org.json.JSONObject

// ── ValueQuad mapping ──────────────────────────────────────

object ConfigParser : (JSONObject) -> ValueQuad {
    /**
     * isNull is true both for an absent key and for an explicit JSON null, so either case takes
     * the null or throwing branch.
     */
    override fun invoke(o: JSONObject) = ValueQuad(
        firstPart = if (!o.isNull(ConfigKeys9.firstKey)) o.getString(ConfigKeys9.firstKey) else null,
        secondPart = if (!o.isNull(ConfigKeys9.secondKey)) o.getString(ConfigKeys9.secondKey) else null,
        thirdPart = if (!o.isNull(ConfigKeys9.thirdKey)) o.getString(ConfigKeys9.thirdKey) else throw IllegalArgumentException("Non-nullable field missing in JSON."),
        fourthPart = if (!o.isNull(ConfigKeys9.fourthKey)) o.getString(ConfigKeys9.fourthKey) else throw IllegalArgumentException("Non-nullable field missing in JSON."),
    )
}
