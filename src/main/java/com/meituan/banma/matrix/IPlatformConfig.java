/*
 * Supplies the bundled asset names and the install directory layout for the Python runtime. Each
 * path, as the trailing notes show, nests inside an earlier one.
 */
package com.meituan.banma.matrix;

public interface IPlatformConfig {
    String getAssetPyBundle();
    String getAssetPyDynLoad();

    String getPythonRootPath();     // rootPath
    String getPythonLibPath();      // $rootPath/python3.8
    String getPythonDynloadPath();  // $libPath/lib-dynload
    String getPythonSitePackagesPath();  // $libPath/site-packages
    String getPythonBundlePath();  // $rootPath/python_bundle
}
