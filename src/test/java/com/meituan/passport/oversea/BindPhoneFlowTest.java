package com.meituan.passport.oversea;

import static com.meituan.passport.oversea.SignInFlowTest.page;
import static com.meituan.passport.oversea.SignInFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.meituan.passport.UserLoginActivity;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.fragment.BindMobilePhoneFragment;
import com.meituan.passport.oversea.login.fragment.EmailRegisterVerifyFragment;
import com.meituan.passport.oversea.login.fragment.MobilePhoneVerifyFragment;
import com.meituan.passport.oversea.view.PassportInput;
import com.meituan.passport.oversea.view.PassportInputCheckView;
import com.meituan.passport.oversea.view.PassportInputCheckViewItem;
import com.meituan.passport.oversea.view.PassportMobilePhoneInput;
import com.sankuai.sailor.infra.contianer.knb.BaseKNBWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.launcher.task.PassportSignUpFlowTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The bind-phone page after a sign-up: confirm with no number or a short one shows its tip; the country code opens
 * the chooser's web page in the app's web container; confirm with a number opens the phone-verify page, which asks
 * the passport server to send a code to the number; a wrong code shows its error and the page stays, the code sent
 * binds the number and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BindPhoneFlowTest {
    private static PassportServerStandIn server;

    /** Before the app starts, so that its HTTP clients trust the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new PassportServerStandIn();
        server.trustByDefault();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void theCodeSentToTheNumberBindsItAndOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginActivity screen = PassportSignUpFlowTest.toSignUpPage(server, "phone@mail.test");
        ((PassportInput) screen.findViewById(ViewIds.first_input)).setText("Rider Two");
        ((PassportInput) screen.findViewById(ViewIds.second_input)).setText("Courier2026!");
        screen.findViewById(ViewIds.passport_confirm_btn).performClick();
        waitFor(() -> page(screen) instanceof EmailRegisterVerifyFragment && server.calls.size() == 2);
        ((TextView) screen.findViewById(ViewIds.verification_input_view)).setText(server.mailbox.get("phone@mail.test"));
        waitFor(() -> page(screen) instanceof BindMobilePhoneFragment && page(screen).getView() != null);

        PassportMobilePhoneInput number = screen.findViewById(ViewIds.pmpi_mobile_phone_input);
        assertEquals("852", number.getCountryCode());
        screen.findViewById(ViewIds.bt_bind_mobile_phone_confirm).performClick();
        assertEquals("Enter your phone number", tip(screen.findViewById(ViewIds.picv_mobile_phone_input)));
        number.setPhoneNumber("5123");
        assertEquals("Enter a valid phone number", tip(screen.findViewById(ViewIds.picv_mobile_phone_input)));

        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(ViewIds.ll_country_code_selector).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseKNBWebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(chooser, 0).activityInfo.name);
        Uri page = Uri.parse(chooser.getData().getQueryParameter("inner_url"));
        assertEquals("https://passport.app.example/choose-country-code", page.buildUpon().clearQuery().build().toString());
        assertEquals(BindMobilePhoneFragment.class.getName(), page.getQueryParameter("from"));
        assertEquals("true", page.getQueryParameter("noTitleBar"));

        number.setPhoneNumber("51234567");
        screen.findViewById(ViewIds.bt_bind_mobile_phone_confirm).performClick();
        waitFor(() -> page(screen) instanceof MobilePhoneVerifyFragment && server.mailbox.containsKey("+85251234567"));
        String sent = server.mailbox.get("+85251234567");
        TextView code = screen.findViewById(ViewIds.verification_input_view);
        code.setText(String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        waitFor(() -> server.calls.size() == 5 && "Wrong code. Check it and try again"
                .equals(tip(screen.findViewById(ViewIds.verification_check_view))));
        assertTrue(page(screen) instanceof MobilePhoneVerifyFragment);

        code.setText(sent);
        PassportSignUpFlowTest.mainScreenOpens(app);
        assertEquals("[userriskcheck, emailsignupapply, emailsignup, apply, bind, bind]", server.calls.toString());
        assertEquals("Rider Two", PassportStorage.getUser().username);
        assertEquals("+85251234567", PassportStorage.getUser().mobile);
    }

    /** The text of a check view's rows. */
    public static String tip(PassportInputCheckView check) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < check.getChildCount(); i++) {
            shown.append(((PassportInputCheckViewItem) check.getChildAt(i)).textView.getText());
        }
        return shown.toString();
    }
}
