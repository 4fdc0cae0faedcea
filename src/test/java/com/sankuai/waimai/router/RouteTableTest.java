package com.sankuai.waimai.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The route tables, registered as the app registers them, open each route's activity; a URI without a route opens
 * the activity whose manifest intent filter takes it, else ends with 404.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTableTest {
    @Test
    public void eachRouteOpensItsActivity() {
        for (String table : new String[]{"f6f1588c0e12a1697be55af67e6347e1", "fd327df6ac8eec4c1a0d8e1c564875e1", "7f66fc3bea3b78f59dabf1d8b3ba4ef0"}) {
            String name = "com.sankuai.waimai.router.generated.UriRouter_RouterUri_" + table;
            ServiceLoader.put("com.sankuai.waimai.router.common.IUriAnnotationInit", name, name);
        }
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, an intent that no activity of the manifest takes is not started.
        shadowOf(app).checkActivities(true);
        Router.init(new DefaultRootUriHandler(app, "sailord", "app.example"));

        assertOpens("sailord://app.example/splash", "com.sankuai.sailor.shell.SplashActivity");
        assertOpens("sailord://app.example/main_page?tab=1", "com.sankuai.sailor.homepage.CourierMainActivity");
        assertOpens("sailord://app.example/courier_deliver", "com.sankuai.sailor.homepage.deliver.DeliverMPActivity");
        assertOpens("sailord://app.example/order_list", "com.sankuai.sailor.homepage.orderlist.CourierOrderListActivity");
        assertOpens("sailord://app.example/helmet_info", "com.sankuai.sailor.helmet.view.HelmetInfoActivity");
        assertOpens("sailord://app.example/inspectionCamera", "com.sankuai.sailor.inspection.FaceInspectionCameraActivity");
        assertOpens("passport://app.example/daltavo", "com.meituan.passport.mach.PassportMPActivity");

        // A URI without a route goes to the activity whose intent filter takes it.
        Router.startUri(app, "sailord://app.example/courierTransfer?id=1");
        assertEquals("sailord://app.example/courierTransfer?id=1", shadowOf(app).getNextStartedActivity().getDataString());
        Router.startUri(app, "sailord://app.example/no_such_page");
        Router.startUri(app, "passport://app.example/main_page");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachEndIsToldToTheRequestsListenerElseTheGlobalOne() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        DefaultRootUriHandler root = new DefaultRootUriHandler(app);
        root.getUriAnnotationHandler().register("sailord", "app.example", "/splash", "com.sankuai.sailor.shell.SplashActivity");
        final List<String> ends = new ArrayList<>();
        root.setGlobalOnCompleteListener(listener("global", ends));
        Router.init(root);

        new UriRequest(app, "sailord://app.example/splash").onComplete(listener("own", ends)).start();
        Router.startUri(app, "sailord://app.example/no_such_page");
        assertEquals("[own 200, global 404]", ends.toString());
    }

    private static OnCompleteListener listener(final String name, final List<String> ends) {
        return new OnCompleteListener() {
            @Override
            public void onSuccess(UriRequest request) {
                ends.add(name + " 200");
            }

            @Override
            public void onError(UriRequest request, int resultCode) {
                ends.add(name + " " + resultCode);
            }
        };
    }

    private static void assertOpens(String uri, String activity) {
        Application app = RuntimeEnvironment.getApplication();
        Router.startUri(app, uri);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity, intent.getComponent().getClassName());
        assertEquals(uri, intent.getDataString());
    }
}
