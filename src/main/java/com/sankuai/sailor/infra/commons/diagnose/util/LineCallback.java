/*
 * Per-line output consumer; ShellUtil accepts only the abstract nested type, which sinks extend.
 */
package com.sankuai.sailor.infra.commons.diagnose.util;

public interface LineCallback {
    void accept(String line);

    abstract class AbstractLineCallback implements LineCallback {
    }
}
