package com.meituan.android.mrn.config;

/** The app's facts that MRN pages show (the error view names the app by its label). */
public class AppInfoProvider {
}
