/*
 * Drives the swipe-to-confirm button of AccidentHelpDialog. A press records the finger's raw x and
 * the button's x in the dialog's fields and sets its dragging flag. Moves slide the button within
 * the track. Release or cancel either confirms with choice 1 or animates the button back to the
 * start. The dialog owns all of this state.
 */
package com.sankuai.sailor.helmet.view;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

public final class HelmetSwipeTouchListener implements View.OnTouchListener {
    public final AccidentHelpDialog dialog;

    public HelmetSwipeTouchListener(AccidentHelpDialog accidentHelpDialog) {
        this.dialog = accidentHelpDialog;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = AccidentHelpDialog.INITIAL_STATE;
        AccidentHelpDialog accidentHelpDialog = this.dialog;
        accidentHelpDialog.getClass();
        int action = motionEvent.getAction();
        // The action codes are MotionEvent constants: 0 down, 1 up, 2 move and 3 cancel. Up falls
        // through to the same code as cancel, and a move while not dragging returns false, so the
        // event is not consumed.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    if (!accidentHelpDialog.dragging) {
                        return false;
                    }
                    float rawX = motionEvent.getRawX() - accidentHelpDialog.touchStartX;
                    // touchStartY holds the button's x at press time, so the new x is that start
                    // plus the finger's travel, clamped to 0..trackWidth-buttonWidth. Example:
                    // track 500, button 100, start 0 and a finger moved 450 give 450, which is
                    // clamped to 400.
                    float max = Math.max(0.0f, Math.min(accidentHelpDialog.touchStartY + rawX, accidentHelpDialog.swipeTrack.getWidth() - accidentHelpDialog.swipeButton.getWidth()));
                    accidentHelpDialog.swipeButton.setX(max);
                    return true;
                }
                if (action != 3) {
                    return false;
                }
            }
            // released or cancelled: confirm when dragged past 80% of the track, otherwise slide back
            if (!accidentHelpDialog.dragging) {
                return false;
            }
            accidentHelpDialog.dragging = false;
            // With a 500 track and a 100 button the limit is 400. A release at x 320 or more
            // confirms, and one at 319 slides back over 200 ms.
            if (accidentHelpDialog.swipeButton.getX() >= (accidentHelpDialog.swipeTrack.getWidth() - accidentHelpDialog.swipeButton.getWidth()) * 0.8f) {
                accidentHelpDialog.dismiss();
                AccidentActivity accidentActivity = accidentHelpDialog.activity;
                if (accidentActivity != null) {
                    accidentActivity.handleChoice(1);
                }
            } else {
                View view2 = accidentHelpDialog.swipeButton;
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view2, "x", view2.getX(), 0.0f);
                ofFloat.setDuration(200L);
                ofFloat.start();
            }
        } else {
            accidentHelpDialog.touchStartX = motionEvent.getRawX();
            accidentHelpDialog.touchStartY = accidentHelpDialog.swipeButton.getX();
            accidentHelpDialog.dragging = true;
            view.performClick();
        }
        return true;
    }
}
