/*
 * Exposes three layout resource ids from the app's R class as constants.
 */
package app.promo;

import jp.cylelia.triangle.R;

public final class LayoutResources {
    public static final int finish = R.layout.finish;
    public static final int info = R.layout.info;
    public static final int myspinner = R.layout.myspinner;
}
