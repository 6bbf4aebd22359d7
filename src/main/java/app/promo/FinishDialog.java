/*
 * Shows a title-less dialog from LayoutResources.finish with two buttons. One opens the app's
 * store page; the other closes the dialog and finishes the activity that created it.
 */
package app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

public class FinishDialog extends Dialog implements android.view.View.OnClickListener{

	public Activity activity=null;
	public LinearLayout finishLayout=null;
	
	public FinishDialog(Activity activity){
		//create dialog
		super(activity);
		this.activity=activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトル非表示
		setContentView(LayoutResources.finish);
		finishLayout= findViewById(ResourceIds.finishLayout);
		//layout params
		getWindow().setLayout((int)(AppLog.screenWidth*0.99f),LayoutParams.WRAP_CONTENT);
		//click listener		
		findViewById(ResourceIds.reviewBtn).setOnClickListener(this);
		findViewById(ResourceIds.okBtn).setOnClickListener(this);
		setCanceledOnTouchOutside(false);
	}
	

	//back key closes dialog
	@Override
	public void onBackPressed() {
		// Back only dismisses the dialog and leaves the activity running, unlike the OK button.
		dismiss();
	}

	@Override
	public void onClick(View arg0) {
		if ( arg0.getId()==ResourceIds.reviewBtn){
			String url="https://play.google.com/store/apps/details?id="+AppLog.packageName;
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		if ( arg0.getId()==ResourceIds.okBtn){
			//Finish 呼び出し元のActivityを終了させる
			dismiss();
			// The dialog is dismissed before finishing so its window does not outlive the
			// activity.
			activity.finish();
		}
	}

	@Override
	public void show() {
		super.show();
		AppLog.logDebug("FinishDialog show() finish");
	}

}
