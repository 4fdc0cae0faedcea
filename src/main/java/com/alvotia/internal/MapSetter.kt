/*
 * Assigns the given map to a builder's metadata; the builder keeps a reference to this same map
 * instance.
 */
package com.alvotia.internal

class MapSetter(map: LinkedHashMap<String, String>) : Function1<ConfigBuilder, Unit> {

    private val map: Map<String, String> = map

    override fun invoke(builder: ConfigBuilder) {
        builder.metadata = map
    }
}
