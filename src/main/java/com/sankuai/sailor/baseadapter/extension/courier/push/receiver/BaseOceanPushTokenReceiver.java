package com.sankuai.sailor.baseadapter.extension.courier.push.receiver;

import com.sankuai.sailor.infra.middleware.push.receiver.PushTokenReceiver;

/**
 * The courier app's push token receiver: the infra receiver hands each token the push service
 * reports to PushTokenDispatcher.
 */
public class BaseOceanPushTokenReceiver extends PushTokenReceiver {
}
