package com.meituan.android.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;

/**
 * Copies text to the system clipboard for a business; privacyToken names the business's permission
 * scope for the copy.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    /** Throws IllegalStateException before the app context is known. */
    public static void setText(CharSequence text, String label, String privacyToken) {
        Context context = PushLogger.getContext();
        if (context == null) {
            throw new IllegalStateException("no app context for the clipboard (" + privacyToken + ")");
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
