/*
 * Bundles the status code, header list, an extra object and the payload of one HTTP call in final
 * fields, with result() returning the payload.
 */
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.a_2;
import com.dianping.dataservice.DataResult;

import java.util.ArrayList;
import java.util.List;

public class DefaultHttpResponse implements DataResult {
    public final Object extra;
    public final ArrayList headers;
    public final int statusCode;
    public final Object value;

    public final List<a_2> getHeaders() {
        return this.headers;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final Object getExtra() {
        return this.extra;
    }

    /**
     * Arguments come in the order code, value, headers, extra, which differs from the field order;
     * the headers list is stored by reference, so later changes to it show through getHeaders().
     */
    public DefaultHttpResponse(int code, Object value, ArrayList headers, Object extra) {
        this.value = value;
        this.extra = extra;
        this.statusCode = code;
        this.headers = headers;
    }

    @Override
    public final Object result() {
        return this.value;
    }
}
