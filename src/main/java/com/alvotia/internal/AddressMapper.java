/*
 * Converts an EventAddress into a DeviceProfile by copying its coordinates and address fields in
 * order. convert is the untyped entry point: it casts its argument, so any other type throws
 * ClassCastException, while a null input yields null.
 */
package com.alvotia.internal;

import com.alvotia.EventAddress;

public final class AddressMapper implements Converter {

    @Override
    public final Object convert(Object input) {
        return toAddressRecord((EventAddress) input);
    }

    public static DeviceProfile toAddressRecord(EventAddress input) {

        // The constructor arguments are positional, so their order must match DeviceProfile's
        // parameters; the trailing 64 is passed through unchanged.
        return input == null ? null : new DeviceProfile(
                input.getLatitude(),
                input.getLongitude(),
                input.getStreet(),
                input.getNumber(),
                input.getNeighborhood(),
                input.getCity(),
                input.getState(),
                input.getPostalCode(),
                input.getCountryName(),
                input.getCountryCode(),
                input.getAddressLine(),
                input.getLocale(),
                64
        );
    }
}
