/*
 * Plain holder of push fields with no methods; @Keep keeps code shrinking from removing or
 * renaming it.
 */
package com.sankuai.sailor.infra.middleware.push;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class OceanPushElement {
    String appname;
    String badgenum;
    String channel;
    String content;
    String expired;
    Map extra;
    String groupid;
    String passthrough;
    String pushmsgid;
    String pushtoken;
    String sound;
    String title;
    String url;

}
