/*
 * Web container activity with a transparent web view background and a title bar without shadow.
 * The Titans base reads its settings from getIContainerAdapter: the page URL comes in the
 * inner_url query parameter, the title bar is shown when loading fails, the debug bar is hidden
 * and no finish listener is set. onCreate lays the window out fullscreen and puts the notitlebar
 * and future extras on the launching intent.
 */
package com.sankuai.sailor.baseadapter.knb;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.sankuai.titans.base.TitansWebActivity;
import com.sankuai.titans.protocol.services.IContainerAdapter;
import com.sankuai.titans.protocol.services.IContainerProvider;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBarUISettings;
import com.sankuai.titans.protocol.webcompat.jshost.OnActivityFinishListener;

public final class KNBTransparentWebViewActivity extends TitansWebActivity implements IContainerProvider {

    @NonNull
    @Override
    public final IContainerAdapter getIContainerAdapter() {
        // A new adapter is made on each call; it reaches back into the activity only to read
        // resources.
        return new IContainerAdapter() {
            @Override
            public String h5UrlParameterName() {
                return "inner_url";
            }

            @Override
            public boolean isShowTitleBarOnReceivedError() {
                return true;
            }

            @Override
            public String scheme() {
                return "sailorpartner://app.example/knb_alert";
            }

            @Override
            public boolean showDebugBar() {
                return false;
            }

            @Override
            public OnActivityFinishListener getActivityFinishListener() {
                return null;
            }

            @Override
            public ITitleBarUISettings getTitansUISettings() {
                // Returns the shadowless settings declared in this package.
                return new NoShadowTitleBarSettings();
            }

            @Override
            public int getWebViewBackgroundColor(Context context) {
                return KNBTransparentWebViewActivity.this.getResources().getColor(android.R.color.transparent);
            }
        };
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window win = getWindow();
        if (win != null) {
            // Content is laid out behind the status bar while insets stay stable, so the
            // transparent page can use the full screen.
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // These extras are added after super.onCreate, so only code that reads the intent later
        // sees them.
        getIntent().putExtra("notitlebar", "1");
        getIntent().putExtra("future", "2");
    }
}
