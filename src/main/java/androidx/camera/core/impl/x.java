package androidx.camera.core.impl;

import android.net.Uri;

/**
 * Uri building that the app's build merged under this short name.
 */
public final class x {

    private x() {
    }

    /** Sets scheme, authority and path on the builder and hands it back. */
    public static Uri.Builder a(Uri.Builder builder, String scheme, String authority, String path) {
        return builder.scheme(scheme).authority(authority).path(path);
    }
}
