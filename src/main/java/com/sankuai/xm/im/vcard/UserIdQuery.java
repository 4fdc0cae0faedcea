package com.sankuai.xm.im.vcard;

import java.util.HashSet;

/** The users whose name cards one request of the card service asks for. */
public final class UserIdQuery {
    public final HashSet<Long> ids = new HashSet<>();

    public UserIdQuery(long... ids) {
        for (long id : ids) {
            this.ids.add(id);
        }
    }

    public HashSet<Long> getIds() {
        return ids;
    }
}
