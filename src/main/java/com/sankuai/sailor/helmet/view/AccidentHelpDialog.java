/*
 * Bottom dialog shown by AccidentActivity after a fall. onCreate inflates the layout, stretches
 * the window to full width, sets translated texts and sizes the accident image from the screen
 * width. It also wires the close, insurance and OK buttons through DelegatingClickListener with
 * codes 0, 2 and 3, and the swipe button through HelmetSwipeTouchListener. The dialog is bound to
 * its activity: dismissing it finishes the activity, and each show puts the swipe button back at
 * the start of its track.
 */
package com.sankuai.sailor.helmet.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.StyleIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TemplateParams;
import com.rallavik.android.i18n.client.TextPackageManager;

public class AccidentHelpDialog extends Dialog {
    public static final int INITIAL_STATE = 0;
    public AccidentActivity activity;
    public View swipeButton;
    public View swipeTrack;
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "YOUR_I18N_APP_KEY");
    public final String sosPhoneNumber;
    public boolean dragging = false;
    public float touchStartX;
    public float touchStartY;

    /**
     * The activity only serves as the Context here; setActivity must still be called, or dismiss
     * will not finish it.
     */
    public AccidentHelpDialog(@NonNull AccidentActivity activity, String sosPhoneNumber) {
        super(activity, StyleIds.BottomDialog);
        this.sosPhoneNumber = sosPhoneNumber;
    }

    public final void setActivity(AccidentActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishing here means every dismissal, including the one in handleChoice, also closes the
     * transparent host activity.
     */
    public final void dismiss() {
        super.dismiss();
        AccidentActivity accidentActivity = this.activity;
        if (accidentActivity != null) {
            accidentActivity.finish();
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowInsetsHelper.setDialogContentViewWithInsets(this, LayoutIds.dialog_accident_help);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        // Taps outside do not close the dialog, so the user has to act through a button or the
        // swipe.
        setCanceledOnTouchOutside(false);
        TextView textView = (TextView) findViewById(ViewIds.tv_title);
        DataServiceUtils.applyBoldTypeface(textView);
        textView.setText(i18nClient.translate("helmet_fall_detection_title"));
        View btn_close = findViewById(ViewIds.btn_close);
        btn_close.setOnClickListener(new DelegatingClickListener(this, 0));
        TextView textView2 = (TextView) findViewById(ViewIds.tv_ambulance);
        DataServiceUtils.applyBoldTypeface(textView2);
        // The SOS number fills the emergency_number placeholder of the swipe prompt.
        textView2.setText(i18nClient.translate("helmet_emergency_swipe_international", TemplateParams.of(sosPhoneNumber, "emergency_number")));
        View img_accident = (ImageView) findViewById(ViewIds.img_accident);
        // The height is only adjusted when the layout contains the image.
        if (img_accident != null) {
            ViewGroup.LayoutParams layoutParams = img_accident.getLayoutParams();
            // The image keeps a 312:750 ratio to the value from a_2.screenWidth. For example, 1080 gives
            // 1080*312/750 = 449.
            layoutParams.height = (com.bumptech.glide.load.model.a_2.screenWidth(getContext()) * 312) / 750;
            img_accident.setLayoutParams(layoutParams);
        }
        TextView textView3 = (TextView) findViewById(ViewIds.btn_file_insurance);
        DataServiceUtils.applyBoldTypeface(textView3);
        textView3.setText(i18nClient.translate("helmet_insurance_claim"));
        textView3.setOnClickListener(new DelegatingClickListener(this, 2));
        TextView textView4 = (TextView) findViewById(ViewIds.btn_im_ok);
        DataServiceUtils.applyBoldTypeface(textView4);
        textView4.setText(i18nClient.translate("helmet_im_ok"));
        textView4.setOnClickListener(new DelegatingClickListener(this, 3));
        this.swipeButton = findViewById(ViewIds.swipe_button);
        this.swipeTrack = findViewById(ViewIds.swipe_track);
        // The swipe button and track must be found before the touch listener is attached, since
        // show later resets swipeButton.
        this.swipeButton.setOnTouchListener(new HelmetSwipeTouchListener(this));
    }

    /**
     * On the first show super.show runs onCreate, so swipeButton is set by the time it is moved
     * back to x = 0, undoing any drag left from an earlier display.
     */
    public final void show() {
        super.show();
        View view = this.swipeButton;
        if (view != null) {
            view.setX(0.0f);
        }
    }
}
