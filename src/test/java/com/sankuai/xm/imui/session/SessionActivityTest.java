package com.sankuai.xm.imui.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The chat screen opened for a session lists the messages the IM client receives for that session only. */
@RunWith(RobolectricTestRunner.class)
public class SessionActivityTest {

    private static TextMessage message(long fromUid, String text) {
        TextMessage message = TextMessage.fromText(text);
        message.setFromUid(fromUid);
        message.setCategory(1);
        message.setChannel((short) 1172);
        return message;
    }

    @Test
    public void listsOnlyItsSessionsMessages() {
        SessionId session = SessionId.obtain(77L, 0, 1, (short) 0, (short) 1172);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class)
                .putExtra(SessionActivity.EXTRA_SESSION_KEY, session.getKey());
        ActivityController<SessionActivity> controller = Robolectric.buildActivity(SessionActivity.class, intent).setup();
        SessionActivity activity = controller.get();

        for (IMClient.MessageListener listener : IMClient.getInstance().getListeners(IMClient.MessageListener.class, (short) 1172)) {
            listener.onReceived(Arrays.asList(message(77L, "hello"), message(88L, "another chat")), false);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.getSessionFragment().getListView();
        assertEquals(1, list.getAdapter().getCount());
        android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("hello", ((TextView) row.getChildAt(0)).getText().toString());
        controller.destroy();
    }
}
