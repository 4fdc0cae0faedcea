package com.meituan.android.common.locate.locator;

import android.content.Context;

/**
 * The SDK's network locator (Wi-Fi and cell fingerprints to the locate server) has no file here; the
 * reverse geocoder hands one RequestRecord of a request to the Wi-Fi and cell appenders.
 */
public final class GearsLocator {

    /** One fingerprint request: how many Wi-Fi access points and cells it carried. */
    public static class RequestRecord {
        public int wifiCount;
        public int cellCount;
    }

    private GearsLocator() {
    }

    public static RequestRecord getRequestRecord(Context context) {
        return new RequestRecord();
    }
}
