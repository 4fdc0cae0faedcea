package com.alvotia.internal

import org.json.JSONObject

/**
 * Delegates to JsonSerializer2.
 */
internal object QueryOptionsToJson : (QueryOptions) -> JSONObject { override fun invoke(input: QueryOptions) = JsonSerializer2.toJson(input) }
