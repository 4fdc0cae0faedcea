package com.rallavik.android.i18n.monitor;

/**
 * Steps of one language-pack update, as PackageFetchTask and PackageWriter report them. Codes are
 * the SDK's failure codes ("-1021", "-1040" ...).
 */
public interface I18nMonitor {

    void onLatest();

    void onFetchFailed(String code);

    void onFetched(long costMs);

    void onUnzipFailed(String code);

    void onUnzipped();

    void onSaveFailed(String code);

    void onSaved();
}
