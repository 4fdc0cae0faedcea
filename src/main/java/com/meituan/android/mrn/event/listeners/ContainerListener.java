/*
 * Callback interface for container result, pause and destroy events, each with a
 * ReactContextEvent-based payload and its own handler that forwards to the matching method. All
 * three handlers share the event name "RNContainerListener", so EventEmitter.dispatchHostEvent
 * builds the same keys for each, and each handler's accepts returns true for any argument. Only
 * the result callback receives the event object.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.AbstractEventHandler;
import com.meituan.android.mrn.event.ReactContextEvent;

public interface ContainerListener {
  final class ContainerResultEvent extends ContainerEventBase {
  }

  void onContainerEvent(ContainerResultEvent event);

  final class ContainerPauseEvent extends ContainerEventBase {
  }

  void onContainerPause();

  final class ContainerDestroyEvent extends ContainerEventBase {
  }

  void onContainerDestroy();

  class ContainerEventBase extends ReactContextEvent {
  }

  /**
   * Extends AbstractEventHandler rather than BaseEventListener, so there is no inherited accepts;
   * each handler below supplies its own.
   */
  abstract class ContainerListenerBase<O> extends AbstractEventHandler<ContainerListener, O> {
    @Override
    public final String getEventName() {
      return "RNContainerListener";
    }
  }

  /**
   * The result event carries the view tag that a listener can use to rebuild its own key.
   */
  ContainerListenerBase<ContainerResultEvent> RESULT_HANDLER = new ContainerListenerBase<ContainerResultEvent>() {
    @Override
    public final boolean accepts(Object container) {
      return true;
    }

    @Override
    public final void onEvent(ContainerListener receiver, ContainerResultEvent event) {
      receiver.onContainerEvent(event);
    }
  };

  ContainerListenerBase<ContainerPauseEvent> PAUSE_HANDLER = new ContainerListenerBase<ContainerPauseEvent>() {
    @Override
    public final boolean accepts(Object container) {
      return true;
    }

    @Override
    public final void onEvent(ContainerListener receiver, ContainerPauseEvent event) {
      receiver.onContainerPause();
    }
  };

  ContainerListenerBase<ContainerDestroyEvent> DESTROY_HANDLER = new ContainerListenerBase<ContainerDestroyEvent>() {
    @Override
    public final boolean accepts(Object container) {
      return true;
    }

    @Override
    public final void onEvent(ContainerListener receiver, ContainerDestroyEvent event) {
      receiver.onContainerDestroy();
    }
  };
}
