/*
 * Returns an Activity's content view or window decor view from a Context. The result is null for a
 * null or non-Activity context and when the lookup throws.
 */
package com.meituan.sankuai.navisdk.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

public class ViewHelper {

    @Keep public static View getContentView(Context context) {
        try {
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                // android.R.id.content is the frame that holds the layout set through
                // setContentView.
                return activity.findViewById(android.R.id.content);
            }
        } catch (Exception e) {
            context.toString();
        }
        return null;
    }

    @Keep public static View getDecorView(Context context) {
        try {
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                // Any exception from the window lookup is caught and turns into a null result.
                return activity.getWindow().getDecorView();
            }
        } catch (Exception e) {
            context.toString();
        }
        return null;
    }
}
