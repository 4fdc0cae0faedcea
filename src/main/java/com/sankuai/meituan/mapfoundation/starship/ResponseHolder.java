/*
 * Copies a Response2 into a StarShipResponse and lets a StringResponseBody replace its body,
 * through StarShipResponse's mutable body field.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.mapsdk.internal.StringResponseBody;

public final class ResponseHolder {

    public final StarShipResponse response;

    public ResponseHolder(Response2 response2) {
        this.response = new StarShipResponse(response2);
    }

    public final void setBody(StringResponseBody responseBody) {
        this.response.body = responseBody;
    }

    public final StarShipResponse getResponse() {
        return this.response;
    }
}
