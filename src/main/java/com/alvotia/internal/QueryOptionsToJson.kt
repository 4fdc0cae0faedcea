package com.alvotia.internal

/**
 * Delegates to JsonSerializer2; the declared result is Any, not necessarily a JSONObject.
 */
internal object QueryOptionsToJson : (QueryOptions) -> Any { override fun invoke(input: QueryOptions) = JsonSerializer2.toJson(input) }
