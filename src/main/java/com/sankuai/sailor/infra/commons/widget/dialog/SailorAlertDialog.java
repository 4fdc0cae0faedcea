/*
 * Alert dialog with an optional title, an optional message and up to two buttons, built by
 * AlertDialogBuilder, which copies its settings into the dialog's public fields. onCreate reads
 * those fields once to fill each view and show or hide it, so they must be set before the dialog
 * is first shown. onStart then applies any window animation and stretches the window to match its
 * parent. Back presses and outside touches do not close it, and button clicks only forward to the
 * listeners.
 */
package com.sankuai.sailor.infra.commons.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.sankuai.sailor.infra.LayoutResources;
import com.sankuai.sailor.infra.StyleResources;
import com.sankuai.sailor.infra.ViewIds;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;

public class SailorAlertDialog extends AppCompatDialog {

    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    /**
     * Controls the view with id tv_dialog_split_line; create always sets it to true.
     */
    public boolean showSplitLine;

    /**
     * Style resource for window animations; 0 keeps the theme's own animations.
     */
    public int windowAnimations;

    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;
    public Space buttonSpace;
    public View splitLine;

    public SailorAlertDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById calls below look in the layout set here, so this call must come first.
        WindowInsetsHelper.setDialogContentViewWithInsets(this, LayoutResources.sailor_dialog_content_layout);
        titleView = (TextView) findViewById(ViewIds.tv_dialog_title);
        messageView = (TextView) findViewById(ViewIds.tv_dialog_message);
        positiveButton = (Button) findViewById(ViewIds.btn_dialog_positive);
        negativeButton = (Button) findViewById(ViewIds.btn_dialog_negative);
        buttonSpace = (Space) findViewById(ViewIds.space_between_button);

        splitLine = findViewById(ViewIds.tv_dialog_split_line);

        // A null or empty string hides the view with GONE, so it takes no space.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            // The handler does not dismiss the dialog; closing is left to the listener, and with
            // no listener a click only reaches AopHelper.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called with the clicked view before the listener check, so it runs even when
                    // no listener is set.
                    AopHelper.onViewClicked(v);
                    if (positiveListener != null) {
                        positiveListener.onClick(SailorAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AopHelper.onViewClicked(v);
                    if (negativeListener != null) {
                        negativeListener.onClick(SailorAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }

        // The gap between the buttons shows only when both have text; with one button or none it
        // is GONE.
        if (!TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText)) {
            buttonSpace.setVisibility(View.VISIBLE);
        } else {
            buttonSpace.setVisibility(View.GONE);
        }

        splitLine.setVisibility(showSplitLine ? View.VISIBLE : View.GONE);

        // With both set to false, the dialog stays open until code closes it, for example from a
        // button listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // A value of 0 leaves the theme's animations in place.
        if (windowAnimations != 0) {
            window.setWindowAnimations(windowAnimations);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }


    /**
     * Collects dialog settings. The setters return void, so calls cannot be chained. create copies
     * every value into a new dialog and does not show it.
     */
    public static final class AlertDialogBuilder {

        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public int windowAnimations;
        public final Context context;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        public final void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
        }

        public final void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
        }

        public final void setWindowAnimations(@StyleRes int windowAnimations) {
            this.windowAnimations = windowAnimations;
        }


        public final SailorAlertDialog create() {
            // Always uses SailorDialogTheme and turns the split line on; the builder has no setter
            // for either.
            SailorAlertDialog sailorAlertDialog = new SailorAlertDialog(context, StyleResources.SailorDialogTheme);

            sailorAlertDialog.showSplitLine = true;
            sailorAlertDialog.title = title;
            sailorAlertDialog.message = message;
            sailorAlertDialog.positiveText = positiveText;
            sailorAlertDialog.negativeText = negativeText;
            sailorAlertDialog.positiveListener = positiveListener;
            sailorAlertDialog.negativeListener = negativeListener;
            sailorAlertDialog.windowAnimations = windowAnimations;
            sailorAlertDialog.showSplitLine = true;

            return sailorAlertDialog;
        }

    }
}
