/*
 * Contract for temp file names, msifile URIs, working directories and resolving URIs to local
 * paths.
 */
package com.meituan.msi.provider;

import java.io.File;

public interface PathProvider {

  String getTempFileName(String originName);

  String getMsiFileUri(String filename);

  String getUserDirectory();

  String resolvePath(String uri);

  String getTempDirectory();

  File getBaseDirectory();
}
