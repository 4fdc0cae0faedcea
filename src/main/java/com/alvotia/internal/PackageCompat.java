/*
 * Fetches package info for one package or for all installed packages, choosing between the two
 * PackageManager flag signatures by SDK level.
 */
package com.alvotia.internal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public final class PackageCompat {
   public static final PackageInfo getPackageInfo(PackageManager manager, String packageName, int flags) throws PackageManager.NameNotFoundException {
      PackageInfo info;
      // From SDK 33 the int flags are widened to long and wrapped in PackageInfoFlags; older
      // levels pass the int directly.
      if(Build.VERSION.SDK_INT >= 33) {
         PackageManager.PackageInfoFlags infoFlags = PackageManager.PackageInfoFlags.of((long)flags);
         info = manager.getPackageInfo(packageName, infoFlags);
      } else {
         // On either path, a package that is not installed throws NameNotFoundException to the
         // caller.
         info = manager.getPackageInfo(packageName, flags);
      }

      return info;
   }

   public static final List<PackageInfo> getInstalledPackages(PackageManager manager, int flags) {
      List<PackageInfo> packages;
      // Uses the same SDK 33 split as getPackageInfo, so both methods accept the same int flags.
      if(Build.VERSION.SDK_INT >= 33) {
         PackageManager.PackageInfoFlags infoFlags = PackageManager.PackageInfoFlags.of((long)flags);
         packages = manager.getInstalledPackages(infoFlags);
      } else {
         packages = manager.getInstalledPackages(flags);
      }

      return packages;
   }
}
