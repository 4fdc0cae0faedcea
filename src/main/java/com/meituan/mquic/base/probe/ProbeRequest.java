/*
 * Carries the parameters of one probe from buildProbeRequest to the native probe call: type,
 * packet count, send interval, timeout, and target host and port.
 */
package com.meituan.mquic.base.probe;

import com.meituan.android.cipstorage.StringConverter;

public final class ProbeRequest implements StringConverter {

    public int type;
    public int count;
    public int interval;
    public int timeout;
    public String host;
    public int port;

    @Override
    public String serializeAsString(Object object) {
        return null;
    }

    @Override
    public Object deserializeFromString(String string) {
        return null;
    }
}
