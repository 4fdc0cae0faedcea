/*
 * Relays the protocol string passed in the transfer_protocol extra to BanmaRouter.jump, then
 * finishes at once.
 */
package com.meituan.banma.router.banma;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.meituan.banma.router.base.BanmaRouter;

public class TransferActivity extends Activity {
    public static final String TRANSFER_PROTOCOL = "transfer_protocol";

    private void transferRoute() {
        String transferProtocol = getIntent().getStringExtra(TRANSFER_PROTOCOL);
        // A missing extra passes null to jump; the activity still finishes.
        BanmaRouter.jump(transferProtocol);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before super.onCreate so the title feature is removed before any content is
        // attached, because requesting a feature after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        transferRoute();
    }
}
