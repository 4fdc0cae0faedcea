/*
 * Receives response text or command output one line at a time.
 */
package com.sankuai.android.diagnostics.net;

public interface LineCallback {

    void onLine(String line);

    abstract class LineCallbackBase implements LineCallback{}
}
