package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.ImUploadPhotoConfig;
import com.sankuai.sailor.oversea.im.init.ImConnectionManager;
import com.sankuai.sailor.oversea.im.init.ImInitTask;
import com.sankuai.sailor.oversea.im.init.listener.ImConnectionCallback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.waimai.router.Router;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.google.gson.Gson;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.BIMSessionFragment;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.view.BaseCommonView;
import com.sankuai.xm.login.ImServerStandIn;
import com.sankuai.xm.login.LongLinkClient;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.network.setting.NetworkEnv;
import com.sankuai.xm.network.setting.UserDefinedSetting;
import com.sankuai.xm.ui.XmUiKit;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The set-up that the IM flow tests share: the app's IM start, the IM server stand-in, the courier's sign-in and a peer. */
public final class ImFlowSetup {

    private ImFlowSetup() {
    }

    /** A text message of the chat session 9001 between the courier and a customer. */
    public static TextMessage text(long from, long to, String uuid, String body) {
        TextMessage message = TextMessage.fromText(body);
        message.setFromUid(from);
        message.setToUid(to);
        message.setMsgUuid(uuid);
        message.setSID("9001");
        message.setCategory(1);
        message.setChannel((short) 1056);
        return message;
    }

    /** Runs the main looper (the SDK's own threads alongside) until the condition holds; fails after 100 steps. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** Waits for the start's IM step. */
    public static void awaitStart() throws Exception {
        for (int i = 0; i < 100 && !XmUiKit.getInstance().isInitFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(XmUiKit.getInstance().isInitFinished());
    }

    /** Points the host's platform host at the IM server and waits for the start's IM step. */
    public static void startOn(ImServerStandIn server) throws Exception {
        CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                        new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
        awaitStart();
    }

    /** Points the app at the start's stand-ins as the start does (its compass names their hosts), then waits for the start's IM step. */
    public static void startOn(StartStandIns standIns) throws Exception {
        standIns.pointAt(org.robolectric.RuntimeEnvironment.getApplication());
        awaitStart();
    }

    /** The activity that the screen starts next, waited for a few seconds; null if none starts. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    /** On the long-link host of the server, courier 1001 signs in and the IM client connects. */
    public static void signIn(Application app, ImServerStandIn server) throws Exception {
        UserDefinedSetting setting = new UserDefinedSetting();
        setting.setLvsTcpUrl(server.address());
        HostManager.getInstance().settingsByEnv.put(NetworkEnv.ENV_RELEASE, setting);
        new ImInitTask().execute(app);
        waitFor(() -> IMClient.getInstance().getConnectionClient() instanceof LongLinkClient
                && server.address().equals(HostManager.getInstance().getSetting().getLvsHost()));
        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        waitFor(() -> {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
            }
            if (!LoginManager.getToken().isEmpty()) {
                // Not null: the token may be cleared again just before connect reads it, which fails the callback.
                ImConnectionManager.connect(new ImConnectionCallback() {
                    @Override
                    public void onConnected() {
                    }

                    @Override
                    public void onFailure(int code) {
                    }
                });
            }
            return !LoginManager.getToken().isEmpty() && XmUiKit.isConnected();
        });
    }

    /** The bubble of the chat's row at the position (a row with a side view holds it first). */
    public static BaseCommonView bubble(SessionFragment chat, int position) {
        View row = chat.listAdapter.getView(position, null, chat.getListView());
        return (BaseCommonView) (row instanceof BaseCommonView ? row : ((ViewGroup) row).getChildAt(0));
    }

    /** The courier opens the chat of order 9001 with customer 2001 by its route, signs in and connects. */
    public static SessionActivity openChat(ImServerStandIn server) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.startUri(activity, "sailord://app.example/impage?userDxUid=2001&courierDxUid=1001&orderViewId=9001");
        SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, nextStarted(activity)).setup().get();
        signIn(activity.getApplication(), server);
        return screen;
    }

    /** The courier opens the merchant chat of order 9001 (shop 77, merchant 3001) by its route, signs in and connects. */
    public static BIMSessionFragment openMerchantChat(ImServerStandIn server) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.startUri(activity, "sailord://app.example/merchantIMPage?userDxUid=2001&shopId=77&merchantPubId=3001&orderViewId=9001");
        SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, nextStarted(activity)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        signIn(activity.getApplication(), server);
        return (BIMSessionFragment) screen.getSessionFragment();
    }

    /** The merchant 3001 sends the courier a card of the given type, in the merchant chat's session. */
    public static void sendCard(Peer merchant, BIMSessionFragment chat, String uuid, int type, JSONObject data) throws Exception {
        SessionId session = chat.sessionId;
        GeneralMessage card = new GeneralMessage();
        card.setType(type);
        card.setData(data.toString().getBytes(StandardCharsets.UTF_8));
        card.setFromUid(3001);
        card.setToUid(1001);
        card.setMsgUuid(uuid);
        card.setCategory(session.getCategory());
        card.setPeerAppId((short) 75);
        card.setChannel(session.getChannel());
        card.setSID(session.getSid());
        merchant.out.println(new JSONObject().put("cmd", "send").put("to", 1001)
                .put("type", GeneralMessage.class.getName()).put("body", new Gson().toJson(card)));
    }

    /** The courier image store on loopback: it keeps each upload's method and path and answers it with one stored link. */
    public static final class ImageStore implements AutoCloseable {
        private final HttpServer server;
        public final List<String> uploads = new CopyOnWriteArrayList<>();

        public ImageStore(String storedLink) throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                uploads.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                byte[] answer = ("{\"success\":true,\"data\":{\"originalLink\":\"" + storedLink + "\"}}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            server.start();
        }

        /** The IM SDK's photo upload setting points at this store. */
        public void takeChatPhotos() {
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            ImChannelConfig.imageEngine = new ImUploadPhotoConfig() {
                @Override
                public String getVenusHost() {
                    return host;
                }

                @Override
                public String getVenusToken() {
                    return "t-1001";
                }
            };
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }

    /** Another user signed in on the server's long link: what it sends and reads. */
    public static final class Peer implements AutoCloseable {
        private final Socket socket;
        public final PrintWriter out;
        public final BufferedReader in;

        public Peer(ImServerStandIn server, long uid, String token) throws Exception {
            socket = new Socket("127.0.0.1", Integer.parseInt(server.address().split(":")[1]));
            out = new PrintWriter(socket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out.println(new JSONObject().put("cmd", "login").put("uid", uid).put("token", token));
            in.readLine();
        }

        /** Sends the message, as its class, to courier 1001. */
        public void send(Message2 message) throws Exception {
            out.println(new JSONObject().put("cmd", "send").put("to", 1001).put("type", message.getClass().getName())
                    .put("body", new Gson().toJson(message)));
        }

        /** Sends a text message body to courier 1001. */
        public void sendText(String body) throws Exception {
            out.println(new JSONObject().put("cmd", "send").put("to", 1001).put("type", TextMessage.class.getName())
                    .put("body", body));
        }

        /** The next line the server carries to this user, past the acknowledgements of its own sends. */
        public String nextMessage() throws IOException {
            String line = in.readLine();
            while (line != null && line.contains("\"cmd\":\"ack\"")) {
                line = in.readLine();
            }
            return line;
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
