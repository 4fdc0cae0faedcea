package com.meituan.msi.api.component.input;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

/**
 * Receives a soft-keyboard result code, delivered through the given Handler. The branch for the
 * shown codes is empty, so no result code changes any state on the Input.
 */
class InputFocusReceiver extends ResultReceiver {

    public final Input input;

    public InputFocusReceiver(Input input, Handler handler) {
        super(handler);
        this.input = input;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == InputMethodManager.RESULT_SHOWN || resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN) {
            // 键盘已显示，无需额外处理
        }
    }
}
