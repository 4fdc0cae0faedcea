package com.alvotia.internal

import android.content.pm.InstallSourceInfo
import android.os.Build
import androidx.annotation.RequiresApi

/** Reads where an app came from (Android 11 and later): the installing package, as the label its callers read. */
internal class InstallSourceFactory {
    @RequiresApi(Build.VERSION_CODES.R)
    fun fromInfo(info: InstallSourceInfo): ObjectValue = ObjectValue(label = info.installingPackageName)
}
