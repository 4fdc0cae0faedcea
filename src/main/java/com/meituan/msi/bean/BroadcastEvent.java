package com.meituan.msi.bean;

/**
 * An event an API broadcasts to the container beside its message.
 */
public class BroadcastEvent {
}
