/*
 * Passes each IME editor action from the text view to Input.handleEditorAction. Its boolean result
 * tells the TextView whether the action was consumed, and the TextView argument itself is not
 * used.
 */
package com.meituan.msi.api.component.input;

import android.view.KeyEvent;
import android.widget.TextView;

public final class InputEditorActionListener implements TextView.OnEditorActionListener {

    public final Input input;

    public InputEditorActionListener(Input input) {
        this.input = input;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        return input.handleEditorAction(actionId, event);
    }
}
