package com.meituan.android.privacy.interfaces;

/**
 * The system clipboard as seen through the privacy guard.
 */
public interface MtClipboardManager {
    void setText(CharSequence text);
}
