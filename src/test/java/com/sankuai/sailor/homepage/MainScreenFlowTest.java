package com.sankuai.sailor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorDynamicDialog;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.manager.InaccuratePositionManager;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.view.fragment.HomeBannerEventListener;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in courier's main screen: it asks the courier back end (the loopback stand-in, reached through the
 * compass host setting) for the courier's profile, and the screen's model holds it; equipment that is not compliant
 * blocks the screen until the courier gets it or pays later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class MainScreenFlowTest {

    @Test
    public void mainScreenLoadsTheCourierFromTheBackEnd() throws Exception {
        CourierServerStandIn server = new CourierServerStandIn(new JSONObject().put("id", 77).put("workStatus", 1)
                .put("equipmentCompliant", 3).put("equipmentPayUrl", "https://store.example/kit"));
        try {
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            User user = new User();
            user.id = 77L;
            user.userId = "77";
            user.token = "t-77";
            user.registerRegion = "GG";
            PassportStorage.saveLoginState(user, 1);

            CourierMainActivity activity = Robolectric.buildActivity(CourierMainActivity.class).setup().get();
            assertNotNull(activity.mapView);
            for (int i = 0; i < 50 && CourierManageModel.getInstance().getCourier() == null; i++) {
                if (LoginManager.getToken().isEmpty()) {
                    // A start task reading the empty user store at the same moment writes it back empty.
                    PassportStorage.saveLoginState(user, 1);
                }
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(77L, CourierManageModel.getInstance().getCourier().id);

            // Equipment not compliant (3): the block offers the courier's equipment store, and paying later lifts it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, activity.equipmentBlock.getVisibility());
            assertTrue(activity.findViewById(ViewIds.tv_home_block_confirm).isShown());
            activity.findViewById(ViewIds.tv_home_block_confirm).performClick();
            assertEquals("https://store.example/kit", shadowOf(activity).getNextStartedActivity().getDataString());
            activity.findViewById(ViewIds.tv_home_block_cancel).performClick();
            for (int i = 0; i < 50 && activity.equipmentBlock.getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(View.GONE, activity.equipmentBlock.getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void bannerPageEventsShowAndHideItsFrame() {
        CourierMainActivity activity = Robolectric.buildActivity(CourierMainActivity.class).setup().get();
        assertEquals(View.GONE, activity.bannerView.getVisibility());
        new HomeBannerEventListener().onReceiveEvent("showHomeBanner", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.bannerView.getVisibility());
        new HomeBannerEventListener().onReceiveEvent("hideHomeBanner", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.bannerView.getVisibility());
    }

    @Test
    public void inaccurateLocationTipShowsOpensGpsSelfRescueAndCloses() {
        CourierMainActivity activity = Robolectric.buildActivity(CourierMainActivity.class).setup().get();
        View tip = activity.findViewById(ViewIds.ll_inaccurate_location_tip);
        InaccuratePositionManager.getInstance().tipStateSubject.onNext(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(ViewIds.tv_inaccurate_location_tip_how).isShown());

        // The self-rescue page is a Mach alert over the main screen.
        activity.findViewById(ViewIds.tv_inaccurate_location_tip_how).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SailorDynamicDialog);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(ViewIds.iv_inaccurate_location_tip_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void tapOnTheOfflineGuideOpensTheDrawer() {
        CourierMainActivity activity = Robolectric.buildActivity(CourierMainActivity.class).setup().get();
        List<Integer> drawerStates = new ArrayList<>();
        activity.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerStates.add(newState);
            }
        });
        activity.offlineGuidePopup.showGuide();
        assertTrue(activity.offlineGuidePopup.isShown());
        activity.offlineGuidePopup.performClick();
        assertEquals(List.of(DrawerLayout.STATE_SETTLING), drawerStates); // the drawer slides open
        assertEquals(View.GONE, activity.offlineGuidePopup.getVisibility());
    }
}
