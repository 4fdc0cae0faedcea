package com.meituan.android.privacy.interfaces;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * The app's content resolver as seen through the privacy guard: where the system refuses, a query
 * gives null and an observer is not registered.
 */
public class MtContentResolver {

    public final ContentResolver resolver;
    public final String token;

    public MtContentResolver(Context context, String token) {
        this.resolver = context.getContentResolver();
        this.token = token;
    }

    public void registerContentObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        try {
            resolver.registerContentObserver(uri, notifyForDescendants, observer);
        } catch (SecurityException ignored) {
        }
    }

    public void unregisterContentObserver(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Deletes the content at the URI; 0 rows where the system refuses. */
    public int delete(Uri uri) {
        try {
            return resolver.delete(uri, null, null);
        } catch (SecurityException e) {
            return 0;
        }
    }

    public InputStream openInputStream(Uri uri) throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }
}
