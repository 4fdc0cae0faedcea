package com.meituan.msi.api.component.input;

import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.meituan.msi.page.IPage;

/**
 * The MSI single-line input component: the keyboard's action key goes through onEditorAction.
 */
public class Input extends BaseInputEditText {
    /** The custom keyboard the inputs register with; null while no keyboard component provides one. */
    public static volatile IPage.KeyBoard keyboardProvider;

    public Input(Context context) {
        super(context);
        setSingleLine();
        editorActionListener = new InputEditorActionListener(this);
    }

    public static boolean isKeyboardProviderMissing() {
        return keyboardProvider == null;
    }

    @NonNull
    @Override
    public String getInputName() {
        return "Input";
    }

    @Override
    public int getInputHeight() {
        return getHeight();
    }

    public boolean handleEditorAction(int actionId, KeyEvent event) {
        return onEditorAction(actionId, event);
    }
}
