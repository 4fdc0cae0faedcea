/*
 * Forwards protocol calls to a delegate that a provider creates once, and mirrors each written
 * record to the Quakerbird linker when one is registered. init asks the provider for a backend,
 * gives it the listener saved earlier and initializes it. Until that succeeds, calls return fixed
 * results such as 0, an empty status or -4.
 */
package com.dianping.networklog.cache;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.OnLoganProtocolStatus;
import com.dianping.networklog.protocol.DefaultProtocol;

import dianping.com.nvlinker.NVLinker;

@Deprecated
class LoganProtocolProxy implements LoganProtocol {

    /**
     * Set only after a delegate was created and initialized; later init calls then do nothing.
     */
    private boolean initialized;
    /**
     * Whether the created delegate is a DefaultProtocol; reported by isDefaultProtocol and false
     * before init.
     */
    private boolean usesDefaultProtocol;
    @VisibleForTesting
    public LoganProtocol delegate;
    private ProtocolProvider provider;
    private OnLoganProtocolStatus statusListener;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private LoganProtocolProxy() {
        provider = new DefaultProtocolProvider();
    }

    public interface ProtocolProvider {
        LoganProtocol createProtocol();
    }

    public static class DefaultProtocolProvider implements ProtocolProvider {
        private DefaultProtocolProvider() {}

        @Override
        public LoganProtocol createProtocol() {
            // Null when the default backend reports it is unavailable, which leaves the proxy
            // without a delegate.
            return DefaultProtocol.isAvailable() ? DefaultProtocol.getInstance() : null;
        }
    }

    public static class SingletonHolder {
        static final LoganProtocolProxy instance = new LoganProtocolProxy();
    }

    @Override
    public int writeLog2(int level, String message, long timestamp, long relativeTime, String threadName,
            long threadId, boolean normalCache, String tags, long userFlag) {
        if (NVLinker.getQuakerbird() != null) {
            // Null tags become empty, so the split yields one empty tag; tags the writer joined
            // with & are split back into an array here.
            tags = tags != null ? tags : "";
            String[] tagArray = tags.split("&");
            NVLinker.getQuakerbird().writeLog(
                    message,
                    normalCache,
                    threadId,
                    threadName,
                    timestamp,
                    relativeTime,
                    level,
                    tagArray
            );
        }
        if (delegate != null) {
            return delegate.writeLog2(level, message, timestamp, relativeTime, threadName, threadId, normalCache, tags, userFlag);
        }
        return 0;
    }

    @Override
    public String getStatus() {
        if (delegate != null) {
            return delegate.getStatus();
        }
        return "";
    }

    @Override
    public int appendMeta(String key, String value) {
        if (delegate != null) {
            return delegate.appendMeta(key, value);
        }
        return -4;
    }

    @Override
    public void addWrittenBytes(long bytes) {
        if (delegate != null) {
            delegate.addWrittenBytes(bytes);
        }
    }

    @Override
    public void flush() {
        if (delegate != null) {
            delegate.flush();
        }
    }

    @Override
    public void setMaxSize(long size) {
        if (delegate != null) {
            delegate.setMaxSize(size);
        }
    }

    /**
     * Stored rather than forwarded, because the delegate only exists after init; a listener set
     * after a successful init does not reach the delegate.
     */
    @Override
    public void setStatusListener(OnLoganProtocolStatus statusListener) {
        // Save the status listener
        this.statusListener = statusListener;
    }

    @Override
    public void setDate(String date) {
        if (delegate != null) {
            delegate.setDate(date);
        }
    }

    @Override
    public void init(String dirPath, String masterKey, int maxSizeThreshold, String extraInfo, int arg) {
        if (initialized) {
            return;
        }
        LoganProtocol protocol = null;
        if (provider != null) {
            protocol = provider.createProtocol();
            // Computed even when no backend is produced, so a failed attempt leaves this false.
            usesDefaultProtocol = protocol instanceof DefaultProtocol;
        }
        // The listener is attached before init, so the delegate already holds it while
        // initializing.
        if (protocol != null) {
            protocol.setStatusListener(statusListener);
            protocol.init(dirPath, masterKey, maxSizeThreshold, extraInfo, arg);
            initialized = true;
        }
        // Assigned even when null, so with initialized still false a later init call tries the
        // provider again.
        this.delegate = protocol;
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        if (delegate != null) {
            delegate.setDebugMode(debugMode);
        }
    }

    public static LoganProtocolProxy getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public long getCurrentSize() {
        if (delegate != null) {
            return delegate.getCurrentSize();
        }
        return -4;
    }

    public boolean isDefaultProtocol() {
        return usesDefaultProtocol;
    }
}
