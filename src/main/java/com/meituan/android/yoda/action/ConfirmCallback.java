package com.meituan.android.yoda.action;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.activity.ResultListener;
import com.meituan.android.yoda.config.verify.VerifyConfigProvider;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.util.FragmentUtils;
import com.meituan.android.yoda.widget.tool.ViewControllerCallback;

/**
 * ConfirmInfo.show's deferred step: when the host can take fragments, it opens the confirmation's
 * page for the request code, with the confirmation's bundle as it is then, the host's result
 * listener and the business's verification settings, stacked on the host under the action's tag.
 */
public final class ConfirmCallback implements FragmentUtils.ActivityTask {
    public final ConfirmInfo info;
    public final String requestCode;
    public final ResultListener resultListener;
    public final ViewControllerCallback viewControllerCallback;
    public final VerifyConfigProvider verifyConfig;

    public ConfirmCallback(ConfirmInfo info, String requestCode, ResultListener resultListener,
            ViewControllerCallback viewControllerCallback, VerifyConfigProvider verifyConfig) {
        this.info = info;
        this.requestCode = requestCode;
        this.resultListener = resultListener;
        this.viewControllerCallback = viewControllerCallback;
        this.verifyConfig = verifyConfig;
    }

    @Override
    public void run(FragmentActivity activity, int type) {
        BaseFragment fragment = info.action.getTarget();
        Bundle args = info.bundle == null ? new Bundle() : new Bundle(info.bundle);
        args.putString("request_code", requestCode);
        args.putInt("type", type);
        fragment.setArguments(args);
        fragment.requestCode = requestCode;
        fragment.resultListener = resultListener;
        fragment.verifyConfig = verifyConfig;
        String tag = info.action.getTag();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
