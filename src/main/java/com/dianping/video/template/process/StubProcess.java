/*
 * Holds one method, fail, which throws a NullPointerException when called.
 */
package com.dianping.video.template.process;

public final class StubProcess {

    public final void fail() {
        throw null;
    }
}
