package com.rallavik.android.i18n.monitor;

import com.rallavik.android.i18n.client.manager.I18nManager;
import com.rallavik.android.i18n.client.model.TextPackage;

import java.util.HashMap;

/**
 * Reports each step of one package's update to the app's MonitorCallback: the labels name the
 * package and the step, the metric holds the step's value (1 for done, 0 for failed, or the time).
 */
public final class PackageUpdateMonitor implements I18nMonitor {

    public final String projectId;
    public final String namespaceId;
    public final String name;
    public final TextPackage textPackage;

    public PackageUpdateMonitor(String projectId, String namespaceId, String name, TextPackage textPackage) {
        this.projectId = projectId;
        this.namespaceId = namespaceId;
        this.name = name;
        this.textPackage = textPackage;
    }

    public void report(String step, String code, long value) {
        HashMap<String, Object> labels = new HashMap<>();
        labels.put("projectId", projectId);
        labels.put("namespaceId", namespaceId);
        labels.put("name", name);
        labels.put("locale", textPackage.getLocale());
        labels.put("version", String.valueOf(textPackage.getVersion()));
        labels.put("code", code);
        HashMap<String, Object> metrics = new HashMap<>();
        metrics.put("i18n_package_" + step, value);
        I18nManager.getInstance().getMonitor().onReport(metrics, labels);
    }

    @Override
    public void onLatest() {
        report("latest", "0", 1);
    }

    @Override
    public void onFetchFailed(String code) {
        report("fetch", code, 0);
    }

    @Override
    public void onFetched(long costMs) {
        report("fetch_time", "0", costMs);
    }

    @Override
    public void onUnzipFailed(String code) {
        report("unzip", code, 0);
    }

    @Override
    public void onUnzipped() {
        report("unzip", "0", 1);
    }

    @Override
    public void onSaveFailed(String code) {
        report("save", code, 0);
    }

    @Override
    public void onSaved() {
        report("save", "0", 1);
    }
}
