/*
 * Asks the package manager for checksums of an installed package's files. The result is delivered
 * asynchronously to the given ChecksumsListener.
 */
package com.alvotia.internal;

import android.content.pm.PackageManager;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.List;

public final class PackageChecksums {

    public static void requestChecksums(PackageManager packageManager, String packageName,
                                        List<Certificate> trustedCertificates,
                                        ChecksumsListener listener)
            throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // false leaves out split APKs. The third argument is the required checksum types mask, and
        // the certificates decide which installer-provided checksums are trusted.
        packageManager.requestChecksums(packageName, false, 1,
                trustedCertificates, listener);
    }

}
