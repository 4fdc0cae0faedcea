/*
 * Works on path strings with the platform separator, without touching the file system: parent
 * lookup, trailing-separator removal, joining and normalization. normalize first strips trailing
 * separators and collapses doubled ones, then scans for a "." or a resolvable ".." segment and
 * returns early if there is none. Otherwise it removes "." segments, folds each ".." into the
 * segment before it, and keeps leading ".." segments that have nothing to cancel. join and
 * normalize both finish through removeTrailingSeparators.
 */
package com.meituan.dio.utils;

import com.meituan.android.mrn.engine.MrnEngineHelper;

import java.io.File;

public final class PathUtils {
    public static final String doubleSeparator =
            File.separator + File.separator;
    public static final String currentDirInfix =
            File.separator + "." + File.separator;
    public static final String currentDirPrefix =
            "." + File.separator;
    public static final String currentDirSuffix =
            File.separator + ".";
    public static final String parentDirInfix =
            File.separator + ".." + File.separator;
    public static final String parentDirPrefix =
            ".." + File.separator;
    public static final String parentDirSuffix =
            File.separator + "..";

    public static String getParent(final String path) {
        if (MrnEngineHelper.isEmpty(path)) {
            return null;
        }

        int length = path.length();
        int firstInPath = 0;
        // The search starts one char before the end, or two when the path ends with a separator,
        // so "/a/b/" finds index 2 and yields "/a"; "/a" yields "" and a path with no separator
        // yields null.
        int index = path.lastIndexOf(File.separatorChar,
                length - ((length > 0 && path.charAt(length - 1) == File.separatorChar) ? 2 : 1));

        return (index < firstInPath) ? null : path.substring(0, index);

    }

