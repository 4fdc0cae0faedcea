/*
 * Click handler that focuses the business email input and opens the keyboard on its inner text
 * field, but only while the soft keyboard is not already showing. Otherwise nothing follows
 * AopHelper.onViewClicked.
 */
package com.meituan.passport.oversea.login.fragment;

import android.view.View;

import com.meituan.passport.oversea.utils.KeyboardUtil;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class BusinessEmailFocusListener implements View.OnClickListener {
    public final BusinessPreCheckFragment fragment;

    public BusinessEmailFocusListener(BusinessPreCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        if (!KeyboardUtil.isKeyboardShowing(fragment.getActivity())) {
            fragment.emailInput.requestFocus();
            KeyboardUtil.showKeyboard(fragment.getContext(), fragment.emailInput.getEtInputText());
        }
    }
}
