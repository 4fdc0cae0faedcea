/*
 * Incoming CSI call carrying a name, a body string, a callback id and an origin, with the matching
 * CsiCall resolved lazily.
 */
package com.meituan.banma.csi.base;

import com.meituan.banma.base.common.model.BaseBean;

public class CsiRequest extends BaseBean {
    public String name;
    public String body;
    public String callbackId;
    public String from;
    /**
     * Created on the first getCall through CsiCallFactory and reused afterwards. A null result is
     * not cached, so each later getCall asks the factory again.
     */
    private transient CsiCall call;

    public CsiRequest() {

    }

    public CsiRequest(String name, String body) {
        this.name = name;
        this.body = body;
    }

    public CsiCall getCall() {
        if (call == null) {
            call = CsiCallFactory.create(this);
        }
        return call;
    }

    @Override
    public String toString() {
        // Only name and body are printed.
        return "CsiRequest{" +
                "name='" + name + '\'' +
                ", body='" + body + '\'' +
                '}';
    }
}
