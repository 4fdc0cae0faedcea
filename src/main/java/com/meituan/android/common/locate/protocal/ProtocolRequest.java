package com.meituan.android.common.locate.protocal;

/** A network locate request's device part: the id of the device that asks. */
public class ProtocolRequest {

    public String deviceId;
}
