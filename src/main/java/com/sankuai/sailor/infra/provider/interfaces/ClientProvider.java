/*
 * Empty interface; ProviderRegistry stores one, defaulting to RetrofitManager2's instance.
 */
package com.sankuai.sailor.infra.provider.interfaces;

public interface ClientProvider {
}
