/*
 * Centered alert shown when the helmet fails to connect, built on the same alert layout as the
 * headset pairing dialog. onCreate sets the failure image and the translated title and
 * troubleshooting text, with English fallbacks. It wires the ignore button to
 * ConnectFailedDismissListener and the reconnect button to ConnectFailedStopScanListener. The
 * ScanCallbackHolder passed to setCallback is stored on the public callback field and is not read
 * by this class.
 */
package com.sankuai.sailor.helmet.view;

import android.app.Dialog;
import android.content.Context;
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
import com.meituan.android.edfu.mbar.view.ScanCallbackHolder;
import com.sankuai.sailor.homepage.HomepageDrawables;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class HelmetConnectFailedDialog extends Dialog {

    public static final int INITIAL_STATE = 0;

    public TextView titleView;
    public TextView contentView;
    public TextView ignoreView;
    public TextView enableView;
    public ScanCallbackHolder callback;

    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "YOUR_I18N_APP_KEY");

    /**
     * Accepts any Context, unlike the pairing dialog, which needs a HelmetInfoActivity.
     */
    public HelmetConnectFailedDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public final void setCallback(ScanCallbackHolder scanCallbackHolder) {
        this.callback = scanCallbackHolder;
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowInsetsHelper.setDialogContentViewWithInsets(this, LayoutIds.dialog_helmet_alert);
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // ColorDrawable(0) is fully transparent, letting the layout's own background show
            // through.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // Taps outside do not close the dialog, so the user has to choose one of the two buttons.
        setCanceledOnTouchOutside(false);
        ImageView view = (ImageView) findViewById(ViewIds.iv_alert_image);
        // Unlike the pairing dialog, which hides the shared image slot, this one fills it with the
        // failure image.
        view.setImageResource(HomepageDrawables.img_helmet_connect_failed);
        titleView = (TextView) findViewById(ViewIds.tv_title);
        DataServiceUtils.applyBoldTypeface(titleView);
        titleView.setText(i18nClient.translateOrDefault("helmet_connection_failed_title", "Smart helmet connection failed"));
        contentView = (TextView) findViewById(ViewIds.tv_content);
        DataServiceUtils.applyRegularTypeface(contentView);
        contentView.setText(i18nClient.translateOrDefault("helmet_connection_troubleshoot", "Please make sure Bluetooth on your phone and the helmet are both turned on and within range. Try restarting Bluetooth and the helmet, then tap \u201cReconnect\u201d."));
        ignoreView = (TextView) findViewById(ViewIds.tv_ignore);
        DataServiceUtils.applyBoldTypeface(ignoreView);
        ignoreView.setText(i18nClient.translateOrDefault("helmet_remind_later", "Don\u2019t remind"));
        // The ignore button is set visible here, while the hint row is left as the layout defines
        // it.
        ignoreView.setVisibility(View.VISIBLE);
        ignoreView.setOnClickListener(new ConnectFailedDismissListener(this));
        enableView = (TextView) findViewById(ViewIds.tv_enable);
        DataServiceUtils.applyBoldTypeface(enableView);
        enableView.setText(i18nClient.translateOrDefault("helmet_reconnect_button", "Reconnect"));
        // Reconnect goes through ConnectFailedStopScanListener, which receives this dialog.
        enableView.setOnClickListener(new ConnectFailedStopScanListener(this));
    }
}
