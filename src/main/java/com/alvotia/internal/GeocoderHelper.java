package com.alvotia.internal;

import android.location.Geocoder;

public final class GeocoderHelper {
    public static void reverseGeocode(Geocoder geocoder, double latitude, double longitude, StringNotifier listener) {
        geocoder.getFromLocation(latitude, longitude, 1, listener);
    }
}
