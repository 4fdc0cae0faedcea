/*
 * Stores h handlers in a HashMap keyed by e.e of the URI; register and lookup both apply e.e, so a
 * lookup hits only when both give the same key.
 */
package com.meituan.msi.provider;

import android.text.TextUtils;

import com.sankuai.waimai.router.core.h;
import com.sankuai.waimai.router.utils.e;
import com.sankuai.xm.login.net.taskqueue.base.Task2;
import com.sankuai.xm.login.plugins.LoginPlugin;

import java.util.HashMap;

public final class RouteTable implements Task2 {

  public final Object routes;

  public RouteTable(Object routes) {
    this.routes = routes;
  }

  public Object lookup(String uri) {
      return ((HashMap) routes).get(e.e(uri));
  }

  public Object register(String uriPattern, h handler) {
    // Rejected input returns null; otherwise put returns the handler replaced under that key, or
    // null.
    if (TextUtils.isEmpty(uriPattern) || handler == null) {
      return null;
    }
    return ((HashMap) routes).put(e.e(uriPattern), handler);
  }

    @Override
    public void execute() {
        ((LoginPlugin) routes).onExecute();
    }

  public RouteTable() {
    routes = new HashMap<>();
  }
}
