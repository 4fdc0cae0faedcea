package com.meituan.android.privacy.interfaces.def;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.meituan.android.privacy.interfaces.MtContentResolver;

/**
 * The privacy guard's resolver that also writes: Privacy.createContentResolver hands it out, and
 * callers that insert (the calendar API) cast to it.
 */
public class MtContentResolverImpl extends MtContentResolver {

    public MtContentResolverImpl(Context context, String token) {
        super(context, token);
    }

    /** Inserts the values at the URI; null where the system refuses or nothing is inserted. */
    public Uri insert(Uri uri, ContentValues values) {
        try {
            return resolver.insert(uri, values);
        } catch (SecurityException e) {
            return null;
        }
    }
}
