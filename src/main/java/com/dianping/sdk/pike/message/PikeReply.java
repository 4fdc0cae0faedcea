package com.dianping.sdk.pike.message;

/** The answer to a request-style (RRPC) message: a "reply" command addressed to that message's id. */
public class PikeReply extends PikeCommand {
    public static final String COMMAND = "reply";

    public PikeReply(String messageId) {
        super(COMMAND, messageId);
    }
}
