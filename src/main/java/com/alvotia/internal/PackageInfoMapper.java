package com.alvotia.internal;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;

import java.security.MessageDigest;
import java.util.List;


public final class PackageInfoMapper {

    /** Maps PackageInfo to a CollectionResult */
    public static CollectionResult toPackageSnapshot(PackageInfo pi, String installer) {
        DeviceInfo3 deviceInfo = DeviceInfo3.instance;
        long versionCode = DeviceInfo3.isSdkInRange(deviceInfo, 28, 0, 2)
                ? pi.getLongVersionCode()
                : pi.versionCode;

        List<Signature> signatures = null;
        if (DeviceInfo3.isSdkInRange(deviceInfo, 28, 0, 2)) {
            SigningInfo signingInfo = pi.signingInfo;
            if (signingInfo != null && signingInfo.hasMultipleSigners()) {
                Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
                signatures = apkContentsSigners != null
                        ? kotlin.collections.ArraysKt.toList(apkContentsSigners)
                        : null;
            } else if (signingInfo != null) {
                Signature[] signingCertificateHistory = signingInfo.getSigningCertificateHistory();
                signatures = signingCertificateHistory != null
                        ? kotlin.collections.ArraysKt.toList(signingCertificateHistory)
                        : null;
            }
        } else {
            Signature[] legacySignatures = pi.signatures;
            signatures = legacySignatures != null
                    ? kotlin.collections.ArraysKt.toList(legacySignatures)
                    : null;
        }

        ApplicationInfo ai = pi.applicationInfo;
        long lastUpdateTime = pi.lastUpdateTime;
        long firstInstallTime = pi.firstInstallTime;
        boolean isSystemApp = ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        List<ServiceInfo> services = pi.services != null ? kotlin.collections.ArraysKt.toList(pi.services) : null;
        List<ActivityInfo> receivers = pi.receivers != null ? kotlin.collections.ArraysKt.toList(pi.receivers) : null;
        List<String> requestedPermissions = pi.requestedPermissions != null
                ? kotlin.collections.ArraysKt.toList(pi.requestedPermissions)
                : null;
        Integer targetSdkVersion = ai != null ? Integer.valueOf(ai.targetSdkVersion) : null;
        String pkgName = pi.packageName;
        String versionName = pi.versionName;
        Bundle applicationMetadata = ai != null ? ai.metaData : null;
        String publicSourceDir = ai != null ? ai.publicSourceDir : null;
        Integer app_icon = ai != null ? Integer.valueOf(ai.icon) : null;

        List<ActivityInfo> activities = pi.activities != null
                ? kotlin.collections.ArraysKt.toList(pi.activities)
                : null;
        String signatureDigest = null;
        String signatureSHA1 = null;
        if (signatures != null) {
            Signature sig = (Signature) kotlin.collections.CollectionsKt.firstOrNull(signatures);
            if (sig != null) {
                try {
                    byte[] sigBytes = sig.toByteArray();
                    MessageDigest md = MessageDigest.getInstance("SHA-1");
                    md.update(sigBytes);
                    signatureSHA1 = HexEncoder.encode(2, md.digest());
                } catch (Throwable ignored) {
                }
            }
        }
        if (signatures != null) {
            Signature sig = (Signature) kotlin.collections.CollectionsKt.firstOrNull(signatures);
            if (sig != null) {
                try {
                    byte[] sigBytes = sig.toByteArray();
                    Digest md = new Digest();
                    md.update(sigBytes);
                    signatureDigest = HexEncoder.encode(2, md.digest());
                } catch (Throwable ignored) {
                }
            }
        }

        return new CollectionResult(
                versionCode,
                lastUpdateTime,
                firstInstallTime,
                isSystemApp,
                services,
                receivers,
                signatures,
                requestedPermissions,
                targetSdkVersion,
                pkgName,
                versionName,
                applicationMetadata,
                publicSourceDir,
                app_icon,
                installer,
                activities,
                signatureSHA1,
                signatureDigest);
    }
}
