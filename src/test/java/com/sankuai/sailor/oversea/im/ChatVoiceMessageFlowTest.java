package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.router.Router;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.service.VoicemailService;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.view.AudioMsgView;
import com.sankuai.xm.login.ImServerStandIn;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.network.setting.UserDefinedSetting;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A customer's voice messages in the rider-customer chat opened by its route, one the chat's history holds and one
 * sent while it is open: each shows its length and an unread mark; a tap fetches its file (a loopback file server) and
 * plays it through the IM SDK's VoicemailService, and the mark goes; a file that cannot be played shows the play error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ChatVoiceMessageFlowTest {

    @Test
    public void voiceMessagesShowTheirLengthAndPlayOnATap() throws Exception {
        List<String> fetched = new CopyOnWriteArrayList<>();
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            fetched.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[] {1, 2, 3, 4});
            exchange.close();
        });
        files.start();
        String host = "http://127.0.0.1:" + files.getAddress().getPort();
        try (ImServerStandIn server = new ImServerStandIn();
             ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
            ImFlowSetup.startOn(server);
            customer.send(voice("v-1", host + "/v1.amr", 5));
            Application app = RuntimeEnvironment.getApplication();
            ImFlowSetup.signIn(app, server);
            ((UserDefinedSetting) HostManager.getInstance().getSetting()).setHttpUrl(server.base());
            FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Router.startUri(main, "sailord://app.example/impage?userDxUid=2001&courierDxUid=1001&orderViewId=9001");
            SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, ImFlowSetup.nextStarted(main))
                    .setup().get();
            SessionFragment chat = screen.getSessionFragment();
            ImFlowSetup.waitFor(() -> chat.getUiMessageList().size() == 1);
            customer.send(voice("v-2", host + "/v2.amr", 12));
            ImFlowSetup.waitFor(() -> chat.getUiMessageList().size() == 2);

            // The player knows the first file as 5 s of sound; the second is none it can read.
            String voices = IMClient.getInstance().getDirectory(2);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voices + "v1.amr"), new ShadowMediaPlayer.MediaInfo(5000, 0));
            ShadowMediaPlayer.addException(DataSource.toDataSource(voices + "v2.amr"), new IOException("not a voice file"));

            AudioMsgView first = (AudioMsgView) ImFlowSetup.bubble(chat, 0);
            assertEquals("5\"", first.durationView.getText().toString());
            assertEquals(View.VISIBLE, first.unreadView.getVisibility());
            first.contentView.performClick();
            VoicemailService voice = ServiceLocator2.getService(VoicemailService.class);
            ImFlowSetup.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return voice.getVoicemailCount() > 0;
            });
            assertEquals(View.GONE, first.unreadView.getVisibility());
            assertEquals(View.GONE, ((AudioMsgView) ImFlowSetup.bubble(chat, 0)).unreadView.getVisibility());

            AudioMsgView second = (AudioMsgView) ImFlowSetup.bubble(chat, 1);
            assertEquals("12\"", second.durationView.getText().toString());
            assertEquals(View.VISIBLE, second.unreadView.getVisibility());
            second.contentView.performClick();
            String error = app.getString(StringResourceIds.xm_sdk_msg_audio_play_exception);
            ImFlowSetup.waitFor(() -> shows(screen.findViewById(android.R.id.content), error));
            assertEquals(Arrays.asList("/v1.amr", "/v2.amr"), fetched);
        } finally {
            files.stop(0);
        }
    }

    /** A voice message of the given length (seconds) from the customer to the courier in the chat of order 9001 (category 9). */
    private static AudioMessage voice(String uuid, String url, int seconds) {
        AudioMessage message = new AudioMessage();
        message.setUrl(url);
        message.duration = (short) seconds;
        message.setFromUid(2001);
        message.setToUid(1001);
        message.setMsgUuid(uuid);
        message.setSID("9001");
        message.setCategory(9);
        message.setChannel((short) 1056);
        return message;
    }

    /** Whether a shown text view under the view reads the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
