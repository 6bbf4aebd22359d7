package app.promo;

import android.app.Activity;

/*
 * Promotion banner of the activity
 */
public class PromoBanner {
	public Activity activity;

	public PromoBanner(Activity activity0) {
		activity = activity0;
	}
}
