package com.sankuai.sailor.baseadapter.commons.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.mrn.utils.ServiceRegistry;
import com.meituan.passport.UserCenter;
import com.meituan.passport.mach.PassportMPActivity;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;
import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Login and logout as the app wires them at start: LoginManager opens the passport pages through the
 * registered UserChangeListener, the passport's login event answers the pending login() and fills
 * PlatformInfo and the network alias (set from a worker thread), and a logout clears them again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
// The passport keeps the context of the first app it is given, so the case that looks for the login page runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginFlowTest {

    @Test
    public void loginOpensPassportAnswersTheCallerAndLogoutClearsTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        MTUserInfo[] answer = new MTUserInfo[1];
        LoginManager.getInstance().login(new LoginCallback() {
            @Override
            public void onSuccess(MTUserInfo userInfo) {
                answer[0] = userInfo;
            }

            @Override
            public void onFail(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PassportMPActivity.class.getName(), page.getComponent().getClassName());

        User user = new User();
        user.id = 2002L;
        user.userId = "2002";
        user.token = "t-2002";
        UserCenter.getInstance(app).loginSuccess(user, 1);
        // The passport delivers each user change on a thread of its own.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            idle();
        }
        assertEquals("2002", answer[0].userId);
        assertEquals("t-2002", answer[0].token);
        assertEquals("2002", PlatformInfo.getInstance().getUserId());
        assertTrue(LoginManager.isLoggedIn());
        // The user id reaches the network alias from the worker thread that saves it.
        for (int i = 0; i < 100 && !"2002".equals(NetworkProviderConfig.LiveDataHolder.aliasLiveData.getValue()); i++) {
            idle();
        }
        assertEquals("2002", NetworkProviderConfig.LiveDataHolder.aliasLiveData.getValue());

        LoginManager.logoutByUser();
        // The logout, too, reaches the app on the passport's own thread (slow on a busy machine).
        for (int i = 0; i < 500
                && (LoginManager.isLoggedIn() || !PlatformInfo.getInstance().getLoginToken().isEmpty()); i++) {
            idle();
        }
        assertFalse(LoginManager.isLoggedIn());
        assertEquals("", PlatformInfo.getInstance().getLoginToken());
        // The alias and the courier id are cleared from the worker threads that clear them.
        for (int i = 0; i < 100 && !"-1".equals(NetworkProviderConfig.LiveDataHolder.getDeviceLiveData().getValue()); i++) {
            idle();
        }
        assertEquals("", NetworkProviderConfig.LiveDataHolder.aliasLiveData.getValue());
        assertEquals("-1", NetworkProviderConfig.LiveDataHolder.getDeviceLiveData().getValue());
    }

    @Test
    public void pageThatCannotOpenFailsTheLoginOnceAndALaterLoginLeavesItAlone() {
        ServiceRegistry registry = ServiceLocator.getInstance();
        LoginManager.LoginListener pages = registry.getService(LoginManager.LoginListener.class);
        List<String> failed = new ArrayList<>();
        registry.services.remove(LoginManager.LoginListener.class);
        try {
            LoginManager.getInstance().login(recorder(failed));
        } finally {
            registry.register(LoginManager.LoginListener.class, pages);
        }
        assertEquals(Collections.singletonList("fail -110"), failed);

        // A second login that opens its page is answered by the passport; the first caller hears nothing more.
        List<String> answered = new ArrayList<>();
        LoginManager.getInstance().login(recorder(answered));
        User user = new User();
        user.id = 2003L;
        user.userId = "2003";
        user.token = "t-2003";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user, 1);
        for (int i = 0; i < 100 && answered.isEmpty(); i++) {
            idle();
        }
        assertEquals(Collections.singletonList("success 2003"), answered);
        assertEquals(Collections.singletonList("fail -110"), failed);

        LoginManager.logoutByUser();
        for (int i = 0; i < 500 && LoginManager.isLoggedIn(); i++) {
            idle();
        }
    }

    private static LoginCallback recorder(List<String> answers) {
        return new LoginCallback() {
            @Override
            public void onSuccess(MTUserInfo userInfo) {
                answers.add("success " + userInfo.userId);
            }

            @Override
            public void onFail(int code, String message) {
                answers.add("fail " + code);
            }
        };
    }

    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
