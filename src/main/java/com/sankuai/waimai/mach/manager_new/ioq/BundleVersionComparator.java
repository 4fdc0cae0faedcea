/*
 * Orders bundle files by the version text after '@' in their names, passing the second file's
 * version first to ConvertUtils.compareVersions. Files whose names cannot be parsed compare as
 * equal.
 */
package com.sankuai.waimai.mach.manager_new.ioq;

import android.text.TextUtils;

import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.io.File;
import java.util.Comparator;

public final class BundleVersionComparator implements Comparator {
    // Compares the parts after '@' in the file names, in reverse order.
    @Override
    public final int compare(Object first, Object second) {
        File file = (File)first;
        File otherFile = (File)second;
        byte result = 0;
        // A null file or an empty name on either side yields 0.
        if (file != null && !TextUtils.isEmpty(file.getName()) && otherFile != null && !TextUtils.isEmpty(otherFile.getName())) {
            String[] parts = file.getName().split("@");
            String[] otherParts = otherFile.getName().split("@");
            if (parts.length == 2) {
                if (otherParts.length != 2) {
                    return result;
                }

                return ConvertUtils.compareVersions(otherParts[1], parts[1]);
            }
        }

        return result;
    }
}
