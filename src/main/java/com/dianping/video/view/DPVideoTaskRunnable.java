/*
 * One Runnable class does three jobs, chosen by the type code. Type 0 renders a DPVideoBaseView
 * frame, type 1 refreshes the HTTPDNS addresses for the VIP host, and any other value restarts
 * camera autofocus. The target object must match the type, because run casts it without checking.
 */
package com.dianping.video.view;

import android.hardware.Camera;

import com.meituan.android.httpdns.DnsRecord;
import com.meituan.android.httpdns.DnsResolver;
import com.meituan.android.httpdns.HttpDnsConfig;
import com.sankuai.sailor.camera.BaseCameraActivity;
import com.sankuai.sailor.camera.NoOpAutoFocusCallback;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.video.videofilter.render.FrameRenderer;

import java.net.InetAddress;
import java.util.List;

public final class DPVideoTaskRunnable implements Runnable {

  public final Object target;
  /**
   * 0 renders a frame, 1 runs the HTTPDNS refresh, and every other value refocuses the camera.
   */
  public final int type;

  public DPVideoTaskRunnable(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.type) {
      case 0:
        DPVideoBaseView baseView = (DPVideoBaseView) this.target;
        FrameRenderer renderer = baseView.renderer;
        if (renderer != null) {
          renderer.render();
        } else {
          // With no renderer yet, the same task is handed back to runOnRenderThread instead of
          // drawing, so it is tried again there.
          baseView.runOnRenderThread(this);
        }
        break;
      case 1:
        DnsResolver resolver = (DnsResolver) this.target;
        // Any failure in this block is swallowed, so nothing is recorded. If the IPv4 address
        // fails validation, the IPv6 step is skipped too, because the exception leaves the whole
        // block.
        try {
          if (!HttpDnsConfig.getInstance().isEnabled()) return;
          DnsRecord record = resolver.fetchFromServer(
              DnsResolver.vipHost, true, resolver.getTimeout(), null);
          if (record != null) {
            List<String> ipv4 = record.getIpv4();
            if (ipv4 != null && ipv4.size() > 0) {
              // 校验地址，非法时抛出异常
              InetAddress.getByName(ipv4.get(0));
              // fallbackIp and ipv6Checked are written together under resolver.lock, so readers
              // that hold the lock see both updates at once.
              synchronized (resolver.lock) {
                DnsResolver.fallbackIp = ipv4.get(0);
                resolver.ipv6Checked = true;
              }
              if (resolver.callback != null) {
                resolver.callback.putString("httpdns_ipv4", ipv4.get(0));
              }
            }
            List<String> ipv6 = record.getIpv6();
            if (ipv6 != null && ipv6.size() > 0) {
              InetAddress.getByName(ipv6.get(0));
              synchronized (resolver.lock) {
                resolver.ipv6Address = ipv6.get(0);
              }
              if (resolver.callback != null) {
                resolver.callback.putString("httpdns_ipv6", ipv6.get(0));
              }
            }
          }
        } catch (Throwable ignored) {
        }
        break;
      default:
        BaseCameraActivity activity = (BaseCameraActivity) this.target;
        Camera camera = activity.camera;
        if (camera != null) {
          try {
            // Any pending focus is cancelled before a new autofocus starts. Failures are logged
            // and reported, never rethrown.
            camera.cancelAutoFocus();
            activity.camera.autoFocus(
                new NoOpAutoFocusCallback()
            );
          } catch (Throwable e) {
            SailorUtils.logWarnThrowable("focus fail", e);
            ExceptionReporter.reportException(BaseCameraActivity.class, e);
          }
        }
        break;
    }
  }
}
