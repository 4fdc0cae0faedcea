package androidx.camera.core.impl;

import android.net.Uri;

/**
 * Uri building that the app's build merged into this class.
 */
public final class UriBuilderSteps {

    private UriBuilderSteps() {
    }

    /** Sets scheme, authority and path on the builder and hands it back. */
    public static Uri.Builder setSchemeAuthorityPath(Uri.Builder builder, String scheme, String authority, String path) {
        return builder.scheme(scheme).authority(authority).path(path);
    }
}
