package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.Gson;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.view.ImageMsgView;
import com.sankuai.xm.login.ImServerStandIn;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A customer's image message in the rider-customer chat: the chat lists it as an image bubble, which loads the
 * image from its link (a loopback image server) and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ImageMessageFlowTest {

    @Test
    public void aReceivedImageMessageShowsAsTheImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        List<String> requests = new ArrayList<>();
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            SessionActivity screen = ImFlowSetup.openChat(server);
            SessionFragment chatFragment = screen.getSessionFragment();
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                ImageMessage image = new ImageMessage();
                image.setUrl("http://127.0.0.1:" + images.getAddress().getPort() + "/p1.png");
                image.setWidth(40);
                image.setHeight(30);
                image.setFromUid(2001);
                image.setToUid(1001);
                image.setMsgUuid("i-1");
                SessionId session = chatFragment.getSessionId();
                image.setSID(session.sid);
                image.setCategory(session.category);
                image.setPeerAppId(session.peerAppId);
                image.setChannel(session.channel);
                customer.out.println(new JSONObject().put("cmd", "send").put("to", 1001)
                        .put("type", ImageMessage.class.getName()).put("body", new Gson().toJson(image)));
                ImFlowSetup.waitFor(() -> !chatFragment.getUiMessageList().isEmpty());

                // A received message's row is its bubble alone.
                ImageMsgView bubble = (ImageMsgView) chatFragment.listAdapter.getView(0, null, chatFragment.getListView());
                android.widget.ImageView shown = (android.widget.ImageView) bubble.imageView.staticImageView;
                ImFlowSetup.waitFor(() -> shown.getDrawable() != null);
                assertEquals("/p1.png", requests.get(0));
                assertEquals(View.VISIBLE, shown.getVisibility());
                assertTrue(shown.getDrawable().getIntrinsicWidth() > 0);
            }
        } finally {
            images.stop(0);
        }
    }
}
