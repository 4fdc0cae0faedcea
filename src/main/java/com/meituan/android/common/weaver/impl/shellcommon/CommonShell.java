package com.meituan.android.common.weaver.impl.shellcommon;

/**
 * The first-frame monitor's shell for an app without extra page containers: it adds no container
 * specific view finders of its own. WeaverProxy.init keeps it for the monitor.
 */
public class CommonShell {
}
