package com.sankuai.xm.imui.controller.group.bean;

/**
 * One row of the personal database's "at_me_info" table: a group message (by uuid) that mentions the
 * user, in group gid.
 */
public class AtMeInfo {
    public String uuid;
    public long gid;

    @Override
    public String toString() {
        return "AtMeInfo{uuid=" + uuid + ", gid=" + gid + "}";
    }
}
