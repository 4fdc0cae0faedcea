package com.alvotia.internal;

/**
 * The address check a Wi-Fi ScanResult keeps beside its records (ScanResult creates it; no line
 * reads it back).
 */
public final class ScanFilter {
    public final MacAddressValidator validator;

    public ScanFilter(MacAddressValidator validator) {
        this.validator = validator;
    }
}
