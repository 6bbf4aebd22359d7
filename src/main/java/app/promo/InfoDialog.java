package app.promo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

/*
 * Dialog with a title, a message and an OK button
 */
public class InfoDialog extends Dialog implements android.view.View.OnClickListener{

	public TextView titleView;
	public TextView messageView;
	
	
	public InfoDialog(Context context){
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトル非表示
		setContentView(LayoutResources.info);
		//layout params
		getWindow().setLayout((int)(AppLog.screenWidth*0.9f),LayoutParams.WRAP_CONTENT);
		//ok to close
		findViewById(ResourceIds.okBtn).setOnClickListener(this);
		titleView = findViewById(ResourceIds.title);
		messageView = findViewById(ResourceIds.message);
		// Touching outside does not close the dialog.
		this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * @param title String resource id
	 * @param message String resource id
	 */
	public void showWithResIds(int title,int message) {
		AppLog.logDebug("start infoDialog.show(i,i)");
	    // setText(int) treats both values as string resource ids, not as numbers to display.
	    titleView.setText(title);
	    messageView.setText(message);
	    super.show();
	}
	
	/**
	 * 
	 * @param title String resource id
	 * @param message message text
	 */
	public void showWithMessage(int title,String message) {
		AppLog.logDebug("start infoDialog.show(i,s)");
	    titleView.setText(title);
	    messageView.setText(message);
	    super.show();
	}

	
	/**
	 * Empty override: back does nothing, so OK is the only way to close.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		if ( ResourceIds.okBtn == v.getId()) dismiss();
	}

}
