/*
 * Sends integer-coded events with optional arguments to registered EventSink listeners through one
 * eagerly created shared instance. Every access to the listener list is guarded by the same lock.
 */
package com.zalvidex.fun;

import com.zalvidex.fun.interfaces.EventSink;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
	private static EventDispatcher instance = new EventDispatcher();
	private List<EventSink> listeners = new ArrayList<EventSink>();
	private byte[] lock = new byte[1];

	public static EventDispatcher getInstance() {
		return instance;
	}

	public void addListener(EventSink listener) {
		synchronized (lock) {
			listeners.add(listener);
		}
	}

	public void removeListener(EventSink listener) {
		synchronized (lock) {
			listeners.remove(listener);
		}
	}

	public void dispatchEvent(int event, Object... args) {
		synchronized (lock) {
			// Listeners run on the caller's thread while the lock is held. Looping over a copy
			// lets a listener add or remove listeners without disturbing this loop.
			List<EventSink> snapshot = new ArrayList<EventSink>(listeners);
			for (int i = 0; i < snapshot.size(); i++) {
				EventSink sink = snapshot.get(i);
				// instanceof is false for null, so null entries are skipped.
				if (sink instanceof EventSink) {
					sink.onEvent(event, args);
				}
			}
		}
	}
}
