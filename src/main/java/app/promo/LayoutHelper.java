/*
 * Applies density-scaled layout to views: margin, padding and any non-negative width or height are
 * multiplied by AppLog.density and truncated to int. The results go into LinearLayout or
 * FrameLayout params that use one margin on all four sides and the given gravity, and padding is
 * set equally on all sides. The text variants first set a pixel text size of s times density, then
 * delegate to the matching layout method.
 */
package app.promo;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("DefaultLocale")
public class LayoutHelper {
    /**
     * Example: s = 14 with a density of 2.0 sets a 28 px text size.
     */
    public static void applyTextLinear(TextView v, int g, float w, float h, float m, float p, float s) {
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, s * AppLog.density);
        applyLinearLayout(v, g, w, h, m, p);
    }
    public static void applyTextFrame(TextView v, int g, float w, float h, float m, float p, float s) {
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, s * AppLog.density);
        applyFrameLayout(v, g, w, h, m, p);
    }
    // Negative sizes are passed through unscaled (MATCH_PARENT / WRAP_CONTENT); a zero size gets weight 1.
    public static void applyLinearLayout(View v, int g, float w, float h, float m, float p) {
        int ni = (int)(m * AppLog.density);
        int pi = (int)(p * AppLog.density);
        int wi = (int)((w >= 0) ? w * AppLog.density : w);
        int hi = (int)((h >= 0) ? h * AppLog.density : h);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wi, hi);
        // The check runs after truncation, so a small width such as 0.4 at density 2.0 becomes 0
        // and also gets weight 1.
        if ((wi == 0) || (hi == 0)) {
            params.weight = 1.0f;
        }
        params.setMargins(ni, ni, ni, ni);
        params.gravity = g;
        v.setLayoutParams(params);
        v.setPadding(pi, pi, pi, pi);
    }
    public static void applyFrameLayout(View v, int g, float w, float h, float m, float p) {
        int ni = (int)(m * AppLog.density);
        int pi = (int)(p * AppLog.density);
        int wi = (int)((w >= 0) ? w * AppLog.density : w);
        int hi = (int)((h >= 0) ? h * AppLog.density : h);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wi, hi);
        params.setMargins(ni, ni, ni, ni);
        params.gravity = g;
        v.setLayoutParams(params);
        v.setPadding(pi, pi, pi, pi);
    }
}
