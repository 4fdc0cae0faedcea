/*
 * Handles taps on the foreground notification. It finishes at once, first opening the app's launch
 * activity only if MachPageStack reports no open activities.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;

public class NotifyTransActivity extends Activity {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean hasActivities = MachPageStack.getInstance().hasActivities();
        super.onCreate(savedInstanceState);
        if (!hasActivities) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        }
        finish();
    }
}
