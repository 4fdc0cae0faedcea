/*
 * Privacy consent dialog built on PassportBaseDialog: it inflates its own layout, wires the agree
 * and close buttons to itself and shows the login policy text. Either button dismisses the dialog
 * and reports a privacy click labelled with the button that was used.
 */
package com.meituan.passport.oversea.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.ProtocolTextUtils;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public class PrivacyDialog extends PassportBaseDialog {
    @Override
    public final View createContentView(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(PassportLayoutIds.passport_privacy_dialog, container, false);
    }

    @Override
    public final void onClick(View v) {
        AopHelper.trackClick(v);
        // The base class's click handling runs first, before this class checks the view id.
        super.onClick(v);
        if (v == null) {
            return;
        }
        final int id = v.getId();
        // Both buttons just dismiss and report; any other id gets nothing beyond the base
        // handling.
        if (id == ViewIds.confirm) {
            super.dismiss();
            AnalyticsReporter.getInstance().trackPrivacyClick(getActivity(), "同意并继续");
        } else if (id == ViewIds.close) {
            super.dismiss();
            AnalyticsReporter.getInstance().trackPrivacyClick(getActivity(), "退出");
        }
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final PassportConfirmButton confirmButton = view.findViewById(ViewIds.confirm);
        // The label comes from the i18n string table by key rather than from the layout.
        confirmButton.setText(I18nStringUtil.getString("login_button_agree"));
        confirmButton.applyStyle(true);
        confirmButton.setOnClickListener(this);
        view.findViewById(ViewIds.close).setOnClickListener(this);

        final SpannableString spannableString = ProtocolTextUtils.buildLoginPolicyText();
        final TextView contentView = view.findViewById(ViewIds.content);
        contentView.setText(spannableString);
        // LinkMovementMethod lets any clickable spans in the policy text respond to taps; without
        // it they render but ignore touches.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
