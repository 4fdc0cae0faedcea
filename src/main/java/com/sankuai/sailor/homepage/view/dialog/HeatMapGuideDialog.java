/*
 * A base dialog whose show clears the window background and sets the width to screenWidth minus
 * dpToPx(64f) before displaying. Its constructor is protected, so it can only be built by
 * subclasses or by code in the same package.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

public class HeatMapGuideDialog extends Dialog {

    protected HeatMapGuideDialog(Context context) {
        super(context);
    }

    @Override
    public final void show() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = com.bumptech.glide.load.model.a_2.screenWidth(getContext())
                - com.bumptech.glide.load.model.a_2.dpToPx(getContext(), 64f);
        getWindow().setAttributes(layoutParams);
        super.show();
    }
}
