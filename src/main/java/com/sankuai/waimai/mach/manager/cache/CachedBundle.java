/*
 * Mutable record of one cached bundle's name, version and the file paths of its parts, all filled
 * through setters. Its one piece of logic, isTemplateValid, checks the filesystem to decide
 * whether a usable template exists, preferring the unpacked template file and falling back to the
 * zip.
 */
package com.sankuai.waimai.mach.manager.cache;

import com.sankuai.waimai.mach.utils.MachUtils;

import java.io.File;

public class CachedBundle {
    private String bundleFilePath;
    private String bundleName;
    private String bundleVersion;
    private String dataFilePath;
    private String jsFilePath;
    private String jsZipFilePath;
    private String metaFilePath;
    private String templateFilePath;
    private String templateZipFilePath;

    public String getBundleFilePath() {
        return this.bundleFilePath;
    }

    public String getBundleName() {
        return this.bundleName;
    }

    public String getBundleVersion() {
        return this.bundleVersion;
    }

    public String getDataFilePath() {
        return this.dataFilePath;
    }

    public String getJsFilePath() {
        return this.jsFilePath;
    }

    public String getMetaFilePath() {
        return this.metaFilePath;
    }

    public String getTemplateFilePath() {
        return this.templateFilePath;
    }

    public String getTemplateZipFilePath() {
        return this.templateZipFilePath;
    }

    /**
     * If templateFilePath names an existing regular file, the result is simply whether that file
     * is non-empty; an empty file gives false without consulting the zip. Otherwise the zip path
     * must name an existing, non-empty regular file. Example: the template path is missing on disk
     * and the zip is 1024 bytes, so the result is true.
     */
    public boolean isTemplateValid() {
        if (!MachUtils.isEmpty(this.templateFilePath)) {
            File file2 = new File(this.templateFilePath);
            if (file2.exists() && file2.isFile()) {
                return file2.length() > 0;
            }
        }
        if (MachUtils.isEmpty(this.templateZipFilePath)) {
            return false;
        }
        // Reached when the template path is empty, does not exist, or is not a regular file.
        File file3 = new File(this.templateZipFilePath);
        return file3.exists() && file3.isFile() && file3.length() > 0;
    }

    public void setBundleFilePath(String bundleFilePath) {
        this.bundleFilePath = bundleFilePath;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public void setDataFilePath(String dataFilePath) {
        this.dataFilePath = dataFilePath;
    }

    public void setJsFilePath(String jsFilePath) {
        this.jsFilePath = jsFilePath;
    }

    public void setJsZipFilePath(String jsZipFilePath) {
        this.jsZipFilePath = jsZipFilePath;
    }

    public void setMetaFilePath(String metaFilePath) {
        this.metaFilePath = metaFilePath;
    }

    public void setTemplateFilePath(String templateFilePath) {
        this.templateFilePath = templateFilePath;
    }

    public void setTemplateZipFilePath(String templateZipFilePath) {
        this.templateZipFilePath = templateZipFilePath;
    }
}
