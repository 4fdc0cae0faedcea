/*
 * A full-width dialog, opened from CourierMainActivity, that asks the user to turn on the floating
 * window. The constructor sets the content layout, then finds each view and sets its typeface and
 * translated text. It hooks the close area to DismissClickListener and the enable button to
 * OverlayPermissionClickListener, sizes the header image from the screen width, and then adjusts
 * the window.
 */
package com.sankuai.sailor.overlay.component;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.StyleIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class OverlayDialog extends Dialog {
    public final View closeRoot;
    public final TextView enableButton;
    public final TextView titleText;
    public final TextView descriptionText;
    public final ImageView headerImage;

    public OverlayDialog(@NonNull CourierMainActivity activity) {
        super(activity);
        TextPackageManager textProvider = I18nFacade.getProductClient("7", "zte7ghmmjk");

        WindowInsetsHelper.setDialogContentViewWithInsets(this, LayoutIds.layout_fullscreen_popup_dialog);

        // Views are looked up only after the content view is set, because the dialog's views do
        // not exist before that.
        closeRoot = findViewById(ViewIds.rl_close);
        closeRoot.setOnClickListener(new DismissClickListener(this));
        enableButton = findViewById(ViewIds.btn_enable);
        DataServiceUtils.applyBoldTypeface(enableButton);
        enableButton.setText(textProvider.translateOrDefault("Keeta_D_Open_pnJP", "Enable"));
        enableButton.setOnClickListener(new OverlayPermissionClickListener(this));
        titleText = findViewById(ViewIds.tv_title);
        DataServiceUtils.applyBoldTypeface(titleText);
        descriptionText = findViewById(ViewIds.tv_description);
        DataServiceUtils.applyRegularTypeface(descriptionText);
        titleText.setText(textProvider.translateOrDefault("Keeta_D_Permissions_open_THOt", "Turn on floating window"));
        descriptionText.setText(textProvider.translateOrDefault("Keeta_D_Permissions_good_order_hbYN", "Don't want to miss great orders? Turn on the floating window to quickly accept orders and return to Courio anytime."));
        headerImage = findViewById(ViewIds.iv_header);
        // The header spans the screen width less 48 dp and keeps a 654:296 aspect; for example, a
        // 1032 px width gives 296 × 1032 / 654 ≈ 467.08, which the int cast truncates to 467 px.
        final int width = com.bumptech.glide.load.model.a_2.screenWidth(getContext())
                - com.bumptech.glide.load.model.a_2.dpToPx(getContext(), 48.0f);
        headerImage.getLayoutParams().width = width;
        headerImage.getLayoutParams().height = (int) (296.0f * (float) width / 654.0f);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = com.bumptech.glide.load.model.a_2.screenWidth(getContext())
                - com.bumptech.glide.load.model.a_2.dpToPx(getContext(), 0f);
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        getWindow().setWindowAnimations(StyleIds.DialogAnimation);
        // setAttributes is called last so that the width change made to the attributes takes
        // effect.
        getWindow().setAttributes(layoutParams);
    }
}
