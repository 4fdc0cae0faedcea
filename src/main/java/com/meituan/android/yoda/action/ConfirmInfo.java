/*
 * Pairs an action, which supplies the fragment for one verification type, with an optional bundle
 * of arguments, and starts that page on an activity through show. getType reads the type from the
 * action, so it matches the number the factory was given.
 */
package com.meituan.android.yoda.action;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.activity.ResultListener;
import com.meituan.android.yoda.config.verify.VerifyConfigProvider;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.interfaces.ActionTarget;
import com.meituan.android.yoda.util.FragmentUtils;
import com.meituan.android.yoda.widget.tool.ViewControllerCallback;

public final class ConfirmInfo {
    public final ActionTarget<BaseFragment> action;
    /**
     * Not final and may be null, since the one-argument constructor passes null.
     */
    public Bundle bundle;

    public ConfirmInfo(@NonNull ActionTarget<BaseFragment> actionTarget) {
        this(actionTarget, null);
    }

    public final void show(String str, FragmentActivity fragmentActivity, int i, ResultListener resultListener, ViewControllerCallback viewControllerCallback, VerifyConfigProvider verifyCallback) {
        // Builds no fragment here: it hands the activity, the int and a ConfirmCallback holding
        // this info, the string and the listeners to FragmentUtils.runOnActivity.
        FragmentUtils.runOnActivity(fragmentActivity, i, new ConfirmCallback(this, str, resultListener, viewControllerCallback, verifyCallback));
    }

    public final int getType() {
        return this.action.getType();
    }

    public ConfirmInfo(@NonNull ActionTarget<BaseFragment> actionTarget, @Nullable Bundle bundle) {
        this.action = actionTarget;
        this.bundle = bundle;
    }
}
