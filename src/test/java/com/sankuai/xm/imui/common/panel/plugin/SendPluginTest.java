package com.sankuai.xm.imui.common.panel.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The send button's rules: blank text is not sent (the box is cleared); text the link does not take stays for
 * another try.
 */
@RunWith(RobolectricTestRunner.class)
public class SendPluginTest {

    @Test
    public void blankTextIsNotSentAndRefusedTextStays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout panel = new LinearLayout(activity);
        InputEditorPlugin editor = new InputEditorPlugin(activity);
        SendPlugin send = new SendPlugin(activity);
        panel.addView(editor);
        panel.addView(send);
        new DefaultSendPanelAdapter().bind(panel);
        IMClient.getInstance().setConnectionClient(null);
        IMClient2.getInstance().openSession = null;

        editor.getEditText().setText(" \n\t ");
        send.onPluginClick();
        assertEquals("", editor.getEditText().getText().toString());

        editor.getEditText().setText("Hello");
        send.onPluginClick();
        assertEquals("Hello", editor.getEditText().getText().toString());
    }
}
