package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Part of a small replacement for the simple EventBus library, which no registry serves here.
 * Marks a one-argument method that EventBus.register wires up: it receives the events posted
 * with its tag whose type fits its parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

	/** The tag the method listens on, e.g. "updata_jpush_message". */
	String tag() default "";
}
