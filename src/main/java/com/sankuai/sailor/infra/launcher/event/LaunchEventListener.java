package com.sankuai.sailor.infra.launcher.event;

/**
 * Work that waits for a launch step, such as Logan or Raptor being ready.
 */
public interface LaunchEventListener {
    void onEvent();
}
