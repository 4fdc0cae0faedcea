/*
 * Edit text that performs paste itself: it reads clipboard text through a helper, lets the
 * listener rewrite it, and writes it into the editable. Other context menu actions go to the
 * platform, with their exceptions logged.
 */
package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.meituan.android.clipboard.ClipboardUtils;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.xm.imui.common.panel.plugin.InputEditorPlugin;

public class XMEditText extends AppCompatEditText {
    /**
     * Declares no methods; the paste path casts any listener set here to InputEditorPlugin, so
     * only that type may be registered.
     */
    public interface OnPasteListener {
    }

    public OnPasteListener pasteListener;

    public XMEditText(Context context) {
        super(context);
    }

    public XMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // When the view is not focused the range covers the whole text, so a paste replaces
            // all of it.
            int min = 0;
            int max = getText().length();

            if (isFocused()) {
                final int selStart = getSelectionStart();
                final int selEnd = getSelectionEnd();

                // The selection may run backwards, so its ends are ordered, and negative values
                // such as -1 for no selection become 0.
                min = Math.max(0, Math.min(selStart, selEnd));
                max = Math.max(0, Math.max(selStart, selEnd));
            }

            // Perform your own uncustomized paste here.
            CharSequence pasteContent = ClipboardUtils.getClipboardText();

            // An empty clipboard leaves the text unchanged, yet the paste is still reported as
            // handled.
            if (!TextUtils.isEmpty(pasteContent) && pasteContent != null) {
                OnPasteListener listener = pasteListener;
                if (listener != null) {
                    InputEditorPlugin inputEditorPlugin = (InputEditorPlugin) listener;
                    pasteContent = inputEditorPlugin.processPasteText(pasteContent);
                }
                Selection.setSelection(getText(), max);
                getText().replace(min, max, pasteContent);
            }
        } else {
            // Other menu actions go to the platform; any exception is logged and the action is
            // reported as not handled.
            try {
                return super.onTextContextMenuItem(id);
            } catch (Exception e){
                LogUtils2.logThrowable(e);
                return false;
            }
        }

        return true;
    }

    public void setOnPasteListener(OnPasteListener listener) {
        this.pasteListener = listener;
    }
}
