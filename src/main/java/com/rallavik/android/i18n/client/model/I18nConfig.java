/*
 * Identifies one text namespace to load by project id, namespace id and an optional display name,
 * and is compared by value.
 */
package com.rallavik.android.i18n.client.model;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class I18nConfig {
    public String projectId;
    public String namespaceId;
    public String name;

    public I18nConfig(String projectId, String namespaceId) {
        this.projectId = projectId;
        this.namespaceId = namespaceId;
    }

    public I18nConfig(String projectId, String namespaceId, String name) {
        this.projectId = projectId;
        this.namespaceId = namespaceId;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        I18nConfig that = (I18nConfig) o;
        // All three fields take part, null-safe, so configs with the same namespace id but
        // different names differ here, although the manager's client cache treats them as one.
        return Objects.equals(projectId, that.projectId)
                && Objects.equals(namespaceId, that.namespaceId)
                && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(projectId, namespaceId, name);
    }

}
