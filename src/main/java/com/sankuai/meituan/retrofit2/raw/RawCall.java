package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request2;

import java.io.IOException;

/**
 * One request on a transport (okhttp, nvnetwork ...), made by that transport's Factory.
 */
public interface RawCall {
    RawResponse execute() throws IOException;

    interface Factory {
        RawCall get(Request2 request);
    }
}
