package com.dianping.nvnetwork.util;

/**
 * The network settings the host hands to the service provider at start (InfraTask builds one for
 * NetworkProviderConfig). Callers read no setting from it yet, so it holds none.
 */
public final class VideoSession {
    public VideoSession() {
    }
}
