/*
 * Clickable span for agreement text. On tap it hands its text to the owning register fragment,
 * then opens that same text as a scheme with the title bar suppressed.
 */
package com.meituan.passport.oversea.login.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.utils.SchemeJumpUtil;

import java.util.HashMap;

public final class AgreementClickableSpan extends ClickableSpan {
    public final AbstractBaseRegisterFragment fragment;
    public final String text;

    public AgreementClickableSpan(AbstractBaseRegisterFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void onClick(@NonNull View widget) {
        // This runs before the scheme jump, so the fragment sees the text first.
        fragment.onInputTextChanged(text);
        HashMap<String, String> params = new HashMap<>();
        params.put("noTitleBar", "true");
        SchemeJumpUtil.openScheme(fragment.getContext(), text, params);
    }
}
