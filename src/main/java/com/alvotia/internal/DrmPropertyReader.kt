/*
 * Reads one string property, named by a configured key, from a given MediaDrm instance.
 */
package com.alvotia.internal

import android.media.MediaDrm

internal val DrmPropertyReader: (MediaDrm) -> String? = { drm -> drm.getPropertyString(ConfigKeys3.drmPropertyKey) }
