package com.meituan.msi.api.toast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.ToastParamHolder;
import com.meituan.msi.view.ToastView;

/**
 * The page's toast ("msi_interface_common_toast_api"): one ToastView on top of the container's activity shows a
 * toast, which hides itself after its duration, or a loading toast, which stays until the page hides it.
 */
public class IToastApi implements IMsiApi {

    @MsiApiMethod(name = "showToast", request = ToastApiParam.class, isForeground = true, onUiThread = true)
    public void showToast(ToastApiParam param, ApiContext context) {
        show(false, param, context);
    }

    @MsiApiMethod(name = "showLoading", request = ToastApiParam.class, isForeground = true, onUiThread = true)
    public void showLoading(ToastApiParam param, ApiContext context) {
        show(true, param, context);
    }

    @MsiApiMethod(name = "hideToast", isForeground = true, onUiThread = true)
    public void hideToast(ApiContext context) {
        hide(context);
    }

    @MsiApiMethod(name = "hideLoading", isForeground = true, onUiThread = true)
    public void hideLoading(ApiContext context) {
        hide(context);
    }

    private static void show(boolean loading, ToastApiParam param, ApiContext context) {
        ViewGroup content = context.getActivity().findViewById(android.R.id.content);
        ToastView toast = find(content);
        if (toast == null) {
            toast = new ToastView(context.getActivity());
            // The whole page, so that a masked toast takes the page's touches; the toast's box sits in its middle.
            content.addView(toast, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        toast.show(loading, param, new ToastParamHolder(context));
        toast.setVisibility(View.VISIBLE);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    private static void hide(ApiContext context) {
        Activity activity = context.getActivity();
        ToastView toast = find((ViewGroup) activity.findViewById(android.R.id.content));
        if (toast != null) {
            toast.hideTask.run();
        }
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    private static ToastView find(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ToastView) {
                return (ToastView) content.getChildAt(i);
            }
        }
        return null;
    }
}
