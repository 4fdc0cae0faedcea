/*
 * Shows a bottom-anchored explanation of the security deposit with fixed translated texts and two
 * actions. The constructor inflates the layout, sizes and animates the window, then fills the
 * title and four explanation lines through translateOrDefault, each with an English default. The
 * close frame uses a DepositLimitCloseListener and the pay button a DepositPayClickListener, both
 * built from this dialog. show anchors the window to the bottom.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.StyleIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class DepositLimitDialog extends Dialog {

    /**
     * The views are public final fields assigned once in the constructor, so callers can restyle
     * or re-text them after it runs.
     */
    public final TextView titleView;
    public final TextView guaranteeView;
    public final TextView guaranteeDesView;
    public final TextView safeView;
    public final TextView safeDesView;
    public final FrameLayout cancelButton;
    public final TextView gotoDepositButton;

    public DepositLimitDialog(@NonNull Context context) {
        super(context);
        // Every label below is looked up in this text package.
        TextPackageManager textPackageManager = I18nFacade.getProductClient("7", "zte7ghmmjk");

        final int layoutId = LayoutIds.dialog_deposit_limit;

        WindowInsetsHelper.setDialogContentViewWithInsets(this, layoutId);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Uses a 0 dp inset from screenWidth, as the other bottom-anchored dialogs in this package
        // do.
        layoutParams.width = com.bumptech.glide.load.model.a_2.screenWidth(getContext())
                - com.bumptech.glide.load.model.a_2.dpToPx(getContext(), 0f);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        getWindow().setWindowAnimations(StyleIds.DialogAnimation);
        getWindow().setAttributes(layoutParams);

        // Unlike the centered courier dialogs, a tap outside closes this one.
        setCanceledOnTouchOutside(true);

        titleView = findViewById(ViewIds.tv_deposit_limit_title);
        DataServiceUtils.applyBoldTypeface(titleView);
        // Each view has its own key and English default. A key with no translation shows that
        // default.
        titleView.setText(textPackageManager.translateOrDefault("homepage_dialog_title", "You should pay a security deposit before starting work"));

        guaranteeView = findViewById(ViewIds.tv_deposit_limit_guarantee);
        DataServiceUtils.applyBoldTypeface(guaranteeView);
        guaranteeView.setText(textPackageManager.translateOrDefault("homepage_dialog_instructions_0", "The security deposit is used for guarantee only"));

        guaranteeDesView = findViewById(ViewIds.tv_deposit_limit_guarantee_des);
        DataServiceUtils.applyRegularTypeface(guaranteeDesView);
        guaranteeDesView.setText(textPackageManager.translateOrDefault("homepage_dialog_instructions_1", "If the safety of the delivered food is ensured, the deposit will remain in your account in full"));

        safeView = findViewById(ViewIds.tv_deposit_limit_safe);
        DataServiceUtils.applyBoldTypeface(safeView);
        safeView.setText(textPackageManager.translateOrDefault("homepage_dialog_instructions_2", "The deposit is safe and refundable"));

        safeDesView = findViewById(ViewIds.tv_deposit_limit_safe_des);
        DataServiceUtils.applyRegularTypeface(safeDesView);
        safeDesView.setText(textPackageManager.translateOrDefault("homepage_dialog_instructions_3", "The deposit will be refunded if conditions are met"));

        // The cancel control is a FrameLayout rather than a TextView, so it gets no typeface.
        cancelButton = findViewById(ViewIds.btn_cancel);
        cancelButton.setOnClickListener(new DepositLimitCloseListener(this));

        // The pay button's listener gets this dialog, so it can act on the dialog itself.
        gotoDepositButton = findViewById(ViewIds.btn_goto_deposit);
        DataServiceUtils.applyBoldTypeface(gotoDepositButton);
        gotoDepositButton.setOnClickListener(new DepositPayClickListener(this));
        gotoDepositButton.setText(textPackageManager.translateOrDefault("homepage_dialog_button", "Go to Pay"));

    }

    @Override
    public final void show() {
        // Gravity is set on every show, before the window appears, so the window sits at the
        // bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        super.show();
    }
}
