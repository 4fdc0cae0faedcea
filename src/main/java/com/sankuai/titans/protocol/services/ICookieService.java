package com.sankuai.titans.protocol.services;

import java.util.Set;

/**
 * The cookies the container sets on its pages: which names, their values, and the domains they go
 * to.
 */
public interface ICookieService {

    String getCookieValue(String name);

    Set<String> getSupportKeys();

    Set<String> getSupportDomains(String value);
}
