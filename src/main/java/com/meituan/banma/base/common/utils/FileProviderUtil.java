package com.meituan.banma.base.common.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A content Uri for a file of the app, to hand to another app or service, through the app's FileProvider
 * (authority: the package name followed by ".fileprovider").
 */
public class FileProviderUtil {
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
