/*
 * Base fragment that inflates the layout from getViewLayoutId, and once its view exists binds
 * views with ButterKnife and registers on the event bus. onDestroyView undoes the binding and the
 * registration, clears added subscriptions and dismisses the host's progress dialog. Dialog calls
 * go to the host only when it is a BaseActivity, and isShow tracks the resumed state so showToast
 * stays quiet while paused.
 */
package com.meituan.banma.base.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.router.component.ComponentMgr;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    private Unbinder unbinder;
    /**
     * Cleared in onDestroyView, so subscriptions added here end with the view rather than with the
     * fragment.
     */
    private CompositeSubscription mCompositeSubscription;
    private boolean isShow;

    public final void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Acts only when the host is a BaseActivity. The dialog belongs to the activity and is shared
     * with the host and its other fragments.
     */
    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    public String getCid() {
        return null;
    }

    public String getPVCid() {
        return getCid();
    }

    public Map getPageEventParams() {
        return null;
    }

    public Map getPVPageEventParams() {
        return getPageEventParams();
    }

    public int getViewLayoutId() {
        return 0;
    }

    /**
     * Needs an attached fragment, so getActivity is non-null, and a field attached to a window so
     * it has a token.
     */
    public void hideSoftInput(EditText edt) {
        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                edt.getWindowToken(), 0);

    }

    public boolean isShow() {
        return isShow;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 yields no view; a subclass must then override onCreateView itself,
        // because the framework calls onViewCreated only for a non-null view.
        int layoutId = getViewLayoutId();
        if (layoutId != 0) {
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            return inflater.inflate(layoutId, container, false);
        } else {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration in onViewCreated, so bus events arrive only while the view
        // exists.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.clear();
        }
        // Dismisses the host activity's dialog even if another part of the screen showed it.
        dismissProgressDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    public void onStart() {
        ComponentMgr.getEventDispatcher().preBaseFragmentStart(this);
        super.onStart();
        ComponentMgr.getEventDispatcher().afterBaseFragmentStart(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds after super has run, and the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible to the user, for example as a page in a pager,
        // its class name is appended to ActivityPath.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ActivityPath.add(this.getClass().getSimpleName());
        }
    }

    public void showProgressDialog(String msg, Boolean isCancelable) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(msg, isCancelable);
        }
    }

    public void showProgressDialog(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(msg);
        }
    }

    /**
     * The message is dropped while the fragment is not resumed.
     */
    public void showToast(String msg) {
        if (isShow) {
            ToastUtil.show(getContext(), msg, true);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Failures are logged, and the call then does nothing.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            LogUtils.et(TAG, e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils.et(TAG, e);
        }
    }
}
