package com.alvotia.internal;

import java.io.File;
import java.util.List;

/**
 * File system utility methods.
 */
public final class FW {

    /**
     * Check if {@link java.io.File} based on parent and child paths exists.
     *
     * @param parent path for searching.
     * @param child path for searching.
     * @return {@code true} if {@link java.io.File} based on parent and child
     *     paths exists. Otherwise, return {@code false}.
     */
    public static boolean fileExists(final String parent, final String child) {
        // Any error, such as a SecurityException, is swallowed and reported as false; a null child
        // checks the parent path alone.
        boolean result = false;
        try {
            result = ((child != null) ? new File(parent, child) : new File(parent)).exists();
        } catch (final Throwable ignored) {
        }
        return result;
    }

    public final native List<String> fep(final List<String> values);
}
