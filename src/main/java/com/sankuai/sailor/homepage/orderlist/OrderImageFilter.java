/*
 * Accepts file names starting with "TITANS_", case-sensitively, in any directory. The activity
 * uses it to find candidate delivery photos.
 */
package com.sankuai.sailor.homepage.orderlist;

import java.io.File;
import java.io.FilenameFilter;

public final class OrderImageFilter implements FilenameFilter {

    @Override
    public final boolean accept(File file, String filename) {
        if (filename.startsWith("TITANS_")) {
            return true;
        }
        return false;
    }

}
