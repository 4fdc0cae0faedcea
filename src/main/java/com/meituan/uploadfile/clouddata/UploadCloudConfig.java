/*
 * Holds one process-wide upload configuration: a sensor switch and a settings object that callers
 * read through getInstance and getSettings. The settings object is replaced as a whole by
 * loadSettings, so a reader that holds an old UploadSettings keeps seeing the old values.
 */
package com.meituan.uploadfile.clouddata;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public final class UploadCloudConfig {

    @SerializedName("isStartSensor")
    public boolean startSensor;

    public UploadSettings settings;

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the instance
     * is built lazily and without explicit locking.
     */
    public static final class InstanceHolder {
        public static final UploadCloudConfig instance;

        static {
            UploadCloudConfig cloudConfig = new UploadCloudConfig();
            cloudConfig.settings = new UploadSettings();
            // A fresh instance starts with the sensor switch on and default settings, before any
            // JSON is loaded.
            cloudConfig.startSensor = true;
            instance = cloudConfig;
        }
    }

    public static UploadCloudConfig getInstance() {
        return InstanceHolder.instance;
    }

    public final UploadSettings getSettings() {
        return settings;
    }

    /**
     * Replaces settings as a whole. Keys missing from the JSON keep their field defaults, and null
     * or empty input gives the defaults.
     */
    public final void loadSettings(String info) {
        // Malformed JSON makes Gson throw before the assignment, so the previous settings stay in
        // place.
        UploadSettings loaded = new Gson().fromJson(info, UploadSettings.class);
        settings = loaded != null ? loaded : new UploadSettings();
    }

    public static final class UploadSettings {
        @SerializedName("isUpload")
        public boolean upload;
        @SerializedName("isUploadAllFile")
        public boolean uploadAllFile;
        @SerializedName("cancelUploadFileController")
        public boolean cancelUploadFileController;
        /**
         * Fields without an initializer default to false; for example an empty JSON object gives
         * upload false, totalSize 1024 and maxLogDay 7.
         */
        @SerializedName("totalSize")
        public long totalSize = 1024L;
        @SerializedName("isbabelopen")
        public boolean babelOpen = true;
        @SerializedName("s3errortimes")
        public int s3ErrorTimes = 30;
        @SerializedName("s3errorgaptime")
        public int s3ErrorGapTime = 20;
        @SerializedName("maxLogDay")
        public int maxLogDay = 7;
        public boolean stopLogClean;
    }
}
