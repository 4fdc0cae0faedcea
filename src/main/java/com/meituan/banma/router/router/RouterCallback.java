package com.meituan.banma.router.router;

import android.content.Context;
import android.net.Uri;

/**
 * Hooks around opening a URI: before, after, not found and error. beforeOpen's boolean result is
 * returned to the caller.
 */
public interface RouterCallback {

    /**
     * Called before open uri.
     *
     * @param context Android Context
     * @param uri     URI you request to open
     */
    boolean beforeOpen(Context context, Uri uri);

    /**
     * Called after the URI opened.
     *
     * @param context Android Context
     * @param uri     URI you request to open
     */
    void afterOpen(Context context, Uri uri);

    /**
     * Called when the URI is not found.
     *
     * @param context Android Context
     * @param uri     URI you request to open
     */
    void notFound(Context context, Uri uri);

    /**
     * Called when an error occurs when opening the URI.
     *
     * @param context   Android Context
     * @param uri       URI you request to open
     * @param exception Why it cannot open
     */
    void error(Context context, Uri uri, Throwable exception);


}
