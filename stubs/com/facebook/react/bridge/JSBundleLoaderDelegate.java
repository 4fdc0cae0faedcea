// Stand-in: the React Native bridge's bundle-loading interface as the app's React Native build has it. The served
// react-android library holds the first four members; the app's build of the engine also loads a bundle from a
// "dio" bundle path (a folder or packed bundle under the app's files), with or without a code cache. This copy
// takes the served one's place on the class path; the served engine (native) implements only the first four.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

public interface JSBundleLoaderDelegate {

    void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously);

    void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously);

    void loadSplitBundleFromFile(String fileName, String sourceURL);

    void setSourceURLs(String deviceURL, String remoteURL);

    /** Runs the script {@code fileName} of the bundle at {@code dioPath}, reported as {@code sourceURL}. */
    void loadScriptFromDioFile(String dioPath, String fileName, String sourceURL, boolean loadSynchronously);

    /** As above, telling {@code codeCacheCallback} how the bundle's code cache (keyed by {@code bundleId}) fared. */
    void loadScriptFromDioFile(String dioPath, String fileName, String sourceURL, String bundleId,
            LoadJSCodeCacheCallback codeCacheCallback, boolean loadSynchronously);
}
