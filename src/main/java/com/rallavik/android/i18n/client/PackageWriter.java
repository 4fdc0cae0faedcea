/*
 * Saves one TextPackage as JSON to string.json in a folder named by the locale, under the
 * manager's cache directory for the namespace, and reports the outcome to the I18nMonitor.
 */
package com.rallavik.android.i18n.client;

import com.google.gson.Gson;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.model.TextPackage;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.rallavik.android.i18n.monitor.I18nMonitor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * 将文本数据写入文件中
 */
public final class PackageWriter implements Runnable {

    public static final Gson gson = new Gson();

    public final String namespace;

    public final String locale;

    public final TextPackage textPackage;

    public final I18nMonitor monitor;

    public PackageWriter(final String namespace, final String locale, final TextPackage textPackage, final I18nMonitor monitor) {
        this.namespace = namespace;
        this.locale = locale;
        this.textPackage = textPackage;
        this.monitor = monitor;
    }

    @Override
    public void run() {
        final File dir = new File(I18nEnvironment.getManager().getCacheDir(namespace), locale);
        // mkdir creates only the last folder, so if the namespace cache directory is missing,
        // nothing is written and the monitor gets no callback.
        if (dir.exists() || dir.mkdir()) {
            // Writing to string.json.tmp first and renaming afterwards means a failed write never
            // touches string.json, which is replaced only by a fully written file.
            final File temp = new File(dir, "string.json.tmp");
            try (final Writer writer = new FileWriter(temp)) {
                gson.toJson(textPackage, writer);
            } catch (final IOException ex) {
                DataServiceUtils.logI18nWarning("写入资源失败:{0}", ex, temp);
                // A failed write removes the temp file and is reported as a save failure.
                temp.delete();
                monitor.onSaveFailed("-1013");
                return;
            }

            final File target = new File(dir, "string.json");
            // If the rename fails, the temp file is not deleted and the failure is reported as
            // -1013.
            if (temp.renameTo(target)) {
                monitor.onSaved();
            } else {
                DataServiceUtils.logI18nDebug("保存资源失败:{0}", temp);
                monitor.onSaveFailed("-1013");
            }
        }
    }
}
