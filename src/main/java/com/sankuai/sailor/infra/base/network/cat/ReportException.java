/*
 * Unchecked exception that carries only a message.
 */
package com.sankuai.sailor.infra.base.network.cat;

/*** cat抛错 */
public final class ReportException extends RuntimeException {

    public ReportException(String msg) {
        super(msg);
    }
}
