package com.sankuai.sailor.i18n.sdk;

import java.util.HashMap;

/**
 * Reports the i18n SDK's metrics, loaded through ServiceLoader as "SailorI18nReportService".
 */
public interface I18nReportService {
    void reportMetrics(HashMap eventInfo, HashMap eventDetail);
}
