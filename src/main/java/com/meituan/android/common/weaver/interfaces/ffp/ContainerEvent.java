package com.meituan.android.common.weaver.interfaces.ffp;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;

import java.util.Map;

/**
 * A page container's (MSC, MRN, web) first-frame event: the container's page id and the info it carries.
 */
public interface ContainerEvent extends WeaverEvent {
    String getPageId();

    Map<String, Object> getMap();

    void addInfo(String key, Object value);
}
