package com.sankuai.sailor.baseadapter.extension.courier.interceptor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.meituan.passport.oversea.view.CheckDialog;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.mach.module.CourierHomeModuleFlowTest;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;
import com.sankuai.sailor.launcher.HostedSailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The courier back end's sign-in error (401) signs the courier out: in the main process at once, with the logout
 * dialog on the open page; in a sub-process (the daemon) it is handed to the main process, which does the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
public class ApiExceptionHandlerFlowTest {

    @Test
    public void backEndsLoginErrorSignsTheCourierOutFromEitherProcess() throws Exception {
        CourierServerStandIn server = new CourierServerStandIn(new JSONObject().put("id", 79));
        try {
            CourierHomeModuleFlowTest.signInAndLoad(server, 79L);
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            UserCenter userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
            server.endSession();
            CourierManageModel.getInstance().fetchCourierInfo();
            for (int i = 0; i < 100 && (userCenter.isLogin() || !logoutDialogShows(page)); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(userCenter.isLogin());
            assertTrue(logoutDialogShows(page));

            // Signed in again, the daemon's courier call meets the error there: it only tells the main process.
            User user = new User();
            user.id = 79L;
            user.token = "t-80";
            PassportStorage.saveLoginState(user, 1);
            assertTrue(userCenter.isLogin());
            String mainProcess = ProcessUtil2.cachedProcessName;
            ProcessUtil2.cachedProcessName = mainProcess + ":daemon";
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 401);
            assertFalse(ApiExceptionHandler.handleException(answer, server.base() + "/courierapi/courier/info"));
            ProcessUtil2.cachedProcessName = mainProcess;
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(userCenter.isLogin());
        } finally {
            server.stop();
        }
    }

    private static boolean logoutDialogShows(FragmentActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CheckDialog) {
                return true;
            }
        }
        return false;
    }
}
