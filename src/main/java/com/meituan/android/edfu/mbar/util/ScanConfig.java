package com.meituan.android.edfu.mbar.util;

/**
 * What the scanner looks for: QR codes, and bar codes unless turned off.
 */
public final class ScanConfig {
    public final boolean barcodeEnabled;

    ScanConfig(boolean barcodeEnabled) {
        this.barcodeEnabled = barcodeEnabled;
    }

    public static final class Builder {
        private boolean barcodeEnabled = true;

        public Builder setBarcodeEnabled(boolean enabled) {
            this.barcodeEnabled = enabled;
            return this;
        }

        public ScanConfig build() {
            return new ScanConfig(barcodeEnabled);
        }
    }
}
