package com.sankuai.xm.imextra.service.chatpresent;

/**
 * One special tag (its id) on what carries it (a session).
 */
public class SpecialTag<T> {
    public String tagId;
    public T target;
}
