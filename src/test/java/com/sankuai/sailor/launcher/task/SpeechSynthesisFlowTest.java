package com.sankuai.sailor.launcher.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * From the start, a page's ttsStart (scope speech, through ApiPortal) in the online synthesis mode speaks its text
 * through the start's speech stand-in: the container gets the state events up to the end of play, the stand-in got
 * the text and sample rate, and a longer text plays more audio; an empty text ends in the text check's error event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SpeechSynthesisFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void aPagesTtsStartPlaysTheTextSynthesisedOnline() throws Exception {
        List<JSONObject> events = new CopyOnWriteArrayList<>();
        ApiPortal portal = new ApiPortal.Builder().setEventDispatcher(new EventDispatcher() {
            @Override
            public void dispatch(EventType type, String key, String msg, BroadcastEvent event) {
                try {
                    events.add(new JSONObject(msg));
                } catch (Exception e) {
                    throw new AssertionError(msg, e);
                }
            }

            @Override
            public void dispatchInner(String key, String msg) {
            }
        }).build();
        portal.syncInvoke(request("{\"name\":\"addTTSStateEventListener\",\"scope\":\"speech\"}"));
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));

        String text = "Order 42 is at the door";
        List<Integer> ids = speak(portal, events, text);
        assertTrue(events + " " + standIns.speech.requests, ids.containsAll(List.of(211, 411, 413, 421, 422, 412, 426)));
        assertEquals(ids.toString(), 311, (int) ids.get(ids.size() - 1));
        Map<String, String> form = standIns.speech.requests.get(0);
        assertEquals(text, form.get("text"));
        assertEquals("16000", form.get("sample_rate"));
        int shortPlay = played.getAndSet(0);
        assertTrue(String.valueOf(shortPlay), shortPlay > 0);

        ids = speak(portal, events, text + ", the blue one beside the bakery on the corner");
        assertEquals(ids.toString(), 311, (int) ids.get(ids.size() - 1));
        assertTrue(played.get() + " after " + shortPlay, played.get() > shortPlay);

        // An empty text: the start's own check answers 605103 and nothing is asked of the server.
        ids = speak(portal, events, "");
        assertEquals(ids.toString(), 313, (int) ids.get(ids.size() - 1));
        assertEquals(605103, events.get(events.size() - 1).getInt("errorCode"));
        assertEquals(2, standIns.speech.requests.size());
    }

    /** Starts a ttsStart of the text in the online mode and waits for its last event; the event ids it sent. */
    private static List<Integer> speak(ApiPortal portal, List<JSONObject> events, String text) throws Exception {
        events.clear();
        portal.asyncInvoke(request("{\"name\":\"ttsStart\",\"scope\":\"speech\",\"args\":{\"text\":"
                + JSONObject.quote(text) + ",\"appKey\":\"courier-app\",\"secretKey\":\"courier-secret\",\"language\":\"en\","
                + "\"voiceName\":\"en_female\",\"sampleRate\":16000,\"synthMode\":1,\"feature\":\"\"}}"), null);
        List<Integer> ids = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ids.clear();
            for (JSONObject event : events) {
                ids.add(event.getInt("eventId"));
            }
            if (ids.contains(311) || ids.contains(313)) {
                break;
            }
            Thread.sleep(50);
        }
        return ids;
    }

    private static ApiRequest request(String json) {
        return new ApiRequest.Builder().setRequestData(json).build();
    }
}
