/*
 * Frame that, when created with an Activity context, fills itself with a container view rendered
 * for a fixed bundle name.
 */
package com.sankuai.sailor.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.daltavo.container.MPViewContainer;

public class PushNotifyView extends FrameLayout {
    public PushNotifyView(@NonNull Context context) {
        this(context, null);
    }

    public PushNotifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With any other Context, nothing is rendered and the frame stays empty.
        if (context instanceof Activity) {
            new MPViewContainer((Activity) context, "mach_pro_sailor_d_push_notificaton_center", this).render(null);
        }
    }
}
