package com.sankuai.sailor.helmet.view;

import android.view.KeyEvent;
import android.view.View;


/**
 * One listener class serves two unrelated targets. The type value decides how the target is cast,
 * so a mismatched pair throws ClassCastException.
 */
public final class DelegatingClickListener implements View.OnClickListener {
    public final int type;
    public final KeyEvent.Callback target;

    public DelegatingClickListener(KeyEvent.Callback callback, int type) {
        this.type = type;
        this.target = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KeyEvent.Callback callback = this.target;
        switch (this.type) {
            // Types 0, 2 and 3 need an AccidentHelpDialog (close, insurance claim, I'm OK). The
            // dialog is dismissed first, and the type is reported as the choice only if an
            // activity is attached.
            case 0:
            case 2:
            case 3:
                int i = AccidentHelpDialog.INITIAL_STATE;
                AccidentHelpDialog accidentHelpDialog = (AccidentHelpDialog) callback;
                accidentHelpDialog.dismiss();
                AccidentActivity accidentActivity = accidentHelpDialog.activity;
                if (accidentActivity != null) {
                    accidentActivity.handleChoice(this.type);
                    return;
                }
                return;
            default:
                // The call kit's own branch of this merged listener: the kit is outside the build.
                throw new IllegalStateException("call kit click outside the build");
        }
    }
}
