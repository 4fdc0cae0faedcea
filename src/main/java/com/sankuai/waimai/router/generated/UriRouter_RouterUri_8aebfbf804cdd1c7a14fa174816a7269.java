/*
 * Registers routes with an empty scheme and host on the given registry: three paths map to
 * activity classes given by fully qualified name, and one maps to a handler instance.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.sailor.baseadapter.extension.courier.knb.scheme.MachAlertSchemeHandler;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriRouter_RouterUri_8aebfbf804cdd1c7a14fa174816a7269 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("", "", "/scanQRCodePage", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container.QRScanActivity");
        registry.register("", "", "/scanQRCodePage", "com.sankuai.sailor.baseadapter.extension.courier.mach.container.QRScanActivity");
        registry.register("", "", "/region_select", "com.sankuai.sailor.baseadapter.extension.courier.account.RegionSelectActivity");
        // Unlike the entries above, this route is served by a handler object, and its path has no
        // leading slash.
        registry.register("", "", "machproalert", new MachAlertSchemeHandler());
    }
}
