/*
 * Accepts file names beginning with TITANS_, matched case-sensitively, for the gallery scan in
 * DeliverMPActivity.onCreate.
 */
package com.sankuai.sailor.homepage.deliver;

import java.io.File;
import java.io.FilenameFilter;

public final class TitansFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("TITANS_");
    }
}
