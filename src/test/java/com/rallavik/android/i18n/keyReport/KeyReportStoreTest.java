package com.rallavik.android.i18n.keyReport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyReportStoreTest {

    private static Map<String, Object> report(String namespaceId, String key) {
        Map<String, Object> keyCount = new HashMap<>();
        keyCount.put(key, new ArrayList<>(Arrays.asList(1, 0, 0)));
        Map<String, Object> localeKeyCount = new HashMap<>();
        localeKeyCount.put("en", keyCount);
        Map<String, Object> report = new HashMap<>();
        report.put("namespaceId", namespaceId);
        report.put("keyCount", localeKeyCount);
        return report;
    }

    @Test
    public void lookupsOfOneNamespaceAddUpPerKey() {
        KeyReportStore store = new KeyReportStore();
        store.reports = new ArrayList();
        store.mergeReport(report("ns", "title"));
        store.mergeReport(report("ns", "title"));
        store.mergeReport(report("ns", "body"));
        store.mergeReport(report("other", "title"));

        assertEquals(2, store.reports.size());
        Map en = (Map) ((Map) ((Map) store.reports.get(0)).get("keyCount")).get("en");
        assertEquals(2, ((List) en.get("title")).get(0));
        assertEquals(1, ((List) en.get("body")).get(0));
    }
}
