/*
 * Handles Continue on the permission disclosure dialog. It records the click, requests Camera and
 * Storage, and passes itself to CameraPermissionCallback, which routes using this listener's
 * context, path and params.
 */
package com.sankuai.sailor.inspection.mach.module;

import android.content.Context;
import android.view.View;

import com.sankuai.sailor.baseadapter.extension.courier.utils.PermissionUtils;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.machpro.base.MachMap;

import java.util.ArrayList;

final class PermissionClickListener implements View.OnClickListener {
  final Context context;
  final String path;
  final MachMap params;
  final InspectionModule module;
  public PermissionClickListener(InspectionModule module, Context context, String path, MachMap params) {
      this.module = module;
      this.context = context;
      this.path = path;
      this.params = params;
  }

  @Override
  public final void onClick(View v) {
      AopHelper.trackClick(v);
      ArrayList permissions = new ArrayList<>();
      permissions.add("Camera");
      permissions.add("Storage");
      // Permissions are requested on the module's current Mach context, while the later route uses
      // the context captured when the dialog was built.
      PermissionUtils.requestPermissions(module.getMachContext().getContext(), permissions, new CameraPermissionCallback(this));
  }
}
