package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sankuai.xm.im.message.bean.TextMessage;

/**
 * The send panel's input box: the text the user types, handed out as the text message to send.
 */
public class InputEditorPlugin extends Plugin {
    public final EditText editText;

    public InputEditorPlugin(Context context) {
        this(context, null);
    }

    public InputEditorPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputEditorPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setIconView(editText);
    }

    public EditText getEditText() {
        return editText;
    }

    /** The typed text as a text message. */
    public TextMessage getTextMessage() {
        return TextMessage.fromText(editText.getText().toString());
    }
}
