/*
 * A full-width banner view that warns the user that a screenshot contains confidential
 * information. The constructor inflates the layout, sets its title and body text from the i18n
 * product client, and attaches a DialogClickListener in mode 0, which only logs the click. show()
 * adds the view to the hosting activity's decor view. It then posts a RemoveViewOrRunScriptTask,
 * built from this view and the activity, to the main looper to run 3000 ms later. The static shown
 * flag is shared by every instance, so while it is true no later show() call adds another banner;
 * this file only ever sets it to true.
 */
package com.sankuai.sailor.baseadapter.extension.courier.screenshot.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.camera2.interop.RemoveViewOrRunScriptTask;

import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.Layout2;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class ScreenShotInterceptDialog extends FrameLayout {
    public static boolean shown = false;

    public ScreenShotInterceptDialog(@NonNull Context context) {
        super(context);
        TextPackageManager client = I18nFacade.getProductClient("7", "zte7ghmmjk");
        LayoutInflater.from(context).inflate(Layout2.dialog_screenshot_intercept, this);
        TextView textView = (TextView) findViewById(Id.tv_screenshot_intercept_title);
        TextView textView2 = (TextView) findViewById(Id.tv_screenshot_intercept_text);
        textView.setText(client.translateOrDefault("Keeta_D_Spread_screenshot_xuoV", "Do not share this screenshot\n"));
        textView2.setText(client.translateOrDefault("Keeta_D_Cause_Privacy_YgpK", "This screenshot contains confidential information. You may be held legally responsible for any serious consequences."));
        setOnClickListener(new DialogClickListener(0));
    }

    public final void show() {
        Activity activity;
        // The context is cast to Activity, so this view must be constructed with an Activity
        // context for show() to work.
        if (getContext() != null && (activity = (Activity) getContext()) != null && activity.getWindow() != null) {
            ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
            if (viewGroup == null) {
                return;
            }
            if (!shown) {
                shown = true;
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of the
                // inflated content.
                viewGroup.addView(this, new FrameLayout.LayoutParams(-1, -2));
                Activity activity2 = (Activity) getContext();
                if (activity2 != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new RemoveViewOrRunScriptTask(this, activity2, 1), 3000L);
                }
            }
        }
    }
}
