package app.promo;

//@formatter:off
/**
 * Auto Generated R file
 */
public final class ErrorIds {
	/**
	 * A compile-time constant is inlined into callers, so changing it means rebuilding them.
	 */
	public static final int idpasserror           	= 	0x7f020000;
}
//@formatter:on
