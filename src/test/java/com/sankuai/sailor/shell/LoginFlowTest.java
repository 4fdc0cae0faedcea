package com.sankuai.sailor.shell;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.passport.mach.PassportMPActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A region chosen but not signed in: the splash asks LoginManager to log in, which opens the sign-in page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LoginFlowTest {
    @Test
    public void regionChosenOpensSignInPage() {
        Application app = RuntimeEnvironment.getApplication();
        SplashFlowTest.grantAll(app);
        CipStorage.getInstance(app, 1, "mach").setString("haveChooseRegion", "true");
        assertEquals(PassportMPActivity.class.getName(), SplashFlowTest.firstScreenAfterSplash(app));
    }
}
