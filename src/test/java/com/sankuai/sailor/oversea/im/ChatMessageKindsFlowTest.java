package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.message.bean.LongTextMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.MultiLinkMessage;
import com.sankuai.xm.im.message.bean.PubLinkMessage;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.view.BaseCommonView;
import com.sankuai.xm.imui.session.view.LongTextMsgView;
import com.sankuai.xm.imui.session.view.MultiLinkMsgView;
import com.sankuai.xm.imui.session.view.PubLinkMsgView;
import com.sankuai.waimai.router.Router;
import com.sankuai.xm.login.ImServerStandIn;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.network.setting.UserDefinedSetting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A customer's long-text, public-account link and multi-link messages in the rider-customer chat opened by its
 * route: the first of each kind from the chat's history (the courier read it on another device), the second sent
 * live while the chat is open; each shows in the bubble of its kind with its content, and a tap does what the
 * bubble offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ChatMessageKindsFlowTest {
    /** One IM server for the three chats: the app's IM API clients keep the host they first reach. */
    private static ImServerStandIn server;
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new ImServerStandIn();
        }
        ImFlowSetup.startOn(server);
        // A browser on the device opens web links.
        ComponentName browser = new ComponentName("browser.example", "browser.example.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    @Test
    public void aLongTextShowsFoldedUntilSeeAll() throws Exception {
        String text = "Ring twice.\n".repeat(20);
        LongTextMessage earlier = new LongTextMessage();
        earlier.text = text;
        earlier.link = "https://shop.example/notes/1";
        LongTextMessage later = new LongTextMessage();
        later.text = "Leave it at the door.\n".repeat(10);
        SessionFragment chat = chatWith("9001", earlier, later);

        LongTextMsgView bubble = (LongTextMsgView) bubble(chat, 0);
        assertEquals(text, bubble.describeText.getText().toString());
        assertEquals(LongTextMsgView.FOLDED_LINES, bubble.describeText.getMaxLines());
        assertEquals("See all", bubble.moreText.getText().toString());
        assertEquals(earlier.link, bubble.linkText.getText().toString());
        bubble.moreText.performClick();
        assertEquals(Integer.MAX_VALUE, bubble.describeText.getMaxLines());
        assertEquals(View.GONE, bubble.moreText.getVisibility());
        // Drawn again, the text stays unfolded; a tap on the bubble opens its link.
        bubble = (LongTextMsgView) bubble(chat, 0);
        assertEquals(View.GONE, bubble.moreText.getVisibility());
        assertEquals(earlier.link, opened(bubble.contentView));

        LongTextMsgView live = (LongTextMsgView) bubble(chat, 1);
        assertEquals(later.text, live.describeText.getText().toString());
        assertEquals(View.VISIBLE, live.moreText.getVisibility());
        assertEquals(View.GONE, live.linkText.getVisibility());
    }

    @Test
    public void aPublicAccountLinkShowsItsCardAndOpensItsLink() throws Exception {
        PubLinkMessage earlier = new PubLinkMessage();
        earlier.setTitle("Weekly offers");
        earlier.setContent("Ten shops: half price");
        earlier.setLink("https://shop.example/offers");
        earlier.setImage("http://127.0.0.1:9/offers.png");
        PubLinkMessage later = new PubLinkMessage();
        later.setTitle("New menu");
        later.setLink("https://shop.example/menu");
        SessionFragment chat = chatWith("9002", earlier, later);

        PubLinkMsgView bubble = (PubLinkMsgView) bubble(chat, 0);
        assertEquals("Weekly offers", bubble.titleText.getText().toString());
        assertEquals("Ten shops： half price", bubble.detailText.getText().toString());
        assertEquals(View.VISIBLE, bubble.pictureView.getVisibility());
        assertEquals(earlier.getLink(), opened(bubble.contentView));

        assertEquals("New menu", ((PubLinkMsgView) bubble(chat, 1)).titleText.getText().toString());
    }

    @Test
    public void aPublicAccountCardWithOnlyATitleShowsAnEmptyDetail() throws Exception {
        PubLinkMessage earlier = new PubLinkMessage();
        earlier.setTitle("Closed today");
        PubLinkMessage later = new PubLinkMessage();
        later.setTitle("Open again tomorrow");
        SessionFragment chat = chatWith("9004", earlier, later);

        assertEquals("", ((PubLinkMsgView) bubble(chat, 0)).detailText.getText().toString());
        assertEquals("Open again tomorrow", ((PubLinkMsgView) bubble(chat, 1)).titleText.getText().toString());
    }

    @Test
    public void aMultiLinkMessageShowsEachLinkAndOpensTheTappedOne() throws Exception {
        MultiLinkMessage earlier = links("Opening hours", "https://shop.example/hours", "Parking", "https://shop.example/parking");
        MultiLinkMessage later = links("Refunds", "https://shop.example/refunds", "Contact", "https://shop.example/contact");
        SessionFragment chat = chatWith("9003", earlier, later);

        ViewGroup card = (ViewGroup) ((MultiLinkMsgView) bubble(chat, 0)).contentView;
        assertEquals("[Opening hours, Parking]", titles(card));
        assertEquals(View.VISIBLE, card.getChildAt(0).findViewById(ViewIdRes.xm_sdk_img_chat_single_link_pic).getVisibility());
        assertEquals("https://shop.example/parking", opened(card.getChildAt(1)));
        assertEquals("[Refunds, Contact]", titles((ViewGroup) bubble(chat, 1).contentView));
    }

    /** The titles of a multi-link bubble's links, in order. */
    private static String titles(ViewGroup card) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < card.getChildCount(); i++) {
            titles.add(((TextView) card.getChildAt(i).findViewById(ViewIdRes.xm_sdk_tv_chat_single_link_title)).getText().toString());
        }
        return titles.toString();
    }

    /** Two links in one message, each with its title, link and picture. */
    private static MultiLinkMessage links(String title1, String link1, String title2, String link2) throws Exception {
        MultiLinkMessage message = new MultiLinkMessage();
        message.num = 2;
        message.links = new JSONArray()
                .put(new JSONObject().put("title", title1).put("link", link1).put("image", "http://127.0.0.1:9/1.png"))
                .put(new JSONObject().put("title", title2).put("link", link2).put("image", "http://127.0.0.1:9/2.png"))
                .toString();
        return message;
    }

    /**
     * The chat of the order opened by its route once the courier has signed in: the earlier message is in its
     * history only (the courier's other device took it), the later one the customer sends while it is open (and
     * the device stores).
     */
    private SessionFragment chatWith(String order, Message2 earlier, Message2 later) throws Exception {
        try (ImFlowSetup.Peer elsewhere = new ImFlowSetup.Peer(server, 1001, "w");
             ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
            send(customer, earlier, order, "e-" + order);
            elsewhere.nextMessage();
        }
        ImFlowSetup.signIn(app, server);
        ((UserDefinedSetting) HostManager.getInstance().getSetting()).setHttpUrl(server.base());
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.startUri(main, "sailord://app.example/impage?userDxUid=2001&courierDxUid=1001&orderViewId=" + order);
        SessionFragment chat = Robolectric.buildActivity(SessionActivity.class, ImFlowSetup.nextStarted(main))
                .setup().get().getSessionFragment();
        ImFlowSetup.waitFor(() -> chat.getUiMessageList().size() == 1);
        try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
            send(customer, later, order, "l-" + order);
            ImFlowSetup.waitFor(() -> chat.getUiMessageList().size() == 2);
        }
        assertTrue(DBProxy.getInstance().getMessageDBProxy().hasMessage(9, chat.getSessionId(), "l-" + order));
        return chat;
    }

    /** Sends the message from the customer to the courier in the chat of the order. */
    private static void send(ImFlowSetup.Peer customer, Message2 message, String order, String uuid) throws Exception {
        message.setFromUid(2001);
        message.setToUid(1001);
        message.setMsgUuid(uuid);
        message.setSID(order);
        message.setCategory(9);
        message.setChannel((short) 1056);
        customer.send(message);
        customer.in.readLine();
    }

    /** The bubble of the row at the position, with its content inflated and shown. */
    private static BaseCommonView bubble(SessionFragment chat, int position) {
        BaseCommonView bubble = ImFlowSetup.bubble(chat, position);
        assertNotNull(bubble.contentView);
        assertEquals(View.VISIBLE, bubble.contentView.getVisibility());
        return bubble;
    }

    /** The link that a tap on the view opens. */
    private String opened(View tapped) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts are not the tap's
        }
        tapped.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getDataString();
    }
}
