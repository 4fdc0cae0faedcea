package com.sankuai.xm.monitor.cat;

/**
 * A web page's network report (dxsdk.openDXSDKEvent "cat"): the url, its answer code, the request and response
 * sizes, the time it took, the tunnel and any extra text.
 */
public class CatData extends CatEvent {
    public String url;
    public int code;
    public int requestSize;
    public int responseSize;
    public long time;
    public String extra;
    public int tunnel;
}
