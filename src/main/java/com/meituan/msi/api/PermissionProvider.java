package com.meituan.msi.api;

/**
 * An API that names the permissions a call needs, by method name and its parsed argument.
 */
public interface PermissionProvider {
    String[] getRequiredPermissions(Object arg, String method);
}
