package com.meituan.banma.smarthelmet.accident;

import com.meituan.banma.base.common.CommonAgent;

import java.io.File;

/**
 * Owns the folder where an accident's recordings are kept until they are reported: files/helmet_accident.
 */
public class AccidentFileManager {
    private static final AccidentFileManager INSTANCE = new AccidentFileManager();

    public static AccidentFileManager getInstance() {
        return INSTANCE;
    }

    public File getAccidentDir() {
        return new File(CommonAgent.getApplication().getFilesDir(), "helmet_accident");
    }

    /** Deletes what an earlier accident left behind. */
    public void cleanAccidentFile() {
        delete(getAccidentDir());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
