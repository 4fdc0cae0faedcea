/*
 * Asks the user to enable location with a translated title, subtitle, message and two buttons,
 * each with an English default. Enable opens the app settings through PermissionSettingsUtil and
 * then dismisses; Disable only dismisses. No listener or result reaches the caller, so the caller
 * learns nothing of the choice from this class.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.base.utils.PermissionSettingsUtil;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class LocationPermissionDialog extends Dialog {

    public LocationPermissionDialog(@NonNull Context context) {
        super(context);
        TextPackageManager textPackageManager = I18nFacade.getProductClient("7", "zte7ghmmjk");

        final int layoutId = LayoutIds.dialog_loacte_permission;

        // Content is set first so the lookups below find the layout's views.
        WindowInsetsHelper.setDialogContentViewWithInsets(this, layoutId);

        TextView tvMessage = findViewById(ViewIds.tv_message);
        DataServiceUtils.applyRegularTypeface(tvMessage);
        TextView tvTitle = findViewById(ViewIds.tv_title);
        DataServiceUtils.applyBoldTypeface(tvTitle);

        TextView tvSubTitle = findViewById(ViewIds.tv_sub_title);
        DataServiceUtils.applyRegularTypeface(tvSubTitle);

        tvTitle.setText(textPackageManager.translateOrDefault("popup_locatioin_permissions_title","Enable Positioning"));

        tvSubTitle.setText(textPackageManager.translateOrDefault("poppup_location_permissions_desc","Set Location Service to Always and turn on Precise Location"));

        tvMessage.setText(textPackageManager.translateOrDefault("popup_location_permissions_desc2","it is mainly used to obtain the location of order distribution, food pickup, delivery, order heat map and other functions."));

        TextView confirmButton = findViewById(ViewIds.tv_confirm);
        DataServiceUtils.applyBoldTypeface(confirmButton);
        TextView cancelButton = findViewById(ViewIds.tv_cancel);
        DataServiceUtils.applyBoldTypeface(cancelButton);

        confirmButton.setText(textPackageManager.translateOrDefault("popup_location_permissions_turn_on_btn","Enable"));

        cancelButton.setText(textPackageManager.translateOrDefault("popup_location_permissions_turn_off_btn","Disable"));

        // Both buttons pass the view to AopHelper first. Here the settings screen is requested
        // before dismiss runs.
        confirmButton.setOnClickListener(v -> {
                    AopHelper.onViewClicked(v);
                    PermissionSettingsUtil.openAppSettings(this.getContext());
                    dismiss();
                }
        );

        cancelButton.setOnClickListener(v -> {
                    AopHelper.onViewClicked(v);
                    dismiss();
                }
        );

    }

    @Override
    public final void show() {
        // The background is cleared in show rather than in the constructor. No width or gravity is
        // set, so the window keeps the size and placement its theme gives it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.show();
    }
}
