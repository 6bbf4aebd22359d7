/*
 * A two-button dialog using the select2 layout, sized to 90% of AppLog.screenWidth, with title,
 * message and both buttons exposed for callers to fill. The constructor registers no click
 * listener, and onClick only dismisses the dialog when it is registered on a view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.promo.AppLog;

import jp.cylelia.triangle.R;

public class SelectDialog extends Dialog implements OnClickListener {

	public TextView titleText;
	public TextView messageText;
	public Button firstButton;
	public Button secondButton;

	public SelectDialog(Context context) {
		super(context);

		// レイアウトの読み込み
		this.setContentView(R.layout.select2);

		// The width follows the stored screen width, for example 1080 gives 972 pixels; the height
		// wraps the content.
		this.getWindow().setLayout((int) (AppLog.screenWidth * 0.9f), WindowManager.LayoutParams.WRAP_CONTENT);

		titleText = findViewById(R.id.title);
		messageText = findViewById(R.id.message);
		firstButton = findViewById(R.id.button1);
		secondButton = findViewById(R.id.button2);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {

		v.getId();

		// The dialog closes whichever view was clicked.
		dismiss();
	}

}
