/*
 * Reads the MediaDrm deviceUniqueId property bytes and encodes them through ByteUtils2.
 */
package com.alvotia.internal

import android.media.MediaDrm

internal object DrmIdReader : (MediaDrm) -> Any? {
    override fun invoke(drm: MediaDrm) = ByteUtils2.encode(
        2,
        drm.getPropertyByteArray("deviceUniqueId")
    )
}
