package com.obdarel.sdk.pri_mini;

/**
 * The session key state of the uploads: the random key, the session id the server gave for it
 * (null until then), its version, and the encoded key data sent to ask for a session.
 */
public final class CacheEntry {
    public final String key;
    public final String sessionId;
    public final int version;
    public final byte[] keyData;

    public CacheEntry(String key, String sessionId, int version, byte[] keyData) {
        this.key = key;
        this.sessionId = sessionId;
        this.version = version;
        this.keyData = keyData;
    }
}
