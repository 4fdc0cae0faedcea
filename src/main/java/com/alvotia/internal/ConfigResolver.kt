package com.alvotia.internal

import android.content.Context
import com.alvotia.AlvotiaOptions

/**
 * Resolves the settings the SDK starts with (SdkController.start) from the options given to Alvotia.init. An option
 * that is not given is off: the manifest's values ([ManifestReader]) are under hidden names.
 */
internal class ConfigResolver(
    private val manifestReader: ManifestReader,
    private val context: Context,
    private val options: AlvotiaOptions?
) {
    fun resolve(): Resolved = Resolved(
        options?.appId,
        options?.logEnabled == true,
        options?.backgroundWakeUpEnabled == true
    )

    /** The resolved settings: the app id, logging and the background wake-up. */
    class Resolved(val appId: String?, val logEnabled: Boolean, val backgroundWakeUpEnabled: Boolean)
}
