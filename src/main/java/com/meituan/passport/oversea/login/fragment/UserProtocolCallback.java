/*
 * Receives the user-protocol list for PreCheckFragment. On a successful reply with a body, it
 * binds the list into the fragment's privacy text through ProtocolTextUtils, with a CallbackHolder
 * wrapping the fragment.
 */
package com.meituan.passport.oversea.login.fragment;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dianping.nvnetwork.tunnel2.CallbackHolder;
import com.meituan.passport.oversea.api.ApiCallback;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.utils.ProtocolTextUtils;
import com.meituan.passport.pojo.UserProtocol;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.util.ArrayList;

public final class UserProtocolCallback implements ApiCallback<ArrayList<UserProtocol>> {
    public final PreCheckFragment fragment;

    public UserProtocolCallback(PreCheckFragment preCheckFragment) {
        this.fragment = preCheckFragment;
    }

    /**
     * Failures are dropped without feedback, so the privacy text keeps whatever it showed before.
     */
    @Override
    public final void onApiFailure(Call<ArrayList<UserProtocol>> call, @Nullable ApiException apiException) {
    }

    @Override
    public final void onResponse(Call<ArrayList<UserProtocol>> call, Response<ArrayList<UserProtocol>> response) {
        // An unsuccessful status or a null body also leaves the text unchanged.
        if (response.isSuccessful() && response.body() != null) {
            ArrayList<UserProtocol> protocols = response.body();
            PreCheckFragment preCheckFragment = this.fragment;
            TextView textView = preCheckFragment.privacyText;
            // privacyText may be null when the reply arrives, and in that case the protocols are
            // discarded.
            if (textView != null) {
                ProtocolTextUtils.bindProtocolText(textView, protocols, new CallbackHolder(preCheckFragment));
            }
        }
    }
}
