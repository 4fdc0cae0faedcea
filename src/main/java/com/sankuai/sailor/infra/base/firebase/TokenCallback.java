/*
 * Receives the token from getToken, whether cached or freshly fetched.
 */
package com.sankuai.sailor.infra.base.firebase;

public interface TokenCallback {
    void onComplete(String str);
}
