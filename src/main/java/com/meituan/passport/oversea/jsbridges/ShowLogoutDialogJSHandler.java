/*
 * Lets a web page ask the app to show a passive-logout dialog that invites the user to log in
 * again. exec checks, in order, that a host, an activity and a logged-in user exist, and then
 * builds the dialog on the activity's fragment manager. Every path replies through jsCallback with
 * an isShowSuccess flag and, on failure, a failMsg. A title and content sent by the page override
 * the localized default texts.
 */
package com.meituan.passport.oversea.jsbridges;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.LoginUtils;
import com.meituan.passport.oversea.view.CheckDialog;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSB：展示被动登出提示弹窗
 */
public class ShowLogoutDialogJSHandler extends BaseJsHandler {
    @Override
    public final String getSignature() {
        return "Hpjamk83KDyk6whsrFgPK1W9TSO9EyJ4SBzZQwGRExEkjVsRTlxcZkv/bOdh1o4zBX5pfcdBUlQJWESTzPONmg==";
    }

    @Override
    public final void exec() {
        if (jsHost() == null) {
            jsCallback(buildResult("jsHost is null", false));
            return;
        }

        Activity activity = jsHost().getActivity();
        if (activity == null) {
            jsCallback(buildResult("activity is null", false));
            return;
        }

        String title = "";
        String content = "";

        // Missing arguments or keys fall back to empty strings, which showLogoutDialog replaces
        // with the default texts.
        JSONObject argsJson = jsBean().argsJson;
        if (argsJson != null) {
            title = argsJson.optString("title", "");
            content = argsJson.optString("content", "");
        }

        // The login state is read through the context from PushLogger, not from the page's
        // activity.
        boolean isLogin = UserCenter.getInstance(PushLogger.getContext()).isLogin();
        JSONObject result;

        // Users who are not logged in get a failure reply and no dialog.
        if (!isLogin) {
            result = buildResult("user not logged in", false);
            jsCallback(result);
            return;
        }

        try {
            // The cast throws ClassCastException for an activity that is not a FragmentActivity,
            // and the catch below turns that into a failure reply that carries the exception
            // message.
            showLogoutDialog(((FragmentActivity) activity).getSupportFragmentManager(), title, content);
            jsCallback(buildResult(null, true));
        } catch (Exception e) {
            jsCallback(buildResult("show dialog failed: " + e.getMessage(), false));
        }
    }

    /**
     * Builds the reply object. For example, ("activity is null", false) gives isShowSuccess false
     * with that failMsg, while (null, true) gives only isShowSuccess true. errorMsg is ignored
     * whenever success is true.
     */
    public static JSONObject buildResult(String errorMsg, boolean success) {
        JSONObject result = new JSONObject();
        try {
            result.put("isShowSuccess", success);
            if (!success && errorMsg != null) {
                result.put("failMsg", errorMsg);
            }
        } catch (JSONException e) {
            // ignore
        }
        return result;
    }

    public static void showLogoutDialog(FragmentManager fragmentManager, String title, String content) {
        int loginType = PassportSdkManager.getInstance().getLoginType();
        // Login types 1 and 3 hide the left (cancel) button, so only the log-in button remains.
        boolean disableLeftBtn = loginType == 1 || loginType == 3;
        CheckDialog checkDialog = CheckDialog.newInstance(fragmentManager);

        // An empty or null title or content is replaced by the localized passive-logout strings.
        String title2 = TextUtils.isEmpty(title) ? I18nStringUtil.getString("passport_passive_logout_alert_title") : title;
        String content2 = TextUtils.isEmpty(content) ? I18nStringUtil.getString("passport_passive_logout_alert_msg") : content;
        checkDialog.setTitleText(title2);
        checkDialog.setContentText(content2);
        checkDialog.setLeftButtonHide(disableLeftBtn);
        checkDialog.disableCancelable();
        checkDialog.setLeftText(I18nStringUtil.getString("passport_cancel"));
        checkDialog.setRightText(I18nStringUtil.getString("passport_log_in"));
        // The right button opens the login activity and then records a click event against the
        // fragment manager.
        checkDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                LoginUtils.startLoginActivity();
                AnalyticsReporter.getInstance().trackView(fragmentManager, "b_sailor_c_c26b3pc9_mc");
            }
        });
        // The left button only records a click event; it starts no action here.
        checkDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                AnalyticsReporter.getInstance().trackView(fragmentManager, "b_sailor_c_ifye40ci_mc");
            }
        });
        checkDialog.showIfNotAdded();
        // A view event for the dialog is tracked after the show call.
        AnalyticsReporter.getInstance().trackFragmentView(fragmentManager);
    }
}
