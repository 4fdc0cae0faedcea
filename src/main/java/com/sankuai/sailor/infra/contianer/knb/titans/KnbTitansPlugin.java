/*
 * Marker interface that adds nothing to ITitansPlugin's contract.
 */
package com.sankuai.sailor.infra.contianer.knb.titans;

import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;

public interface KnbTitansPlugin extends ITitansPlugin {
}
