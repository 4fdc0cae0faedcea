/*
 * Contract for handing out a list of React packages to register.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;

import java.util.List;

public interface PackageProvider {
    List<ReactPackage> getPackages();
}
