package com.sankuai.titans.protocol.services;

/**
 * The services the app hands the web container.
 */
public interface IServiceManager {

    ICookieService getCookieService();

    IStatisticsService getStatisticsService();
}
