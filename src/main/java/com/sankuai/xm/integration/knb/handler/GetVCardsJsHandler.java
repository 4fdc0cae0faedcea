package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.getVcards: name cards (ImJsBridge).
 */
public class GetVCardsJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.getVCards(this, args());
    }
}
