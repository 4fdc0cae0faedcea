/*
 * Shows a bottom-anchored dialog with a message, a close icon and one action button whose label
 * comes from the i18n text package. The close icon only dismisses. The action button dismisses and
 * then routes through Router to machUrl with a fixed bundle name and status bar style in the
 * query. show is overridden so the bottom gravity is set every time before the window appears.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.StyleIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class CourierInterceptDialog extends Dialog {

    public CourierInterceptDialog(@NonNull Context context, String message) {
        super(context);
        // The text package is fetched at the start because the action button's label, set near the
        // end of the constructor, is translated through it.
        TextPackageManager textPackageManager = I18nFacade.getProductClient("7", "zte7ghmmjk");
        final int layoutId = LayoutIds.dialog_info_miss;

        WindowInsetsHelper.setDialogContentViewWithInsets(this, layoutId);

        ImageView btnCancel = findViewById(ViewIds.img_close);
        TextView btnSure = findViewById(ViewIds.btn_sure);
        DataServiceUtils.applyBoldTypeface(btnSure);
        TextView tvMsg = findViewById(ViewIds.tv_msg);
        DataServiceUtils.applyRegularTypeface(tvMsg);
        TextView tvTile = findViewById(ViewIds.tv_title);
        DataServiceUtils.applyBoldTypeface(tvTile);

        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
        }

        btnCancel.setOnClickListener(v -> {
            AopHelper.onViewClicked(v);
            dismiss();
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                dismiss();
                // dismiss runs first. getContext still returns the dialog's context afterwards, so
                // routing works after dismissal.
                com.sankuai.waimai.router.Router.startUri(getContext(), AppUrls.machUrl + "?mach_bundle_name=mach_pro_sailor_d_personalProfile&mach_status_bar_style=0");
            }
        });

        // translate is used here with no default, unlike translateOrDefault in the other dialogs,
        // so the label is whatever the package returns for this key.
        btnSure.setText(textPackageManager.translate("text_enroll_expired_popup_view"));

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Uses a 0 dp inset from screenWidth, where the centered courier dialogs use 48 dp.
        layoutParams.width = com.bumptech.glide.load.model.a_2.screenWidth(getContext())
                - com.bumptech.glide.load.model.a_2.dpToPx(getContext(), 0f);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        // The window animation style is set before the attributes are applied.
        getWindow().setWindowAnimations(StyleIds.DialogAnimation);
        getWindow().setAttributes(layoutParams);

    }

    @Override
    public final void show() {
        // Gravity is set here rather than in the constructor, so each show places the window at
        // the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        super.show();
    }

}
