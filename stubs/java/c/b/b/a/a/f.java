package c.b.b.a.a;

/** Stand-in for the ad SDK's banner sizes: f standard, h large. */
public class f {
	/**
	 * Both sizes are bare instances with no width or height, unlike the ad SDK's sizes.
	 */
	public static final f f = new f();
	public static final f h = new f();
}
