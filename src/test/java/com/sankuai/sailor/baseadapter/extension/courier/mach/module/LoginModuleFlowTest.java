package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.mach.PassportMPActivity;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A Mach page's Login module, as the app registers it by name: it tells the page the rider is signed in, and its
 * logout (through the login mediator the app's start registers) signs the rider out, opens the sign-in page and
 * answers the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LoginModuleFlowTest {

    @Test
    public void pageLogoutSignsOutAndOpensSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = 2002L;
        user.userId = "2002";
        user.token = "t-2002";
        UserCenter.getInstance(app).loginSuccess(user, 1);
        for (int i = 0; i < 100 && !LoginManager.isLoggedIn(); i++) {
            idle();
        }
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Login");
        MPModule login = factory.create(new MPContext(page));
        assertEquals(true, factory.callMethod(login, "isLogin", new Object[0]));

        List<Object> answers = new ArrayList<>();
        factory.callMethod(login, "logout", new Object[] {new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                return answers.add(args[0]);
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        }});
        for (int i = 0; i < 500 && LoginManager.isLoggedIn(); i++) {
            idle();
        }
        assertFalse(LoginManager.isLoggedIn());
        assertEquals(true, ((MachMap) answers.get(0)).get("success"));
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertTrue(signIn != null && PassportMPActivity.class.getName().equals(signIn.getComponent().getClassName()));
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
