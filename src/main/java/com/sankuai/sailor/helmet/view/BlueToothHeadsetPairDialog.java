/*
 * Centered alert asking whether to pair the helmet's Bluetooth headset. onCreate fills the shared
 * helmet alert layout: it hides the image, shows the hint row, and sets translated title, body and
 * button texts with English fallbacks. It also wires the ignore button to RetryDialogClickListener
 * and the pair button to HeadsetPairDismissListener. The device name enters the hint in onStart
 * rather than onCreate, so setDeviceName must be called before showing for the hint to name the
 * device. listener is only stored here and is not read by this class.
 */
package com.sankuai.sailor.helmet.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.android.yoda.fragment.face.RetryDialogClickListener;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TemplateParams;
import com.rallavik.android.i18n.client.TextPackageManager;

public class BlueToothHeadsetPairDialog extends Dialog {

    /**
     * Read in onStart each time the dialog starts, so a name changed between shows appears at the
     * next start.
     */
    public String deviceName;

    public TextView titleView;

    public TextView contentView;

    public TextView hintView;

    public TextView ignoreView;

    public TextView enableView;

    public HeadsetPairListener listener;

    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "YOUR_I18N_APP_KEY");

    /**
     * Requires a HelmetInfoActivity, so the dialog can only be built from that screen.
     */
    public BlueToothHeadsetPairDialog(@NonNull HelmetInfoActivity activity) {
        super(activity);
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public final void setListener(HeadsetPairListener listener) {
        this.listener = listener;
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowInsetsHelper.setDialogContentViewWithInsets(this, LayoutIds.dialog_helmet_alert);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // ColorDrawable(0) is fully transparent, letting the layout's own background show
            // through.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        setCanceledOnTouchOutside(false);
        // The shared alert layout has an image slot that this dialog hides.
        View iv_alert_image = (ImageView) findViewById(ViewIds.iv_alert_image);
        iv_alert_image.setVisibility(View.GONE);

        titleView = (TextView) findViewById(ViewIds.tv_title);
        DataServiceUtils.applyBoldTypeface(titleView);
        // textView and textPackageManager are plain aliases of titleView and i18nClient.
        TextView textView = titleView;
        TextPackageManager textPackageManager = i18nClient;
        textView.setText(textPackageManager.translateOrDefault("helmet_bluetooth_pairing_prompt", "The helmet Bluetooth headset is not paired. Do you want to pair it?"));
        contentView = (TextView) findViewById(ViewIds.tv_content);
        DataServiceUtils.applyRegularTypeface(contentView);
        TextView textView2 = contentView;
        // textPackageManager2 is the same i18nClient, so using either alias for the button texts
        // below makes no difference.
        TextPackageManager textPackageManager2 = i18nClient;
        textView2.setText(textPackageManager2.translateOrDefault("helmet_bluetooth_pairing_description", "If not paired, you will not be able to use the helmet to listen to voice broadcasts, perform voice shortcut operations, etc."));
        View ll_hint = (LinearLayout) findViewById(ViewIds.ll_hint);
        // The hint row is shown here; its text is set in onStart.
        ll_hint.setVisibility(View.VISIBLE);
        hintView = (TextView) findViewById(ViewIds.tv_hint);
        DataServiceUtils.applyRegularTypeface(hintView);
        ignoreView = (TextView) findViewById(ViewIds.tv_ignore);
        DataServiceUtils.applyBoldTypeface(ignoreView);
        ignoreView.setText(textPackageManager2.translateOrDefault("helmet_bluetooth_pairing_cancel", "Don\u2019t remind"));
        ignoreView.setOnClickListener(new RetryDialogClickListener(this, 1));
        enableView = (TextView) findViewById(ViewIds.tv_enable);
        DataServiceUtils.applyBoldTypeface(enableView);
        enableView.setText(textPackageManager.translateOrDefault("helmet_bluetooth_pairing_confirm", "Pair now"));
        enableView.setOnClickListener(new HeadsetPairDismissListener(this));
    }

    /**
     * translate is called without an English fallback, and deviceName fills the headphone_name
     * placeholder; it is null if setDeviceName was never called.
     */
    public final void onStart() {
        super.onStart();
        TextView textView = this.hintView;
        if (textView != null) {
            TextPackageManager textPackageManager = this.i18nClient;
            TemplateParams of = TemplateParams.of(deviceName, "headphone_name");
            textView.setText(textPackageManager.translate("helmet_bluetooth_target_device", of));
        }
    }
}
