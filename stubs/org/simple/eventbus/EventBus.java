package org.simple.eventbus;

/**
 * A small replacement for the simple EventBus library, which no registry serves here, with the
 * members that the app calls. The push receiver posts a Bundle on "updata_jpush_message"; no part
 * of the app registers a subscriber, so a post reaches no one.
 */
public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void post(Object event, String tag) {
	}
}
