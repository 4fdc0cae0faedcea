package com.sankuai.sailor.baseadapter.knb.jshandler;

/**
 * @deprecated please use com.sankuai.sailor.baseadapter.commons.knb.jshandler.ScanQRCodeJsHandler
 * Js handler to scan the QRCode
 */
@Deprecated
public class ScanQRCodeJsHandler extends com.sankuai.sailor.baseadapter.commons.knb.jshandler.ScanQRCodeJsHandler {
}
