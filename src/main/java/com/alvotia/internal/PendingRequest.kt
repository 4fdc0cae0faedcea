package com.alvotia.internal

data class PendingRequest(
    val key: String,
    val request: ConsentFlags,
    val onSuccess: () -> Unit,
    val configure: (ConfigBuilder) -> Unit,
) {
    /**
     * Object's toString keeps the key and lambdas out of the string form.
     */
    override fun toString(): String = super.toString()
}
