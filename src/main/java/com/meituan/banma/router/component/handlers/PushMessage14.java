/*
 * Plain mutable holder for one push message's fields, with a toString listing every field.
 */
package com.meituan.banma.router.component.handlers;

public class PushMessage14 {

    /**
     * type starts at 0 and every other field starts as null; timestamp is a boxed Long, so it can
     * stay null.
     */
    public int type = 0;
    public String id;
    public String title;
    public String message;
    public Long timestamp;
    public String data;
    public String uri;
    public String ackMsg;


    @Override
    public String toString() {
        // Null fields print as 'null' inside quotes, and timestamp is quoted while type is not.
        return "PushMessage14{" +
                "type=" + type +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", data='" + data + '\'' +
                ", uri='" + uri + '\'' +
                ", ackMsg='" + ackMsg + '\'' +
                '}';
    }
}
