/*
 * Given to each tunnel upload as its dispatcher, it lets the uploader's current signer add headers
 * to the outgoing request info.
 */
package com.meituan.android.mss.net;

import com.sankuai.statictunnel.common.RequestInfo;

public final class TunnelRequestDispatcher implements com.sankuai.statictunnel.common.RequestDispatcher {
    public final TunnelUploader tunnel;

    public TunnelRequestDispatcher(final TunnelUploader tunnel) {
        this.tunnel = tunnel;
    }


    @Override
    public final void dispatch(RequestInfo requestInfo) {
        // tunnel.config is read at dispatch time, so whichever config is in place then supplies
        // the signer.
        tunnel.config.getSigner().applyHeaders(requestInfo);
    }

}
