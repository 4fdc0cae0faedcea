/*
 * Registers six routes with an empty scheme and host, each mapping a path to an activity class
 * given by its fully qualified name. They cover the inspection cameras, the main page, delivery,
 * the order list and helmet info.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriRouter_RouterUri_f6f1588c0e12a1697be55af67e6347e1 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("", "", "/inspectionCamera", "com.sankuai.sailor.inspection.FaceInspectionCameraActivity");
        registry.register("", "", "/inspectionBoxCamera", "com.sankuai.sailor.inspection.EquipmentInspectionCameraActivity");
        registry.register("", "", "/main_page", "com.sankuai.sailor.homepage.CourierMainActivity");
        registry.register("", "", "/courier_deliver", "com.sankuai.sailor.homepage.deliver.DeliverMPActivity");
        registry.register("", "", "/order_list", "com.sankuai.sailor.homepage.orderlist.CourierOrderListActivity");
        registry.register("", "", "/helmet_info", "com.sankuai.sailor.helmet.view.HelmetInfoActivity");
    }
}
