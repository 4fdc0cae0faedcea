/*
 * Holds an event type that carries one integer code for a dialog dismissal.
 */
package com.meituan.banma.base.common.ui.dialog;

public class DialogEvents {
    public static class OnDismissEvent {
        public int code;

        public OnDismissEvent(int code) {
            this.code = code;
        }
    }
}
