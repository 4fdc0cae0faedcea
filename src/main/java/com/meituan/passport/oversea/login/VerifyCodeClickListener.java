/*
 * Tap handler for the code input. It clears the input when it already holds four or more
 * characters, so the code can be typed again from empty; shorter input is left unchanged.
 */
package com.meituan.passport.oversea.login;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class VerifyCodeClickListener implements View.OnClickListener {
    public final BaseVerifyCodeFragment fragment;

    public VerifyCodeClickListener(BaseVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AopHelper.onViewClicked(v);
        if(fragment.verificationInput != null){
            if (fragment.verificationInput.getText().toString().length() >= 4) {
                fragment.verificationInput.setText("");
            }
        }
    }
}
