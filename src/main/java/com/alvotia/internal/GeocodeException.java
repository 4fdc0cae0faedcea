package com.alvotia.internal;

public abstract class GeocodeException extends Exception {
    public final String message;

    public GeocodeException(String message, int mask) {
        this(message);
    }

    @Override
    public final String getMessage() {
        return message;
    }
    public GeocodeException(String message) {
        super(message);
        this.message = message;
    }

    public static final class GeocodeFailureException extends GeocodeException {
        public GeocodeFailureException(String reason) {
            super("Geocode Exception: " + reason, 0);
        }
    }

    public static final class GeocoderUnavailableException extends GeocodeException {
        public GeocoderUnavailableException() {
            super("Geocode Exception: Geocoder is not available on the device", 0);
        }
    }
}
