/*
 * Adapts a platform JsPromptResult to MTJsPromptResult. Plain confirm or cancel on the MT side
 * reaches the platform through the receiver built in the constructor, while confirm with a string
 * goes directly to the platform prompt.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.meituan.mtwebkit.MTJsPromptResult;
import com.meituan.mtwebkit.MTJsResult;

public final class JsPromptResultAdapter extends MTJsPromptResult {

    public final JsPromptResult result;

    public JsPromptResultAdapter(JsPromptResult result) {
        super(new MTJsResult.ResultReceiver() {

            @Override
            public final void onJsResultComplete(MTJsResult mtResult) {
                
                // A true result confirms the platform dialog, false cancels it.
                boolean confirm = mtResult.getResult();
                JsResult jsResult = result;
                if (confirm) {
                    jsResult.confirm();
                } else {
                    jsResult.cancel();
                }
            }
        });
        this.result = result;
    }

    @Override
    public final void confirm(String str) {
        this.result.confirm(str);
    }

}
