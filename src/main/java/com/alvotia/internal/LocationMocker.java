/*
 * Flags the given Location as mock by calling setMock(true).
 */
package com.alvotia.internal;

import android.location.Location;

public final class LocationMocker {
    public static void markMock(Location location) {
        location.setMock(true);
    }
}
