package com.meituan.msi.util.file;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.msi.bean.ToastParamHolder;
import com.meituan.msi.provider.PathProvider;
import com.squareup.picasso.PicassoConfig;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/** Loads a page's image path (a web URL, file: or an MSI file) through Picasso. */
public final class FileResolver {

    private FileResolver() {
    }

    /** The image request for this path, or null when there is no path or it names no file of the container. */
    public static RequestCreator createRequestCreator(PathProvider fileContext, String path, ToastParamHolder holder) {
        String resolved = TextUtils.isEmpty(path) ? null : fileContext.resolvePath(path);
        if (TextUtils.isEmpty(resolved)) {
            return null;
        }
        return PicassoConfig.with(holder.getContext())
                .load(URLUtil.isNetworkUrl(resolved) ? resolved : new File(resolved));
    }
}
