/*
 * Describes a custom event whose fields are all optional and null by default. The nested builder
 * gathers values through chained setters, each returning the same builder via apply. build() then
 * passes whatever was set to the constructor.
 */
package com.alvotia

data class CustomEvent(
    // The user account associated to the event
    val accountId: String? = null,
    val externalId: String? = null,
    val address: EventAddress? = null,
    val tag: String? = null,
    val properties: EventProperties? = null,
    val status: String? = null
) {

    /**
     * Calling a setter again overwrites the earlier value. build() can run more than once, and
     * each call returns a new CustomEvent from the builder's current state.
     */
    class Builder {
        private var accountId: String? = null
        private var externalId: String? = null
        private var address: EventAddress? = null
        private var tag: String? = null
        private var properties: EventProperties? = null
        private var status: String? = null

        fun accountId(id: String) = apply { accountId = id }
        fun externalId(id: String) = apply { externalId = id }
        fun address(address: EventAddress) = apply { this.address = address }
        fun tag(tag: String) = apply { this.tag = tag }
        fun properties(properties: EventProperties) = apply { this.properties = properties }
        fun status(status: String) = apply { this.status = status }

        fun build() = CustomEvent(
            accountId = accountId,
            externalId = externalId,
            address = address,
            tag = tag,
            properties = properties,
            status = status
        )
    }
}
