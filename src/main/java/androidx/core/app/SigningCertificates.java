package androidx.core.app;

import android.content.pm.PackageManager;

/**
 * A newer-API step (Android 9 and up) that the app's build merged into this package.
 */
public final class SigningCertificates {

    private SigningCertificates() {
    }

    /** Whether the package is signed with the certificate whose SHA-256 digest is given. */
    public static boolean hasSha256Certificate(PackageManager packageManager, String packageName, byte[] sha256) {
        return packageManager.hasSigningCertificate(packageName, sha256, PackageManager.CERT_INPUT_SHA256);
    }
}
