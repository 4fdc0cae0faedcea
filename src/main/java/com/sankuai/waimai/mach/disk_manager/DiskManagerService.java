/*
 * Operations a pluggable disk storage implementation provides to DiskManager.
 */
package com.sankuai.waimai.mach.disk_manager;

public interface DiskManagerService {
    String getPath();

    void clear();

    void init();

    void flush();

    int getCount();
}
