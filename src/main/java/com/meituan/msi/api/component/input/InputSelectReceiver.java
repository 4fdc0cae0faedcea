package com.meituan.msi.api.component.input;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

/**
 * Receives a soft-keyboard result code, delivered through the given Handler. The branch for the
 * hidden codes is empty, so no result code changes any state on the Input.
 */
class InputSelectReceiver extends ResultReceiver {

    public final Input input;

    public InputSelectReceiver(Input input, Handler handler) {
        super(handler);
        this.input = input;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == InputMethodManager.RESULT_HIDDEN || resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN) {
            // 键盘已隐藏，无需额外处理
        }
    }
}
