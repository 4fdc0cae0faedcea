package com.meituan.android.privacy.interfaces.def;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.meituan.android.privacy.interfaces.MtClipboardManager;

/**
 * The default clipboard wrapper: puts plain text on the system clipboard.
 */
public class MtClipboardManagerDef implements MtClipboardManager {

    public final ClipboardManager manager;
    public final String token;

    public MtClipboardManagerDef(Context context, String token) {
        this.manager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        this.token = token;
    }

    @Override
    public void setText(CharSequence text) {
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
