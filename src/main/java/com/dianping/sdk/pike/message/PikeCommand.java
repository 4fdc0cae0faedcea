package com.dianping.sdk.pike.message;

/**
 * A command the app sends over Pike (PikeClient.sendCommand): its command name, the topic it goes
 * to and its body.
 */
public class PikeCommand {
    private final String command;
    private final String topic;
    private byte[] body;

    public PikeCommand(String command, String topic) {
        this.command = command;
        this.topic = topic;
    }

    public String getCommand() {
        return command;
    }

    public String getTopic() {
        return topic;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
