/*
 * Empty interface serving as the declared type of PushMessage.extra.
 */
package com.sankuai.sailor.infra.middleware.push;

public interface PushExtra2 {

}
