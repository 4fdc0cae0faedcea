package com.meituan.android.privacy.interfaces;

/**
 * Options of a restricted-permission query.
 */
public class PermissionOptions {
}
