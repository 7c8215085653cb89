/*
 * Holds int constants as compile-time literals, which Java inlines into every class that reads
 * them.
 */
package app.res;

public final class AnimRes {
	public AnimRes() {
	}

	public static final int in_from_down = 2130771985;
	public static final int out_to_down = 2130771991;

	public static final int tutorail_rotate = 2130772007;
}
