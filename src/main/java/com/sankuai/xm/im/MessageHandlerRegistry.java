package com.sankuai.xm.im;

/**
 * The per-message-type handlers that ConnectionSettings carries to the client: a handler is found
 * under the key of the message category and type it serves.
 */
public final class MessageHandlerRegistry {

    public interface Handler {
    }

    public static final class HandlerKey {
        public final int category;
        public final int msgType;

        public HandlerKey(int category, int msgType) {
            this.category = category;
            this.msgType = msgType;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof HandlerKey && ((HandlerKey) o).category == category && ((HandlerKey) o).msgType == msgType;
        }

        @Override
        public int hashCode() {
            return category * 31 + msgType;
        }
    }
}
