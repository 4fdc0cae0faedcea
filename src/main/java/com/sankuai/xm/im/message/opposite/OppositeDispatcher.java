/*
 * The single listener installed with the IM client. It fans each received opposite batch, with its
 * last-group flag, out to every controller in the shared registry.
 */
package com.sankuai.xm.im.message.opposite;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;

import java.util.List;

public final class OppositeDispatcher implements IMClient.ReceiveOppositeListener {

    @Override
    public void onReceiveOpposite(List<Message2> list, boolean lastGroup) {
        for (BaseOppositeController controller : BaseOppositeController.instances) {
            controller.onReceiveOppositeInfo(list, lastGroup);
        }
    }
}
