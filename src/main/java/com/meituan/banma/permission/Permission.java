package com.meituan.banma.permission;

import android.Manifest;

/**
 * Runtime permissions asked for together.
 */
public class Permission {
    public static class Group {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
    }
}
