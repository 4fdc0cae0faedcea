/*
 * Adapts a network channel callback to a MapiUtils listener, reporting a download failure or
 * passing the result, cast to String, on as the downloaded outline text.
 */
package com.sankuai.meituan.mapsdk.internal;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.sankuai.meituan.mapfoundation.starship.NetworkChannel;

import java.util.Map;

public final class StringCallback implements NetworkChannel.Callback2 {

    public final MapiUtils callback;

    public StringCallback(MapiUtils callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception e) {
        callback.onOutlineDownloadFailed(e);
    }

    /**
     * The status code and headers are not forwarded, and a result that is not a String raises
     * ClassCastException.
     */
    @Override
    public final void onResponse(int code, Map headers, Object result) {
        callback.onOutlineDownloadSuccess((String) result);
    }
}
