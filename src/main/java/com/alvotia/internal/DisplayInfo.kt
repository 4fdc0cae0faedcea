/*
 * Reads properties of the default display, turning a thrown exception or an unsupported release
 * into null. The Display is fetched once, lazily, and shared by the name, manufacturer and
 * product-name getters. If fetching it throws, those getters return null for the object's whole
 * lifetime.
 */
package com.alvotia.internal

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

class DisplayInfo(internal val context: Context) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    internal val defaultDisplayLazy by lazy {
        try {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay
        } catch (_: Throwable) {
            null
        }
    }

    fun getScreenSize(): String? {
        return try {
            // The result is height then width: for example, a window 2400 high and 1080 wide gives
            // "2400x1080". Newer releases use the maximum window bounds, older ones the display's
            // real metrics.
            if (DeviceInfo3.instance.isSdkInRange(30)) {
                val value = windowManager.maximumWindowMetrics
                value.bounds.height().toString() + "x" + value.bounds.width()
            } else {
                val displayMetrics = DisplayMetrics()
                // If the display is unavailable the metrics keep their zero defaults, so the
                // result is "0x0" rather than null.
                defaultDisplayLazy?.getRealMetrics(displayMetrics)
                displayMetrics.heightPixels.toString() + "x" + displayMetrics.widthPixels.toString()
            }
        } catch (_: Throwable) {
            null
        }
    }

    fun getDisplayManufacturer(): String? {
        return try {
            if (DeviceInfo3.instance.isSdkInRange(31)) {
                defaultDisplayLazy?.deviceProductInfo?.manufacturerPnpId
            } else {
                null
            }
        } catch (_: Throwable) {
            null
        }
    }

    fun getDisplayName(): String? {
        return try {
            defaultDisplayLazy?.name
        } catch (_: Throwable) {
            null
        }
    }

    fun getDensityDpi(): Int? {
        return try {
            val resources = context.resources
            // Without resources, an empty DisplayMetrics gives a density of 0 rather than null.
            val displayMetrics = resources?.displayMetrics ?: DisplayMetrics()
            displayMetrics.densityDpi
        } catch (_: Throwable) {
            null
        }
    }

    fun getDeviceProductName(): String? {
        return try {
            if (DeviceInfo3.instance.isSdkInRange(31)) {
                defaultDisplayLazy?.deviceProductInfo?.name
            } else {
                null
            }
        } catch (_: Throwable) {
            null
        }
    }
}
