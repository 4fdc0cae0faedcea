package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.KnbUtil;
import com.sankuai.titans.base.TitansFragment;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The verification's web page: the verification server's page for the request (its "wenview_url", or the general
 * page for the request's type) in the web container. The page ends the verification by publishing its
 * succCallbackKNBFun, "yodaWebCallback", with {status: 1, response_code} when it passed, or {status, code, message}
 * when it did not (status 0 with no code: the user left it); the host's listener hears it.
 */
public class YodaKNBFragment extends BaseFragment {
    public static final String ACTION_CALLBACK = "yodaWebCallback";

    public final String logTag = "YodaKNBFragment";

    private static final PageCallback CALLBACK = new PageCallback();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        page.setId(View.generateViewId());
        return page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String url = args.getString("wenview_url");
        if (TextUtils.isEmpty(url)) {
            url = KnbUtil.createWebViewBundle(0, args.getInt("type"), requestCode).getString("wenview_url");
        }
        YodaLogger.logInfo(logTag, "open, requestCode = " + requestCode + ", url = " + url);
        Bundle pageArgs = new Bundle();
        pageArgs.putString("url", url);
        CALLBACK.page = new WeakReference<>(this);
        PublishCenter.getInstance().registerCallback(CALLBACK);
        getChildFragmentManager().beginTransaction()
                .replace(view.getId(), TitansFragment.newInstance(pageArgs, null))
                .commitNow();
    }

    /** The page's answer: passed, left, or failed with its code. */
    public void handleH5Publish(JSONObject param) {
        YodaLogger.logInfo(logTag, "handleH5Publish, requestCode = " + requestCode + ", param = " + param);
        if (resultListener == null) {
            return;
        }
        int status = param.optInt("status", -1);
        if (status == 1) {
            resultListener.onSuccess(requestCode, param.optString("response_code"));
        } else if (status == 0 && !param.has("code")) {
            resultListener.onCancel(requestCode);
        } else {
            resultListener.onError(requestCode, new Error(param.optInt("code", -1), param.optString("message")));
        }
    }

    /** The container's publishes reach the page on show; PublishCenter keeps its callbacks, so one is registered. */
    private static final class PageCallback implements PublishCenter.ReceivedActionCallback {
        volatile WeakReference<YodaKNBFragment> page;

        @Override
        public void onReceivedAction(String action, JSONObject data) {
            YodaKNBFragment fragment = page == null ? null : page.get();
            if (ACTION_CALLBACK.equals(action) && fragment != null && fragment.isAdded()) {
                fragment.handleH5Publish(data);
            }
        }
    }
}
