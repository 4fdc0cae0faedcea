/*
 * Pairs an app ID with an install ID and signs the bytes of "tag:appId:installId" with
 * CipherKeyProvider.key(), then encodes and trims the result.
 */
package com.alvotia.internal

internal data class AppSignature(
    val appId: String,
    val installId: String
) {

    companion object SignatureTags {
        val secretTag: String = StringTable.signatureTag
    }

    /**
     * Computed once per instance on first read, and not part of equals or hashCode because it is
     * not a constructor property.
     */
    val signature: String by lazy {
        ByteEncoding
            .encode(
                11,
                ByteSigner
                    .sign(
                        "$secretTag:$appId:$installId".toByteArray(),
                        CipherKeyProvider.key()
                    )
            )
            .trim()
    }

    override fun toString(): String = super.toString()
}
