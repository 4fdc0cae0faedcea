package com.alvotia.internal

/**
 * A named function object that forwards each token to Mapper.map.
 */
internal object MapperFunction : (CachedToken) -> Any? {
    override fun invoke(token: CachedToken): Any? = Mapper.map(token)
}
