package com.sankuai.xm.base.entity;

/**
 * A service as the service locator (ServiceLocator.registerEntity) keeps it: the type and the name it is found by.
 */
public class ServiceEntity {
    public Class<?> type;
    public String name;
}
