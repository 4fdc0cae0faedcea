/*
 * Bridges account login to script code in the container. login asks LoginManager and answers the
 * script callback once, with either the user info or an error map. logout and showLoginPage hand
 * the callback straight to the ILoginMediator fetched from ServiceLocator when the module is
 * built. isLogin, getUserInfo and the two event-name getters answer synchronously.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import com.sankuai.sailor.baseadapter.commons.account.LoginCallback;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.lang.ref.WeakReference;

/**
 * Exposes login state and actions to DaltaVo JS. Logout and the login page go through the
 * ILoginMediator looked up at construction; everything else goes through LoginManager.
 */
public class LoginModule extends MPModule {
  // 登录事件
  public static final String EVENT_LOGIN = "event_login";
  // 登出事件
  public static final String EVENT_LOGOUT = "event_logout";

  /**
   * Set once in the constructor and used by logout and showLoginPage without a null check, so an
   * ILoginMediator must be registered with ServiceLocator before either is called.
   */
  private ILoginMediator mMediator;

  public LoginModule(MPContext context) {
    super(context);
    mMediator =
        (ILoginMediator) ServiceLocator.getInstance().getService(ILoginMediator.class);
  }


  @JSMethod(methodName = "login")
  public void login(final MPJSCallBack callback) {
    // The callback is held weakly so the pending login does not keep it alive; if it has been
    // collected by the time LoginManager answers, the result is dropped.
    final WeakReference<MPJSCallBack> weakReference = new WeakReference<>(callback);
    LoginManager.getInstance().login(new LoginCallback() {
      @Override
      public void onSuccess(MTUserInfo userInfo) {
        MachMap data = new MachMap();
        // The user info reaches the script as a JSON string under userInfo, not as a nested map.
        data.put("userInfo", GsonUtils.newGson().toJson(userInfo));
        if (weakReference != null) {
          MPJSCallBack callback = weakReference.get();
          if (callback != null) {
            jsCallback(data, callback);
          }
        }
      }

      @Override
      public void onFail(int code, String msg) {
        if (weakReference != null) {
          MPJSCallBack callback = weakReference.get();
          if (callback != null) {
            // Failures are wrapped by errorCallBack as error {code, message, errorCodeTip ""} with
            // data null.
            errorCallBack(code, msg, callback);
          }
        }
      }
    });
  }

  @JSMethod(methodName = "logout")
  public void logout(MPJSCallBack callback) {
    mMediator.logout(callback);
  }

  @JSMethod(methodName = "isLogin")
  public boolean isLogin() {
    return LoginManager.getInstance().isLoggedIn();
  }

  @JSMethod(methodName = "getUserInfo")
  public MachMap getUserInfo() {
    MachMap map = new MachMap();
    map.put("userId", LoginManager.getInstance().getUserId());
    map.put("userName", LoginManager.getInstance().getUsername());
    return map;
  }

  @JSMethod(methodName = "showLoginPage")
  public void showLoginPage(String type, String containerId, MPJSCallBack callback) {
    // Only the callback is forwarded; opening the page and answering the script are left to the
    // mediator.
    mMediator.jumpToLogin(callback);
  }

  @JSMethod(methodName = "eventOfLogin")
  public String eventOfLogin() {
    return EVENT_LOGIN;
  }

  @JSMethod(methodName = "eventOfLogout")
  public String eventOfLogout() {
    return EVENT_LOGOUT;
  }

  private void errorCallBack(int code, String message, MPJSCallBack callback) {
    MachMap errorMp = new MachMap();
    errorMp.put("code", code);
    errorMp.put("message", message);
    errorMp.put("errorCodeTip", "");
    MachMap param = new MachMap();
    param.put("error", errorMp);
    // data is put explicitly as null so the script sees both the error and data keys.
    param.put("data", null);
    jsCallback(param, callback);
  }

  private void jsCallback(MachMap param, MPJSCallBack callback) {
    if (callback != null) {
      callback.invoke(param);
    }
  }

  /**
   * Implementations supply the page-based flows; each receives the script callback and is
   * responsible for invoking it.
   */
  public abstract static class ILoginMediator {
    public abstract void logout(MPJSCallBack callback);

    public abstract void jumpToLogin(MPJSCallBack callback);
  }
}
