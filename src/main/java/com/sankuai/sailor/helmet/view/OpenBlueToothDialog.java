/*
 * Centered alert dialog telling the user that Bluetooth is off. It shares the dialog_helmet_alert
 * layout with RequestBlueToothPermissionDialog and sets its own header image and translated texts
 * in onCreate. The ignore button just closes the dialog. The enable button closes it and then asks
 * the stored MsiComponentInfo callback to enable Bluetooth. Because the click lambda reads the
 * field when clicked, setCallback works before or after show.
 */
package com.sankuai.sailor.helmet.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.msi.protocol.msi.MsiComponentInfo;
import com.sankuai.sailor.homepage.HomepageDrawables;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class OpenBlueToothDialog extends Dialog {
    /**
     * Constant 0, set once in the static initializer.
     */
    public static final int INITIAL_STATE;
    public TextView titleView;
    public TextView contentView;
    public TextView ignoreView;
    public TextView enableView;

    public final TextPackageManager i18nClient;

    static {
        INITIAL_STATE = 0;
    }

    public OpenBlueToothDialog(@NonNull Context context) {
        super(context);
        // Translation client obtained at construction so it is ready before onCreate reads it.
        i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
    }

    /**
     * Stores the callback that the enable button asks to switch Bluetooth on.
     */
    public final void setCallback(MsiComponentInfo callback) {
        this.msiCallback = callback;
    }

    /**
     * Null until setCallback is called; the enable button then skips the request.
     */
    public MsiComponentInfo msiCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowInsetsHelper.setDialogContentViewWithInsets(this, LayoutIds.dialog_helmet_alert);
        Window window = getWindow();
        // getWindow is checked for null; when it is null, the dialog keeps its default window
        // attributes.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The transparent background and the full-width, wrap-content size leave all visible
            // drawing to the inflated layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // Only outside touches are blocked; the back key can still cancel, since setCancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);

        ImageView headerImage = findViewById(ViewIds.iv_alert_image);
        headerImage.setImageResource(HomepageDrawables.img_bluetooth_switch);
        titleView = findViewById(ViewIds.tv_title);
        DataServiceUtils.applyBoldTypeface(titleView);
        titleView.setText(i18nClient.translateOrDefault("helmet_bluetooth_off_title", "Bluetooth is off"));
        contentView = findViewById(ViewIds.tv_content);
        DataServiceUtils.applyRegularTypeface(contentView);
        contentView.setText(i18nClient.translateOrDefault("helmet_bluetooth_off_message", "For your safety on the road, please turn on Bluetooth to ensure that the smart helmet is connected. Bluetooth uses very little power, so feel free to keep it on."));
        ignoreView = findViewById(ViewIds.tv_ignore);
        DataServiceUtils.applyBoldTypeface(ignoreView);
        ignoreView.setText(i18nClient.translateOrDefault("helmet_remind_later", "Don’t remind"));
        ignoreView.setOnClickListener(v -> dismiss());
        enableView = findViewById(ViewIds.tv_enable);
        DataServiceUtils.applyBoldTypeface(enableView);
        enableView.setText(i18nClient.translateOrDefault("helmet_enable_now", "Turn on"));
        enableView.setOnClickListener(v -> {
            // dismiss runs first, so the dialog closes even when no callback is set.
            dismiss();
            if (msiCallback != null) {
                msiCallback.requestBluetoothEnable();
            }
        });
    }
}
