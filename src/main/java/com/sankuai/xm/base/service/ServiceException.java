package com.sankuai.xm.base.service;

/**
 * Thrown when a service that must exist is not registered.
 */
public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
