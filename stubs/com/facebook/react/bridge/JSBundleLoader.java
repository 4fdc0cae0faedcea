// Stand-in: the React Native bridge's bundle loader as the app's React Native build has it: the served
// react-android class plus the source URL that each loader reports. This copy takes the served one's place on
// the class path; its factories of the served engine's own loaders are left out (the app makes its loaders).
package com.facebook.react.bridge;

public abstract class JSBundleLoader {

    /** Loads the script through the delegate; answers the path it was loaded from. */
    public abstract String loadScript(JSBundleLoaderDelegate delegate);

    /** The URL the loaded script reports as its source; null when the loader names none. */
    public String getBundleSourceURL() {
        return null;
    }
}
