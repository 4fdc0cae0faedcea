package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.addDownload: downloads a file into the IM media folder (ImJsBridge).
 */
public class AddDownloadJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.addDownload(this, args());
    }
}
