package com.meituan.msi.api.component.textaera;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.meituan.msi.api.component.input.BaseInputEditText;

/**
 * The MSI multi-line input component: text wraps and the enter key starts a new line.
 */
public class TextArea extends BaseInputEditText {

    public TextArea(Context context) {
        super(context);
        setSingleLine(false);
        setGravity(Gravity.TOP | Gravity.START);
    }

    @NonNull
    @Override
    public String getInputName() {
        return "TextArea";
    }

    /** The height of the text's lines with the padding, as an auto-height area grows to. */
    @Override
    public int getInputHeight() {
        return Math.max(getLineCount(), 1) * getLineHeight() + getPaddingTop() + getPaddingBottom();
    }
}
