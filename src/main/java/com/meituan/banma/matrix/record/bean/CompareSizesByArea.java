/*
 * Orders sizes by pixel area, returning only -1, 0 or 1. Sizes with equal area, such as 1280x720
 * and 720x1280, compare as equal.
 */
package com.meituan.banma.matrix.record.bean;

import android.os.Build;
import android.util.Size;

import androidx.annotation.RequiresApi;

import java.util.Comparator;

/**
 * <p>按面积比较Size的比较器
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CompareSizesByArea implements Comparator<Size> {
    @Override
    public int compare(Size lhs, Size rhs) {
        // We cast here to ensure the multiplications won't overflow
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                (long) rhs.getWidth() * rhs.getHeight());
    }
}
