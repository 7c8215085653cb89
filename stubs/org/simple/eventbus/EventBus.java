package org.simple.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small replacement for the simple EventBus library, which no registry serves here. The app
 * posts an event with a tag (the push receiver posts a Bundle on "updata_jpush_message");
 * register wires up an object's @Subscriber methods, and post calls, on the posting thread, each
 * registered method whose tag equals the post's tag and whose parameter type accepts the event.
 */
public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	/** Each registered object, in order of registration, with its subscriber methods. */
	private final Map<Object, List<Method>> subscribers = new LinkedHashMap<Object, List<Method>>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	/**
	 * Wires up the @Subscriber methods of the object's class and its superclasses. Each must take
	 * exactly one argument, of a reference type. Registering an object twice changes nothing.
	 */
	public void register(Object subscriber) {
		List<Method> methods = new ArrayList<Method>();
		for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getAnnotation(Subscriber.class) == null) {
					continue;
				}
				if (m.getParameterTypes().length != 1 || m.getParameterTypes()[0].isPrimitive()) {
					throw new IllegalArgumentException("@Subscriber method " + m
							+ " must take exactly one argument, of a reference type");
				}
				m.setAccessible(true);
				methods.add(m);
			}
		}
		synchronized (subscribers) {
			if (!subscribers.containsKey(subscriber)) {
				subscribers.put(subscriber, methods);
			}
		}
	}

	public void unregister(Object subscriber) {
		synchronized (subscribers) {
			subscribers.remove(subscriber);
		}
	}

	/**
	 * Calls, on this thread, every registered method listening on this tag whose parameter type
	 * accepts the event. An exception thrown by a subscriber reaches the poster.
	 */
	public void post(Object event, String tag) {
		List<Object> targets = new ArrayList<Object>();
		List<Method> calls = new ArrayList<Method>();
		synchronized (subscribers) {
			for (Map.Entry<Object, List<Method>> e : subscribers.entrySet()) {
				for (Method m : e.getValue()) {
					if (m.getAnnotation(Subscriber.class).tag().equals(tag)
							&& m.getParameterTypes()[0].isInstance(event)) {
						targets.add(e.getKey());
						calls.add(m);
					}
				}
			}
		}
		for (int i = 0; i < calls.size(); i++) {
			try {
				calls.get(i).invoke(targets.get(i), event);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			}
		}
	}
}
