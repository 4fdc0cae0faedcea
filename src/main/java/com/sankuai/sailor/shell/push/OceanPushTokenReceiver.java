/*
 * Reuses the base push token receiver unchanged, adding no behaviour of its own.
 */
package com.sankuai.sailor.shell.push;

import com.sankuai.sailor.baseadapter.extension.courier.push.receiver.BaseOceanPushTokenReceiver;

public class OceanPushTokenReceiver extends BaseOceanPushTokenReceiver {
}
