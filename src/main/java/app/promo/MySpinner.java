/*
 * A dialog that lists SpinnerItem text views under a title and tracks one selected item. Clicking
 * an item passes that item's index field to selectItem. selectItem recolors the old and new items,
 * stores selectedIndex and copies the item's text into selectedText, and then the dialog closes.
 * Each item's index must therefore equal its position in items.
 */
package app.promo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MySpinner extends Dialog implements android.view.View.OnClickListener{

	/**
	 * These are shared by every spinner: items start black on white, and a deselected item returns
	 * to white.
	 */
	public static int whiteColor=0xFFFFFFFF,blackColor=0xFF000000;
	
	public static float titleTextSize=8.0f,itemTextSize=6.0f;
    public static float marginRatio=0.5f,paddingRatio=2.0f;
    

	
    /*
     * my spinner item 
     */
	public class SpinnerItem extends TextView implements View.OnClickListener{
		
		public boolean selected;
		public int index;

		
		/*
		 * @param context 
		 */
		public SpinnerItem(Context context) {
			super(context,null);

			//spinner color, font size and listener
			setTextColor(blackColor);
			setBackgroundColor(whiteColor);
			setOnClickListener(this);
			// The size is given in raw pixels scaled by density; for example, 6.0 at density 2.0
			// gives 12 px.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize*AppLog.density);
			
			//set spinner layout
			LayoutHelper.applyLinearLayout(this,Gravity.CENTER,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,marginRatio,paddingRatio);
			AppLog.logDebug("Create spinner item");
		}

		@Override
		//click listener
		public void onClick(View v) {
			AppLog.logDebug("onClick spinner item no="+index);
			//callback
			MySpinner.this.selectItem(index);
			// This resolves to the enclosing MySpinner's dismiss, since a TextView has none, so
			// the whole dialog closes after the selection.
			dismiss();
		}	
	};
		
	public Context context;
	public ArrayList<SpinnerItem> items;
	public LinearLayout itemLayout,spinnerLayout;
	public TextView selectedText,titleView;
	public int selectedIndex;
	
	/**
	 * Spinner
	 * @param context
	 * @param title
	 */
	public MySpinner(Context context,String title)
	{
		super(context);
		AppLog.logDebug("Myspinner constructor..");
		this.context=context;
		requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトル非表示
		setContentView(LayoutResources.myspinner);

		getWindow().setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

		itemLayout= findViewById(ResourceIds.scrollLayout);
		
		//Spinner header
		spinnerLayout= findViewById(ResourceIds.spinner);
		spinnerLayout.setBackgroundColor(Color.BLACK);

		titleView= findViewById(ResourceIds.title);
		titleView.setText(title);
		titleView.setTextColor(Color.RED);
		titleView.setOnClickListener(this);
		titleView.setBackgroundColor(Color.YELLOW);
		LayoutHelper.applyTextLinear(titleView,Gravity.CENTER,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,marginRatio,paddingRatio,titleTextSize);
		items=new ArrayList<SpinnerItem>();
		// -1 means nothing is selected yet, so selectItem skips resetting a previous item.
		selectedIndex=-1;
	}

	/**
	 * Select index it 
	 * @param index
	 * (called from item onClick) 
	 */
	public void selectItem(int index) {
		
		AppLog.logDebug("chnageSelect:"+index);
		// Out-of-range indexes are only logged, and the current selection and colors stay
		// unchanged.
		if ( (index>=0) && (index<items.size())){
			
			//change selected item color
			if (selectedIndex>=0){
				items.get(selectedIndex).setBackgroundColor(whiteColor);
				items.get(selectedIndex).selected=false;
			}
			items.get(index).setBackgroundColor(0xFFFFCCCC);
			items.get(index).selected=true;
			//call selected method of host
			selectedIndex=index;
			selectedText.setText(getSelectedText());
			
		}else{
			//must not reach
			AppLog.logDebug("Spinner selection Out of range");

		}
	
	}

	public String getSelectedText() {
		// Needs a selection: while selectedIndex is still -1, items.get throws
		// IndexOutOfBoundsException.
		return items.get(selectedIndex).getText().toString();
	}	


	@Override
	public void onClick(View arg0) {
		// The title registers this listener, but a click on it only logs.
		AppLog.logDebug("onClick MySpinner");

	}

}
