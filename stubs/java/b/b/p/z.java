package b.b.p;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the support library's text view (obfuscated b.b.p.z): a plain TextView. */
public class z extends TextView {
	public z(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
