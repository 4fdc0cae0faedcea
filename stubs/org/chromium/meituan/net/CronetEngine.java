/*
 * Stand-in for the Cronet network engine's Java API (the engine is a native library, not served). The engine opens
 * its connections through java.net (see ExperimentalCronetEngine); no native code is loaded.
 */
package org.chromium.meituan.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public abstract class CronetEngine {

    public abstract URLConnection openConnection(URL url) throws IOException;

    public abstract void shutdown();

    public abstract static class Builder {
        /** Loads the engine's native library; the engine builder hands the library name to it. */
        public abstract static class LibraryLoader {
            public abstract void loadLibrary(String libName);
        }
    }
}
