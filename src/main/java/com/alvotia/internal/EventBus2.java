/*
 * Event bus contract for BaseMarker events with typed register, subscribe and post. The helper's
 * post always passes sticky as false.
 */
package com.alvotia.internal;

public interface EventBus2 {
	
	<T extends BaseMarker> void register(Class<T> eventType, EventHandler<T> handler);
	
	<T extends BaseMarker> void post(T event, boolean sticky);
	
	<T extends BaseMarker> void subscribe(Class<T> eventType, EventHandler<T> handler);
	
	final class EventBusHelper {
		public static void post(EventBus2 eventStore, BaseMarker event) {
			eventStore.post(event, false);
		}
	}
}
