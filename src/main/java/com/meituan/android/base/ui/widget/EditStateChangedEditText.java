/*
 * An EditText that shows a right-hand edit icon only while it contains text, using the pressed
 * icon while focused and the normal icon otherwise. The focus listener records focus in the shared
 * focused field and redraws the icon. The text watcher reads that field after each edit, so both
 * paths choose the icon from the same two inputs: empty or not, and focused or not.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.load.engine.f;
import com.meituan.android.common.ui.R;

public class EditStateChangedEditText extends EditText {
    public boolean focused = false;

    public final class FocusChangeListener implements OnFocusChangeListener {
        public final void onFocusChange(View v, boolean hasFocus) {
            EditText et = (EditText) v;
            // Stored before the icon is chosen, so later text edits use the current focus.
            focused = hasFocus;

            // Empty text clears every compound drawable, whatever the focus.
            if (!TextUtils.isEmpty(et.getText().toString())) {
                if (!hasFocus) {
                    EditStateChangedEditText.this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.commonui_btn_edit_normal, 0);
                } else {
                    EditStateChangedEditText.this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.commonui_btn_edit_pressed, 0);
                }
            } else {
                EditStateChangedEditText.this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    public final class TextChangeWatcher implements TextWatcher {
        public final void afterTextChanged(Editable s) {
            // Same rule as the focus listener: empty text removes the icon; otherwise, focus
            // selects the pressed icon over the normal one.
            if (!TextUtils.isEmpty(s.toString())) {
                if (!focused) {
                    EditStateChangedEditText.this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.commonui_btn_edit_normal, 0);
                } else {
                    EditStateChangedEditText.this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.commonui_btn_edit_pressed, 0);
                }
            } else {
                EditStateChangedEditText.this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public EditStateChangedEditText(Context context) {
        super(context);
        init(context);
    }

    public EditStateChangedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditStateChangedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        // A View holds a single focus listener, so one set by callers after init replaces this one
        // and stops focus-driven icon updates.
        setOnFocusChangeListener(new FocusChangeListener());
        addTextChangedListener(new TextChangeWatcher());
        setCompoundDrawablePadding(f.dpToPx(context, 5.0f));
    }
}
