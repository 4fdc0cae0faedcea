/*
 * Entry activity for incoming URIs that always finishes itself. It resolves a target page from the
 * intent data and logs it. If the app already has pages open, a user is logged in and the courier
 * model is online-ready, it opens that page directly. If no pages are open, it restarts the app
 * through the package's launch intent with the same URI, which the splash later forwards. When
 * pages exist but the user is not logged in or ready, it simply finishes.
 */
package com.sankuai.sailor.shell;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.camera.video.EncoderFactoryAndStringSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.util.TransferUtil;

public class UriProxyActivity extends Activity {
    private static final String TAG = "UriProxyActivity";

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so the stack is checked before this activity's own creation
        // callbacks are dispatched.
        boolean hasActivities = MachPageStack.getInstance().hasActivities();
        super.onCreate(savedInstanceState);

        // Without a data URI there is nothing to route, so the activity closes at once.
        if (getIntent() == null || getIntent().getData() == null) {
            SailorUtils.logWarnWithTagCopy(TAG, "getIntent fail, msg is null");
            finish();
            return;
        }

        String targetPage = TransferUtil.getTargetPageUrl(getIntent().getDataString());
        if (!TextUtils.isEmpty(targetPage)) {
            EncoderFactoryAndStringSteps.logJoined("targetPage: ", targetPage, TAG);
            // All three conditions are needed to open the page directly; if any one is false,
            // control falls through to the cold-start check.
            if (hasActivities && LoginManager.getInstance().isLoggedIn() && CourierManageModel.getInstance().isOnlineReady()) {
                TransferUtil.openExternalPage(this, targetPage);
                SailorUtils.logWarnWithTagCopy(TAG, "openTargetPage success");
                finish();
                return;
            }
            if (!hasActivities) {
                PackageManager packageManager = this.getPackageManager();
                String packageName = UriProxyActivity.this.getPackageName();
                Intent startIntent = packageManager.getLaunchIntentForPackage(packageName);
                // The launch intent carries the original URI so that
                // SplashActivity.copyDeepLinkData can pass it on to the main page.
                startIntent.setData(getIntent().getData());
                startActivity(startIntent);
                SailorUtils.logWarnWithTagCopy(TAG, "start HomePage success");
            }
        }
        finish();
    }

}
