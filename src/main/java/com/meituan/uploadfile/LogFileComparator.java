/*
 * Orders upload task states ascending by uploaded bytes, so a sort puts the smallest value first;
 * a pair with a null member counts as equal.
 */
package com.meituan.uploadfile;

import com.meituan.uploadfile.receiver.UploadTaskState;

import java.util.Comparator;

/**
 * Raw Comparator: any argument that is not an UploadTaskState throws ClassCastException at the
 * casts.
 */
public final class LogFileComparator implements Comparator {
    @Override
    public final int compare(final Object obj1, final Object obj2) {
        UploadTaskState info1 = (UploadTaskState)obj1;
        UploadTaskState info2 = (UploadTaskState)obj2;

        int ret = 0;
        if (info1 != null && info2 != null) {
            if (info1.getUploadedBytes() > info2.getUploadedBytes()) {
                ret = 1;
            } else if (info1.getUploadedBytes() < info2.getUploadedBytes()) {
                ret = -1;
            } else {
                ret = 0;
            }
        }

        return ret;
    }
}
