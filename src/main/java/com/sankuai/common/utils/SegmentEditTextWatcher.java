/*
 * Reformats an EditText's content after every edit by passing it through MTUtils.segmentation with
 * the given segment lengths and separator string. When the result differs, it writes the result
 * back and moves the cursor to the end. The isIgnore flag makes the watcher skip the single
 * callback fired by its own setText.
 */
package com.sankuai.common.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class SegmentEditTextWatcher implements TextWatcher {

    private EditText editText;
    private int[] segmentArray;
    private String segmentStr;

    /**
     * Set just before setText; the afterTextChanged that this setText fires clears the flag and
     * returns without formatting again.
     */
    private boolean isIgnore;

    public SegmentEditTextWatcher(EditText editText, int[] segmentArray, String segmentStr) {
        this.editText = editText;
        this.segmentArray = segmentArray;
        this.segmentStr = segmentStr;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (isIgnore) {
                isIgnore = false;
                return;
            }

            String originString = s.toString();
            String formatString = MTUtils.segmentation(originString, segmentArray, segmentStr);

            // Rewriting only when the text differs leaves already formatted text and the user's
            // cursor untouched.
            if (!TextUtils.equals(s, formatString)) {
                isIgnore = true;
                editText.setText(formatString);
                editText.setSelection(editText.length());
            }
        } catch (Exception e) {
        }
    }
}
