/*
 * Shows a non-cancelable bottom dialog with a title, a message, a continue button and an optional
 * privacy-policy line. The privacy line joins two translated pieces with a space, underlines only
 * the second piece, and sends taps to PrivacyPolicyClickListener. setContinueAction wraps the
 * caller's listener in DisclosureConfirmClickListener. Back and outside taps cannot close the
 * dialog, so closing depends on those listeners or on code that calls dismiss.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.StyleIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class DisclosureDialog extends Dialog
{
    public final TextView continueButton;

    public DisclosureDialog(@NonNull Context context, String title, String message, boolean containPrivacyPolicy) {

        super(context);
        TextPackageManager textPackageManager = I18nFacade.getProductClient("7", "zte7ghmmjk");

        final int layoutId =  LayoutIds.dialog_disclosure;

        WindowInsetsHelper.setDialogContentViewWithInsets(this, layoutId);

        continueButton = findViewById(ViewIds.btn_continue);
        DataServiceUtils.applyBoldTypeface(continueButton);

        TextView messageView = findViewById(ViewIds.tv_message);
        DataServiceUtils.applyRegularTypeface(messageView);

        TextView titleView = findViewById(ViewIds.tv_title);
        DataServiceUtils.applyBoldTypeface(titleView);

        final TextView privacyView = findViewById(ViewIds.tv_privacy);
        DataServiceUtils.applyRegularTypeface(privacyView);

        // The privacy line is still filled below when hidden; only its visibility depends on
        // containPrivacyPolicy.
        privacyView.setVisibility(containPrivacyPolicy ? View.VISIBLE : View.GONE);

        // A null or empty title or message leaves the layout's text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        try {
            String text1 = textPackageManager.translateOrDefault("courier_location_permission_popup_text_2", "For details, see");
            // text2 ends with the space, so its length marks where the underline starts. With the
            // 16-character default prefix, text2 is 17 long and the span runs from 17 to the end
            // of text3.
            String text2 = text1 + " ";
            // translate has no default here. If it returns null, concat throws and the catch below
            // skips both the text and the click listener, leaving the layout's privacy text with
            // no handler.
            String text3 = text2.concat(textPackageManager.translate("courier_location_permission_popup_privacy_policy"));
            SpannableString spanString = new SpannableString(text3);
            spanString.setSpan(new UnderlineSpan(),text2.length(),text3.length(),0);
            privacyView.setText(spanString);
            privacyView.setOnClickListener(new PrivacyPolicyClickListener(this));
        } catch (Exception e){

        }

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = com.bumptech.glide.load.model.a_2.screenWidth(getContext())
                - com.bumptech.glide.load.model.a_2.dpToPx(getContext(), 0f);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        getWindow().setWindowAnimations(StyleIds.DialogAnimation);
        getWindow().setAttributes(layoutParams);
        // setCancelable(false) blocks both the back key and outside taps.
        setCancelable(false);

    }

    /**
     * An empty text keeps the current label. The listener is passed together with this dialog to
     * DisclosureConfirmClickListener rather than set directly.
     */
    public final void setContinueAction(final View.OnClickListener listener, String text) {
        if (!TextUtils.isEmpty(text)) {
            this.continueButton.setText(text);
        }
        continueButton.setOnClickListener(new DisclosureConfirmClickListener(this, listener));
    }

    @Override
    public final void show() {
        // Bottom gravity is applied on every show, before the window appears.
        getWindow().setGravity(Gravity.BOTTOM);
        super.show();
    }

}
