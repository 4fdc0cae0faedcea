/*
 * Mutable request body for one key report: client app key, version and environment, region,
 * project and namespace ids, and the nested keyCount map. KeyReportTask fills every field through
 * the setters and then serializes the object into the JSON it posts.
 */
package com.sankuai.sailor.infra.commons.i18nKeyReport;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class I18nKeyReportRequest {
    private String clientAppkey;
    private String clientVersion;
    private String clientEnv;
    private String region;
    private String projectId;
    private String namespaceId;
    /**
     * Nested as scene, then point, then a list of counts, for example {"watch": {"k": [2]}}; the
     * queue's merge only sums index 0 of each list.
     */
    private Map<String, Map<String, List<Integer>>> keyCount;

    public String getClientAppkey() {
        return clientAppkey;
    }

    public String getClientEnv() {
        return clientEnv;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public Map<String, Map<String, List<Integer>>> getKeyCount() {
        return keyCount;
    }

    public String getNamespaceId() {
        return namespaceId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRegion() {
        return region;
    }

    public void setClientAppkey(String clientAppkey) {
        this.clientAppkey = clientAppkey;
    }

    public void setClientEnv(String clientEnv) {
        this.clientEnv = clientEnv;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setKeyCount(Map<String, Map<String, List<Integer>>> keyCount) {
        this.keyCount = keyCount;
    }

    public void setNamespaceId(String namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Prints every field, with keyCount in its Map toString form; null fields appear as the text
     * null.
     */
    @Override
    public String toString() {
        return "I18nKeyReportRequest{" +
                "clientAppkey='" + clientAppkey + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", clientEnv='" + clientEnv + '\'' +
                ", region='" + region + '\'' +
                ", projectId='" + projectId + '\'' +
                ", namespaceId='" + namespaceId + '\'' +
                ", keyCount=" + keyCount +
                '}';
    }
}
