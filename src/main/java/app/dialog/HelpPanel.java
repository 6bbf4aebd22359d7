/*
 * Builds the help page as an inflated LinearLayout rather than a dialog. An AppWebView is placed
 * into the layout's scroll view, and the exit button returns the activity to page 1 through
 * changePage. The constructor only inflates and wires the views; nothing here adds layout to the
 * screen.
 */
package app.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.promo.AppWebView;

import jp.cylelia.triangle.MainActivity;
import jp.cylelia.triangle.R;

/** ヘルプ：パネル */
public class HelpPanel implements View.OnClickListener {

    /** レイアウト */
    public LinearLayout layout;
    /** スクロール */
    public ScrollView scroll;
    /** 内容 */
    public AppWebView helpContent;

    /** メインアクティビティ */
    public MainActivity activity;

	public HelpPanel(MainActivity act) {
	    activity = act;

	    // リソース取得
	    act.getResources();

	    layout = (LinearLayout)act.getLayoutInflater().inflate(R.layout.help, null);
	    layout.findViewById(R.id.exitBtn).setOnClickListener(this);

        // ヘルプ
        scroll = layout.findViewById(R.id.helpscroll);
        helpContent = new AppWebView(act);
        scroll.addView(helpContent, 0);
        // helpContent gets a reference back to the ScrollView it was just added to.
        helpContent.scrollView = scroll;
	}

    /** クリック処理 */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exitBtn) {
            // 終了
            activity.changePage(1);
        }
    }

}
