/*
 * Converts web messages both ways between the MT and platform types, keeping the data and
 * converting the port arrays through WebMessagePortConverter.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.WebMessage;

import androidx.annotation.RequiresApi;

import com.meituan.mtwebkit.MTWebMessage;

/**
 * Requires API 23 because the platform WebMessage class first appears at that level.
 */
@RequiresApi(23)
public final class WebMessageConverter {

    public static WebMessage toWebMessage(MTWebMessage message) {
        return new WebMessage(message.getData(), WebMessagePortConverter.toWebMessagePorts(message.getPorts()));
    }

    public static MTWebMessage fromWebMessage(WebMessage message) {
        return new MTWebMessage(message.getData(), WebMessagePortConverter.fromWebMessagePorts(message.getPorts()));
    }
}
