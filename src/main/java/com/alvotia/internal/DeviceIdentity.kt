package com.alvotia.internal

/**
 * Every field defaults to null, so DeviceIdentity() is a valid empty identity.
 */
data class DeviceIdentity(val primaryId: String? = null, val secondaryId: String? = null, val encryptedData: String? = null)
