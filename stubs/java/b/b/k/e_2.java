package b.b.k;

import android.app.Activity;

/** Stand-in for the support library's activity (obfuscated b.b.k.e): a plain Activity. */
public class e_2 extends Activity {
}
