package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.i;

public class UriRouter_RouterUri_f6f1588c0e12a1697be55af67e6347e1 implements IUriAnnotationInit {

    @Override
    public void init(i registry) {
        // Each target is a class name string, so moving or renaming one of these activities means
        // changing its string here too.
        registry.g("", "", "/inspectionCamera", "com.sankuai.sailor.inspection.FaceInspectionCameraActivity");
        registry.g("", "", "/inspectionBoxCamera", "com.sankuai.sailor.inspection.EquipmentInspectionCameraActivity");
        registry.g("", "", "/main_page", "com.sankuai.sailor.homepage.CourierMainActivity");
        registry.g("", "", "/courier_deliver", "com.sankuai.sailor.homepage.deliver.DeliverMPActivity");
        registry.g("", "", "/order_list", "com.sankuai.sailor.homepage.orderlist.CourierOrderListActivity");
        registry.g("", "", "/helmet_info", "com.sankuai.sailor.helmet.view.HelmetInfoActivity");
    }
}
