package com.alvotia.internal

import android.location.Address
import android.location.Geocoder
import androidx.annotation.RequiresApi

/** Hands the platform geocoder's answer (Android 13 and later) to a location request's callback. */
@RequiresApi(33)
internal class StringNotifier(
    private val scheduler: TaskScheduler,
    private val callback: (Result<Any?>) -> Unit,
) : Geocoder.GeocodeListener {

    override fun onGeocode(addresses: MutableList<Address>) {
        callback(LocationSource.addressOf(addresses))
    }

    override fun onError(errorMessage: String?) {
        scheduler.post(ActionRunnable(callback, errorMessage, 0))
    }

    companion object {
        @JvmStatic
        fun notifyListener(callback: Function1<Result<Any?>, Unit>, errorMessage: String?) {
            callback(Result.failure(GeocodeException.GeocodeFailureException(errorMessage)))
        }
    }
}
