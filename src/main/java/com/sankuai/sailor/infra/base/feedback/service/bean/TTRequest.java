package com.sankuai.sailor.infra.base.feedback.service.bean;

import java.util.List;

/**
 * A feedback ticket as the back end takes it (sent as JSON).
 */
public class TTRequest {
    public final int itemId;
    public final String name;
    public final String desc;
    public final String type;
    public final String sla;
    public final String reporter;
    public final List<String> cc;

    public TTRequest(int itemId, String name, String desc, String type, String sla, String reporter,
                     List<String> cc) {
        this.itemId = itemId;
        this.name = name;
        this.desc = desc;
        this.type = type;
        this.sla = sla;
        this.reporter = reporter;
        this.cc = cc;
    }
}
