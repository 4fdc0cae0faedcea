/*
 * Handles a response for a ScanController. When both the response and its request JSON are
 * present, storeResponse is posted through SessionGuard.postIfEnabled; it clears started,
 * publishes the JSON to the scheduler, notifies listeners, and caches a timed copy under
 * LocationCache's key. A null response, or one without a request, skips all of this and reports
 * WIFI_KEY to onError at once. On the stored path, onError is called only if the guard runs the
 * block.
 */
package com.alvotia.internal

import android.os.SystemClock
import org.json.JSONObject

internal class ResponseHandler(
    private val session: ScanController,
    private val onError: ((String) -> Unit)?
) : (ResponseData?) -> Unit {
    override fun invoke(responseWrapper: ResponseData?) {
        handleResponse(responseWrapper)
    }

    fun handleResponse(responseWrapper: ResponseData?) {
        val json = responseWrapper?.request
        val wrapper = responseWrapper
        if (json != null && wrapper != null) {
            val safeSession = session
            val safeError = onError
            SessionGuard.postIfEnabled(safeSession) {
                storeResponse(safeSession, json, wrapper, safeError)
            }
        } else {
            onError?.invoke(ScanController.WIFI_KEY)
        }
    }

    companion object {
        fun storeResponse(
            session: ScanController,
            json: JSONObject,
            stored: ResponseData,
            onError: ((String) -> Unit)?
        ) {
            // The JSON is set on the scheduler before the listeners run, so each onConfigChanged
            // call sees the new value.
            session.started = false
            session.scheduler.json.set(json)
            session.listeners.forEach { listener ->
                listener.onConfigChanged(session.scheduler)
            }

            // startTime is the elapsedRealtime when the entry is stored, and endTime is
            // leftOffset, or 0 when the response has none.
            val capturedAt = SystemClock.elapsedRealtime()
            val entry = TimedJson(
                json = json,
                startTime = capturedAt,
                endTime = stored.leftOffset ?: 0L
            )
            PreferenceStore.writeJsonValue(
                LocationCache.cacheKey,
                entry,
                LocationSerializer
            )
            onError?.invoke(ScanController.WIFI_KEY)
        }
    }
}
