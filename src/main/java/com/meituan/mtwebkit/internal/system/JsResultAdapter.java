/*
 * Adapts a platform JsResult to MTJsResult by supplying a receiver that, when the MT result
 * completes, confirms the platform result if getResult is true and cancels it otherwise.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.JsResult;

import com.meituan.mtwebkit.MTJsResult;

public final class JsResultAdapter extends MTJsResult {

    public JsResultAdapter(JsResult jsResult) {
        super(new MTJsResult.ResultReceiver() {


            @Override
            public final void onJsResultComplete(MTJsResult mtResult) {
                
                boolean confirm = mtResult.getResult();
                JsResult jsResult2 = jsResult;
                if (confirm) {
                    jsResult2.confirm();
                } else {
                    jsResult2.cancel();
                }
            }
        });
    }

}
