package com.sankuai.sailor.infra.contianer.knb.impl;

import static org.junit.Assert.assertFalse;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.TokenChangeNotifier;
import com.meituan.passport.pojo.UserChangeEvent;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Observer;

/**
 * A page's login request listens for the end of the login it starts, and only for that one.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCallbackTest {

    @Test
    public void theLoginObserverLeavesTheNotifierOnceTheLoginEnds() {
        ApplicationContextHolder.setContext(RuntimeEnvironment.getApplication());
        BaseJsHandler page = new BaseJsHandler() {
            @Override
            public void exec() {
            }
        };
        page.setJsBean(new JsBean());
        MTUserInfo loggedOut = new MTUserInfo();
        loggedOut.userId = "-1";
        TokenChangeNotifier notifier = TokenChangeNotifier.getInstance();

        new LoginCallback(null, page).onUserInfo(loggedOut);
        Observer observer = notifier.observers.lastElement();
        observer.update(notifier, new UserChangeEvent(UserChangeEvent.Type.cancel, null));

        assertFalse(notifier.observers.contains(observer));
    }
}
