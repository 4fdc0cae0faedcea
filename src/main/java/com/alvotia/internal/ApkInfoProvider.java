package com.alvotia.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import kotlin.io.CloseableKt;
import kotlin.ResultKt;

public final class ApkInfoProvider {
   public static String getApkPath() {
      boolean supported = DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 26, 0, 2);
      String path = null;
      if (!supported) {
         return null;
      }

      ApplicationInfo applicationInfo = AppContext.getContext().getApplicationInfo();
      if (applicationInfo != null) {
         String sourceDir = applicationInfo.sourceDir;
         if (sourceDir != null) {
            File file = new File(sourceDir);
            Object result;
            try {
               ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, 268435456);
               Throwable cause = null;
               try {
                  // Resolves the path behind the opened file descriptor
                  result = Files.readSymbolicLink(Paths.get(ConfigKeys3.getProcFdPrefix() + descriptor.getFd())).toString();
               } catch (Throwable e) {
                  cause = e;
                  throw e;
               } finally {
                  CloseableKt.closeFinally(descriptor, cause);
               }
            } catch (Throwable e) {
               result = ResultKt.createFailure(e);
            }

            if (!(result instanceof kotlin.Result.Failure)) {
               path = (String)result;
            }
         }
      }

      return path;
   }

   public static StringPair2 getAppInfo() {
      Object result;
      try {
         Object sourceDir;
         try {
            Context context = AppContext.context;
            if (context == null) {
               throw new NullPointerException("Using SDK context before initialization");
            }
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
               sourceDir = applicationInfo.sourceDir;
            } else {
               sourceDir = null;
            }
         } catch (Throwable e) {
            sourceDir = ResultKt.createFailure(e);
         }

         String apkSourceDir = (String)((sourceDir instanceof kotlin.Result.Failure) ? null : sourceDir);
         String apkPath = getApkPath();
         result = new StringPair2(apkSourceDir, apkPath);
      } catch (Throwable e) {
         result = ResultKt.createFailure(e);
      }

      return (StringPair2)(!(result instanceof kotlin.Result.Failure) ? result : null);
   }
}
