// Stand-in: the app's React Native build's code-cache callback (not in the served react-android library): the
// engine tells it, once a bundle's script is loaded, whether a compiled code cache was found and used.
package com.facebook.react.bridge;

public interface LoadJSCodeCacheCallback {

    enum LoadStatus {
        loaded,
        invalid,
        unmatched,
        nonexistent
    }

    void onLoad(String bundleID, String codeCachePath, LoadStatus status);
}
