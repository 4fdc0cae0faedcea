/*
 * Reads a text file one line at a time and passes each line to a LineVisitor until the file ends
 * or the visitor returns false. Failures to open or read are swallowed, and the reader is closed
 * on both paths.
 */
package com.meituan.metrics.util;

import java.io.BufferedReader;
import java.io.FileReader;

public class FileUtils {
    public static void walkFile(final String s, final LineVisitor lineVisitor) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(s));
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // A false return stops reading early, and the rest of the file is skipped.
                if (!lineVisitor.visit(line)) {
                    break;
                }
            }
            try {
                bufferedReader.close();
            }
            catch (Throwable t) {}
        }
        catch (Throwable t2) {
            // The reader is still null if opening the file failed. Lines visited before a read
            // error are not undone, and the caller gets no signal that the walk stopped early.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            }
            catch (Throwable t3) {}
        }
    }

    public interface LineVisitor {
        boolean visit(final String p0);
    }
}
