/*
 * Abstract factory that produces page adapters and checks whether a request string matches.
 */
package com.sankuai.waimai.daltavo.container;

public abstract class MPPageAdapterCreator {
    public abstract MPPageAdapter create();

    public abstract boolean canHandleRequest(String request);
}
