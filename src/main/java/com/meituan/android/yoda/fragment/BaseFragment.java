package com.meituan.android.yoda.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meituan.android.yoda.activity.ResultListener;
import com.meituan.android.yoda.config.verify.VerifyConfigProvider;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.retrofit.Error;

/**
 * The base of the verification pages: the request it verifies, the listener that hears the
 * outcome (the host activity when it is a VerifyListener and none was set), and the handler that
 * routes results to them.
 */
public abstract class BaseFragment extends Fragment {
    public String requestCode;
    public final String tag = getClass().getSimpleName();
    public VerifyListener verifyListener;
    /** The host's listener and the business's verification settings, as ConfirmCallback hands them in. */
    public ResultListener resultListener;
    public VerifyConfigProvider verifyConfig;
    private VerifyResultHandler verifyResultHandler;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (verifyListener == null && context instanceof VerifyListener) {
            verifyListener = (VerifyListener) context;
        }
    }

    public VerifyResultHandler getVerifyResultHandler() {
        if (verifyResultHandler == null) {
            verifyResultHandler = new VerifyResultHandler(this);
        }
        return verifyResultHandler;
    }

    public void onErrorCode(int code, String requestCode) {
        onRequestError(requestCode, new Error(code));
    }

    public void onRequestError(String requestCode, Error error) {
        error.requestCode = requestCode;
        if (verifyListener != null) {
            verifyListener.onError(requestCode, error);
        }
    }

    /**
     * No SMS page is part of this project: the listener hears the SMS-required error (121117) and
     * chooses the next step.
     */
    public void showSmsVerify(String requestCode) {
        onErrorCode(121117, requestCode);
    }

    /** A page that shows the request's state updates it here; the base keeps none. */
    public void onInfoChanged(String requestCode, String responseCode) {
    }

    /** A page that lists verification types updates it here; the base lists none. */
    public void onInfoResult(@Nullable Bundle info, String verifyType) {
    }
}
