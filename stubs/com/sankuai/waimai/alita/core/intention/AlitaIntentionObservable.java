/*
 * Stand-in for the Alita SDK's intention observable (the intention engine is outside this app):
 * the observer type told of an intention's change.
 */
package com.sankuai.waimai.alita.core.intention;

public final class AlitaIntentionObservable {
    public interface AlitaIntentionObserver {
        void onChange(AlitaIntention newIntention, AlitaIntention oldIntention);
    }
}
