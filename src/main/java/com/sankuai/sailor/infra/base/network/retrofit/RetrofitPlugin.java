/*
 * Empty abstract base; RetrofitManager2 collects its implementations from the router.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

public abstract class RetrofitPlugin {

}
