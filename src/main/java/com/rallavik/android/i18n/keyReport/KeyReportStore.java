/*
 * Process-wide collector of key-usage reports grouped by namespace. mergeReport folds each
 * incoming report into the report already held for the same namespaceId, or appends a copy if
 * there is none. getReports and clearReports read and empty the same list, and all three methods
 * lock on it. The enabled flag is only stored and returned here; the merge does not check it.
 */
package com.rallavik.android.i18n.keyReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description KeyReport 信息汇聚管理单例
 **/
public final class KeyReportStore {

    public boolean enabled;

    /**
     * Each element is a map with a "namespaceId" string and a "keyCount" map. That map goes from
     * key to a map of data names to lists whose first element is an Integer count.
     */
    public ArrayList reports;

    public static KeyReportStore instance;

    /**
     * Lazily creates the single instance under the class lock, starting disabled with an empty
     * list.
     */
    public static synchronized KeyReportStore getInstance() {
        if (instance == null) {
            instance = new KeyReportStore();
            instance.enabled = false;
            instance.reports = new ArrayList(5);
        }
        return instance;
    }

    /**
     * Counts are added per key and data name; for example, an existing list [3] merged with a new
     * [2] becomes [5]. Keys or data names not seen before are copied in as new maps or lists
     * rather than summed. Only the first report with a matching namespace is updated, then the
     * method returns.
     */
    @SuppressWarnings("unchecked")
    public final void mergeReport(Map report) {
        String namespaceId = (String) report.get("namespaceId");
        synchronized (reports) {
            for (Object oldReport : reports) {
                Map oldResultMap = (Map) oldReport;
                if (oldResultMap.get("namespaceId").equals(namespaceId)) {
                    Map oldKeyCount = (Map) oldResultMap.get("keyCount");
                    Map newKeyCount = (Map) report.get("keyCount");
                    Iterator newKeyCountIt = newKeyCount.keySet().iterator();
                    while (newKeyCountIt.hasNext()) {
                        String oldKey = (String) newKeyCountIt.next();
                        if (!oldKeyCount.containsKey(oldKey)) {
                            oldKeyCount.put(oldKey, new HashMap((Map) newKeyCount.get(oldKey)));
                        } else {
                            Map oldData = (Map) oldKeyCount.get(oldKey);
                            Map newData = (Map) newKeyCount.get(oldKey);
                            Iterator newDataIt = newData.keySet().iterator();
                            while (newDataIt.hasNext()) {
                                String keyData = (String) newDataIt.next();
                                if (!oldData.containsKey(keyData)) {
                                    oldData.put(keyData, new ArrayList((List) newData.get(keyData)));
                                } else {
                                    List oldCount = (List) oldData.get(keyData);
                                    // Only index 0 of the new list is read; its other elements are
                                    // not merged.
                                    int newCount = (Integer) ((List) newData.get(keyData)).get(0);
                                    oldCount.set(0, (Integer) oldCount.get(0) + newCount);
                                }
                            }
                        }
                    }
                    oldResultMap.put("keyCount", oldKeyCount);
                    return;
                }
            }
            reports.add(new HashMap(report));
        }
    }

    public final ArrayList getReports() {
        synchronized (reports) {
            return reports;
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void clearReports() {
        synchronized (reports) {
            if (reports.size() > 0) {
                reports.clear();
            }
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