    /**
     * Collapses repeated separators and resolves "." and ".." segments.
     */
    public static String normalize(String path) {
        if (path == null) {
            return null;
        }

        int length = path.length();
        if (length == 0) {
            return "";
        }

        path = PathUtils.removeTrailingSeparators(path);
        // replace works left to right without overlap, so "a///b" becomes "a//b" first, and the
        // loop repeats until it reaches "a/b".
        while (path.contains(doubleSeparator)) {
            path = path.replace(doubleSeparator, File.separator);
        }

        length = path.length();

        int skipLength = 0;
        int index = path.indexOf(File.separatorChar);
        if (index < 0) {
            // With no separator, "." becomes "" and any other single segment, including "..", is
            // returned unchanged.
            return (length == 1 && path.charAt(0) == '.') ? "" : path;
        }

        // allDots tracks whether every segment so far is "..", so leading ".." segments are not
        // treated as resolvable.
        boolean allDots = (index == 2 && path.charAt(0) == '.' && path.charAt(1) == '.');
        // A leading "./" is dropped through skipLength.
        if (index == 1 && path.charAt(0) == '.') {
            skipLength = index + 1;
        }

        // Looks for a "." or ".." segment to resolve; ".." segments at the start are kept
        boolean hasSlashDots;
        while (true) {
            int slashDotsStart = index + 1;

            int nextIndex = path.indexOf(File.separatorChar, slashDotsStart);
            if (nextIndex < 0) {
                // In the last segment, "." is found when the separator is second to last, and ".."
                // when it is third to last unless all earlier segments were "..".
                hasSlashDots = index == length - 2 && path.charAt(slashDotsStart) == '.';
                if (index == length - 3 &&
                        path.charAt(slashDotsStart) == '.' &&
                        path.charAt(slashDotsStart + 1) == '.') {
                    hasSlashDots = !allDots;
                }
                break;
            } else if (nextIndex - index == 2 &&
                    path.charAt(slashDotsStart) == '.') {
                hasSlashDots = true;
                break;
            } else if (nextIndex - index == 3 &&
                    path.charAt(slashDotsStart) == '.' &&
                    path.charAt(slashDotsStart + 1) == '.') {
                if (!allDots) {
                    hasSlashDots = true;
                    break;
                }
            } else {
                // Any ordinary segment ends the leading run of ".." segments.
                allDots = false;
            }
            index = nextIndex;
        }

        if (!hasSlashDots) {
            // Nothing to resolve, so "./a/b" simply becomes "a/b".
            String newPath = (skipLength > 0) ? path.substring(skipLength) : path;
            return removeTrailingSeparators(newPath);
        }

        if (skipLength > 0) {
            path = path.substring(skipLength);
        }

        while (true) {
            index = path.indexOf(currentDirInfix);
            if (index < 0) {
                break;
            }
            // Removes "/." but keeps the following separator, so "a/./b" becomes "a/b".
            path = path.substring(0, index) + path.substring(index + 2);
        }
        while (path.startsWith(currentDirPrefix)) {
            path = path.substring(2);
        }
        while (path.endsWith(currentDirSuffix)) {
            // Only the dot is dropped, and the separator left behind is stripped at the end.
            path = path.substring(0, path.length() - 1);
        }
        if (path.length() == 1 && path.charAt(0) == '.') {
            return "";
        }

        // Starting after a leading "../" keeps that segment.
        index = path.startsWith(parentDirPrefix) ? 3 : 0;
        while (true) {
            index = path.indexOf(parentDirInfix, index);
            if (index < 0) {
                break;
            }
            int lastSlash = path.lastIndexOf(File.separatorChar, index - 1);
            if (lastSlash < 0) {
                if (index == 0) {
                    // A ".." directly under the root collapses to the root: "/../b" becomes "/b".
                    path = path.substring(index + 3);
                    continue;
                }
                if (index != 2 ||
                        path.charAt(index - 1) != '.' ||
                        path.charAt(index - 2) != '.') {
                    // The first segment and its "/../" are dropped together: "a/../b" becomes "b",
                    // and the scan restarts from 0.
                    path = path.substring(index + 4);
                    index = 0;
                    continue;
                }
            } else if (index - lastSlash != 3 ||
                    path.charAt(index - 1) != '.' ||
                    path.charAt(index - 2) != '.') {
                // In "x/a/../b", "a" sits between the separators at 1 and 3, so the result is
                // "x/b" and scanning resumes at the earlier separator.
                path = path.substring(0, lastSlash) + path.substring(index + 3);
                index = lastSlash;
                continue;
            }
            // The preceding segment is ".." itself and stays
            index += 3;
        }

        while (path.endsWith(parentDirSuffix)) {
            length = path.length() - 3;
            if (length == 0) {
                // The path was exactly "/..", which resolves to the root.
                return File.separator;
            }
            int lastSlash = path.lastIndexOf(File.separatorChar, length - 1);
            if (lastSlash >= 0) {
                if (length - lastSlash == 3 &&
                        path.charAt(length - 1) == '.' &&
                        path.charAt(length - 2) == '.') {
                    break;
                }
                // In "a/b/..", length is 3 and lastSlash is 1, so both "/b" and "/.." are cut,
                // leaving "a".
                path = path.substring(0, lastSlash) + path.substring(length + 3);
                continue;
            }
            if (length == 2 && path.charAt(length - 1) == '.' &&
                    path.charAt(length - 2) == '.') {
                break;
            }
            // A single segment followed by "/.." resolves to "", as with "a/..".
            path = path.substring(length + 3);
        }

        return removeTrailingSeparators(path);
    }

    /**
     * Strips every trailing separator, so "/" becomes "".
     */
    public static String removeTrailingSeparators(final String path) {
        if (null == path) {
            return null;
        } else {
            String localPath = path;
            while (localPath.length() > 0 && localPath.charAt(localPath.length() - 1) == File.separatorChar) {
                localPath = localPath.substring(0, localPath.length() - 1);
            }

            return localPath;
        }
    }

    public static String join(final String parent, final String child) {
        if (MrnEngineHelper.isEmpty(child)) {
            return removeTrailingSeparators(parent);
        }
        // A child starting with a separator replaces the parent entirely.
        if (MrnEngineHelper.isEmpty(parent) || child.charAt(0) == File.separatorChar) {
            return removeTrailingSeparators(child);
        }

        String localParent = parent;
        if (!localParent.endsWith(File.separator)) {
            localParent += File.separator;
        }
        // Exactly one separator joins the parts, so "a" and "b/" give "a/b".
        return new StringBuilder().append(localParent).append(removeTrailingSeparators(child)).toString();
    }
}
