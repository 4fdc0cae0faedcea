package com.alvotia.internal

import android.app.ActivityManager
import java.io.BufferedReader
import java.io.FileReader

internal class CgroupReader {

    /**
     * Returns the path field of the first line holding the marker, minus its first slash:
     * "4:x:/a/b" gives "a/b". Null when nothing matches or reading fails.
     */
    fun readCgroupPath(): String? {
        val formatter = ConfigKeys.cgroupPathFormat.value as String
        val pid = android.os.Process.myPid()
        val cgroupPath = String.format(formatter, pid)

        return try {
            // A line whose path contains a colon splits into more than three parts and is skipped.
            BufferedReader(FileReader(cgroupPath)).use { reader ->
                reader.lineSequence()
                    .filter { line ->
                        line.contains(ConfigKeys.cpuControllerMarker.value as String)
                    }
                    .map { line -> line.split(":") }
                    .filter { parts -> parts.size == 3 }
                    .map { parts -> parts[2].substringAfter("/") }
                    .firstOrNull()
            }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        @JvmStatic
        fun getImportance(): Int? {
            return try {
                val appProcessInfo = ActivityManager.RunningAppProcessInfo()
                // Fills the passed object in place. Any failure returns null rather than a default
                // importance.
                android.app.ActivityManager.getMyMemoryState(appProcessInfo)
                appProcessInfo.importance
            } catch (e: Exception) {
                null
            }
        }
    }
}
