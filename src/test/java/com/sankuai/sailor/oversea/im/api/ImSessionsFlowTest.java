package com.sankuai.sailor.oversea.im.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.horn.HornServerStandIn;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.logic.WaybillListProcessor;
import com.sankuai.sailor.im.CourierImManager;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.api.model.ImSessionManager;
import com.sankuai.sailor.oversea.im.cb_im.api.bean.CbIMSessionsResponse;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The courier's order chats: with the IM switch on (Horn's "home_im_switch", which the app fetches as it starts from
 * the config server) and a courier on the new route, a new
 * waybill list loads the courier's chat sessions from the back end; with no order left they are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ImSessionsFlowTest {

    /** Before Robolectric makes the app: the config server the app fetches its remote configs from. */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        HornServerStandIn horn = new HornServerStandIn(new File("stubs/com/meituan/android/common/horn/horn_configs.json"));
        System.setProperty("horn.url", horn.base());
    }

    @Test
    public void aWaybillListLoadsTheCouriersChatSessions() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            server.setCourierSessions(new JSONArray().put(new JSONObject().put("sid", "9001").put("userDxUid", "2001")
                    .put("courierDxUid", "1001").put("title", "Ana")));
            ImFlowSetup.startOn(server);
            ImFlowSetup.waitFor(() -> CourierConfig.getInstance().getBoolean("home_im_switch", false));
            CourierInfo courier = new CourierInfo();
            courier.isVersion2Route = true;
            CourierManageModel.getInstance().courier = courier;

            CourierTasksData waybills = new CourierTasksData();
            waybills.deliveryTaskList = new ArrayList<>(List.of(new CourierTasksData.DeliveryTaskVO()));
            new WaybillListProcessor().processWaybillList(waybills);
            ImFlowSetup.waitFor(() -> !ImSessionManager.getInstance().getSessions().isEmpty());
            CbIMSessionsResponse.IMSession session = ImSessionManager.getInstance().getSessions().get(0);
            assertEquals("9001", session.sid);
            assertEquals("2001", session.userDxUid);
            assertEquals("Ana", session.title);

            CourierImManager.getInstance().closeSessions();
            assertTrue(ImSessionManager.getInstance().getSessions().isEmpty());
        }
    }
}
