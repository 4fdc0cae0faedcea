package com.meituan.android.clipboard;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies text to and reads it from the system clipboard for a business; privacyToken names the business's permission
 * scope for the copy. The app hands in its context once at start (ClipboardTask).
 */
public final class ClipboardUtils {
    private static volatile Context appContext;

    private ClipboardUtils() {
    }

    public static void init(Application application) {
        appContext = application;
    }

    /** Throws IllegalStateException before init has given the app context. */
    public static void setText(CharSequence text, String label, String privacyToken) {
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException("no app context for the clipboard (" + privacyToken + ")");
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /** The clipboard's primary text, or null when it holds none (or before init). */
    public static CharSequence getText(String privacyToken, String business) {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        return clip.getItemAt(0).getText();
    }
}
