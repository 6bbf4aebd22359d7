/*
 * Implements c_2 with an a(b_2) method that ignores its argument and does nothing.
 */
package app.promo;

import c.b.b.a.a.x.b_2;
import c.b.b.a.a.x.c_2;

public final class AdmobCloseListener implements c_2{
	@Override
	public void a(b_2 arg0) {
	}
}
