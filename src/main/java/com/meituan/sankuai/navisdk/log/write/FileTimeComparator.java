/*
 * Orders files newest first by the creation time FileUtils2 reports, so a sorted list ends with
 * its oldest files.
 */
package com.meituan.sankuai.navisdk.log.write;

import com.meituan.sankuai.navisdk.log.utils.FileUtils2;

import java.io.File;
import java.util.Comparator;

public final class FileTimeComparator implements Comparator {
    @Override
    public final int compare(Object fa, Object fb) {
        File a = (File) fa;
        File b = (File) fb;

        long mtA = FileUtils2.getFileCreationTime(a);
        long mtB = FileUtils2.getFileCreationTime(b);

        if (mtA == mtB) {
            return 0;
        }

        // For example, creation times 200 and 100 give -1, so the file created at 200 sorts first.
        return mtA > mtB ? -1 : 1;
    }
}
