package com.meituan.msi.provider;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dianping.video.model.AppUtils2;
import com.meituan.msi.MsiEnvironment;

import java.io.File;
import java.io.IOException;

public final class DefaultPathProvider implements PathProvider {

  private static final String MSI_FILE_PROTOCOL = "msifile://";

  private static final String SUB_DIR_TEMP = "temp";

  private static final String SUB_DIR_STORE = "store";

  private static final String SUB_DIR_USER = "usr";

  @Override
  public final String getTempFileName(String originName) {
    return "tmp_" + originName;
  }

  @Override
  public final String getMsiFileUri(String filename) {
    return MSI_FILE_PROTOCOL + filename;
  }

  @Override
  public final String getUserDirectory() {

    File dir = new File(AppUtils2.getCacheDirPath(MsiEnvironment.getContext()) + File.separator + SUB_DIR_USER);
    if (!dir.exists() || !dir.isDirectory()) {
      dir.mkdirs();
    }
    return dir.getAbsolutePath() + File.separator;
  }

  public final String getStoreDirectory() {

    File baseDir = getBaseDirectory();
    File dir = new File(baseDir, File.separator + SUB_DIR_STORE);
    if (!dir.exists() || !dir.isDirectory()) {
      dir.mkdirs();
    }
    return dir.getAbsolutePath() + File.separator;
  }

  @Override
  public final String resolvePath(String uri) {
    if (TextUtils.isEmpty(uri)) {
      return null;
    }

    if (URLUtil.isNetworkUrl(uri)) {
      return uri;
    } else if (uri.startsWith("file:")) {
      return uri.substring("file:".length());
    } else if (uri.startsWith(MSI_FILE_PROTOCOL)) {
      String msiFileName = uri.substring(MSI_FILE_PROTOCOL.length());
      if (TextUtils.isEmpty(msiFileName)) {
        return null;
      }
      // The first path segment selects the directory; without a slash the whole name is the segment
      String dir;
      String fileName;
      int slashPos = msiFileName.indexOf('/');
      if (slashPos < 0) {
        dir = msiFileName;
      } else {
        dir = msiFileName.substring(0, slashPos);
      }
      // e.g. store/a/b.png gives dir store and fileName a/b.png, while plain store gives an empty
      // fileName, which resolves to the directory itself.
      fileName = slashPos < 0 ? "" : msiFileName.substring(slashPos + 1);
      if (dir.equals(SUB_DIR_STORE)) {
        return resolveInside(getStoreDirectory(), fileName);
      } else if (dir.equals(SUB_DIR_USER)) {
        return resolveInside(getUserDirectory(), fileName);
      } else if (dir.equals(SUB_DIR_TEMP)) {
        return resolveInside(getTempDirectory(), fileName);
      } else {
        // Unknown first segment: the whole name, prefix included, goes to store if it starts with
        // store_, otherwise to temp.
        if (msiFileName.startsWith("store_")) {
          return resolveInside(getStoreDirectory(), msiFileName);
        } else if (msiFileName.startsWith("tmp_")) {
          return resolveInside(getTempDirectory(), msiFileName);
        } else {
          return resolveInside(getTempDirectory(), msiFileName);
        }
      }
    }

    File pathFile = new File(uri);
    if (pathFile.isAbsolute()) {
      return uri;
    }
    return null;
  }

  private static String resolveInside(String baseDir, String name) {
    File base = new File(baseDir);
    try {
      String basePath = base.getCanonicalPath();
      String targetPath = new File(base, name).getCanonicalPath();
      // Appending the separator stops a sibling such as store2 from passing as inside store, and
      // ../ escapes also fail here.
      if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
        return null;
      }
    } catch (IOException e) {
      return null;
    }
    // Returns the uncanonicalized join, which is only well formed because baseDir ends with a
    // separator.
    return baseDir + name;
  }

  @Override
  public final String getTempDirectory() {
    File dir = AppUtils2.getOrCreateDir(MsiEnvironment.getContext());
    if (!dir.exists() || !dir.isDirectory()) {
      dir.mkdirs();
    }
    return dir.getAbsolutePath() + File.separator;
  }

  @Override
  public final File getBaseDirectory() {
    File dir = new File(AppUtils2.getCacheDirPath(MsiEnvironment.getContext()));
    if (!dir.exists() || !dir.isDirectory()) {
      dir.mkdirs();
    }
    return dir;
  }
}
