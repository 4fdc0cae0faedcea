/*
 * Centered alert dialog asking the user to grant Bluetooth permissions, built on the same
 * dialog_helmet_alert layout as OpenBlueToothDialog. Unlike that dialog, it shows a close icon,
 * hides the ignore button and labels the enable button as a route to settings. Every button's
 * behaviour lives in separate listener classes constructed with this dialog. The
 * BluetoothPermissionRequester passed to setListener is kept in a public field.
 */
package com.sankuai.sailor.helmet.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.HomepageDrawables;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class RequestBlueToothPermissionDialog extends Dialog {
    public TextView titleView;
    public TextView contentView;
    public TextView ignoreView;
    public TextView enableView;
    public ImageView closeView;

    public final TextPackageManager i18nClient;

    /**
     * Takes a HelmetInfoActivity rather than any Context, so it can be created only with that
     * activity.
     */
    public RequestBlueToothPermissionDialog(@NonNull HelmetInfoActivity context) {
        super(context);
        i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
    }

    public final void setListener(BluetoothPermissionRequester callback) {
        this.listener = callback;
    }

    /**
     * Null until setListener is called.
     */
    public BluetoothPermissionRequester listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowInsetsHelper.setDialogContentViewWithInsets(this, LayoutIds.dialog_helmet_alert);
        Window window = getWindow();
        // getWindow is checked for null; the transparent, full-width window then leaves all
        // visible drawing to the inflated layout.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // Touches outside do not close it, while cancelling by the back key keeps the Dialog
        // default.
        setCanceledOnTouchOutside(false);

        ImageView headerImage = findViewById(ViewIds.iv_alert_image);
        headerImage.setImageResource(HomepageDrawables.img_bluetooth_permission);
        closeView = findViewById(ViewIds.iv_close);
        // Only this dialog makes the shared layout's close icon visible; OpenBlueToothDialog
        // leaves it untouched.
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new PermissionDialogClickListener(this));
        titleView = findViewById(ViewIds.tv_title);
        DataServiceUtils.applyBoldTypeface(titleView);
        titleView.setText(i18nClient.translateOrDefault("helmet_bluetooth_permission_title", "Bluetooth permission required"));
        contentView = findViewById(ViewIds.tv_content);
        DataServiceUtils.applyRegularTypeface(contentView);
        contentView.setText(i18nClient.translateOrDefault("helmet_permission_instruction", "You must allow Ridewell to access your phone’s permissions to use smart helmet features."));
        ignoreView = findViewById(ViewIds.tv_ignore);
        DataServiceUtils.applyBoldTypeface(ignoreView);
        ignoreView.setText(i18nClient.translateOrDefault("helmet_remind_later", "Don’t remind"));
        // The ignore button is hidden with GONE, so it takes no space, yet its text and listener
        // are still set.
        ignoreView.setVisibility(View.GONE);
        ignoreView.setOnClickListener(new DialogOrCallsClickListener(this, 0));
        enableView = findViewById(ViewIds.tv_enable);
        DataServiceUtils.applyBoldTypeface(enableView);
        enableView.setText(i18nClient.translateOrDefault("helmet_go_settings", "Go to settings"));
        // The enable and ignore buttons get different listener classes, both built with this
        // dialog and type 0.
        enableView.setOnClickListener(new DialogOrCallsAltClickListener(this, 0));
    }
}
