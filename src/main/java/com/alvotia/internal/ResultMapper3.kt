package com.alvotia.internal

object ResultMapper3 : Function1<IntegerSextet, Any?> {

    /**
     * Wraps ConfigKeys7.convert so it can be passed as a function value.
     */
    override fun invoke(r: IntegerSextet): Any? {
        return ConfigKeys7.convert(r)
    }
}
