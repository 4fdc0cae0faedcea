package com.sankuai.statictunnel.common;

/**
 * Gets each upload's request before it is sent, e.g. to sign its headers.
 */
public interface RequestDispatcher {

    void dispatch(RequestInfo requestInfo);
}
