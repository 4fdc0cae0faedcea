package com.meituan.passport.oversea.login;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.widget.TextView;

import com.meituan.passport.oversea.SignInFlowTest;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.utils.ProtocolClickableSpan;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

/**
 * From the start, the sign-in's pre-check page asks the i18n host for the user protocols of the region and locale and
 * shows each as a link in its privacy text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PreCheckProtocolsFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void thePreCheckPageShowsTheProtocolsLinks() throws Exception {
        TextView privacy = ForcedBindFlowTest.preCheckPage(standIns).findViewById(ViewIds.privacy_tv);
        List<String> expected = List.of("Terms of Service https://passport.app.example/terms",
                "Privacy Policy https://passport.app.example/privacy");
        SignInFlowTest.waitFor(() -> expected.equals(links(privacy)));
        assertEquals("By continuing, you agree to the Terms of Service and Privacy Policy", privacy.getText().toString());
    }

    /** Each link of the text: its title and the protocol it opens. */
    private static List<String> links(TextView text) {
        List<String> links = new ArrayList<>();
        Spanned shown = (Spanned) text.getText();
        for (ProtocolClickableSpan span : shown.getSpans(0, shown.length(), ProtocolClickableSpan.class)) {
            links.add(shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)) + " " + span.protocol.protocol);
        }
        return links;
    }
}
