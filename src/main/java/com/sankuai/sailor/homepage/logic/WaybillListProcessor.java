/*
 * Handles each courier task list from CourierSession. The data first goes to
 * WaybillConfirmManager. A non-empty delivery list publishes its size as the unfinished-task count
 * and starts the daemon. A null or empty list triggers a single location report and publishes
 * zero. Every call then refreshes CourierImManager.
 */
package com.sankuai.sailor.homepage.logic;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.courier.CourierSession;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;
import com.sankuai.sailor.base.manager.WaybillConfirmManager;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.im.CourierImManager;

import java.util.List;

public final class WaybillListProcessor implements CourierSession.CourierCallback {
	@Override
	public final void processWaybillList(CourierTasksData data) {
		WaybillConfirmManager.getInstance().clearIfNoAutoAcceptTasks(data);
		// data must be non-null; it is dereferenced here and also passed in above.
		List<CourierTasksData.DeliveryTaskVO> deliveryTaskList = data.deliveryTaskList;
		if (deliveryTaskList != null && !deliveryTaskList.isEmpty()) {
			// For example, three delivery tasks set the unfinished count to 3.
			CourierManageModel.getInstance().updateUnFinishedTasksCount(data.deliveryTaskList.size());
			SailorUtils.log("WaybillListDataProcessor", "order count > 0, start daemon");
			com.bumptech.glide.AppHelpers.startDaemonFromApplication();
		} else {
			com.bumptech.glide.load.model.p.reportLocationOnce();
			CourierManageModel.getInstance().updateUnFinishedTasksCount(0);
		}
		CourierImManager.getInstance().getClass();
		CourierImManager.refresh();
	}
}
