package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.uriToMediaPath: the local paths of media uris (ImJsBridge).
 */
public class UriToMediaPath extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.uriToMediaPath(this, args());
    }
}
