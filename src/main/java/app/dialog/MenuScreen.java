/*
 * Builds the menu screen and maps its buttons to page codes passed to activity.changePage. show
 * sets the content view on every display. It shows the unlock controls only in superMode and
 * enables Continue only when a saved game file exists. Continue restores that save and hands
 * control to GameScreen.startStage(-1).
 */
package app.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.promo.AppLog;
import app.promo.LayoutHelper;
import app.promo.ScoreUtil;

import jp.cylelia.triangle.MainActivity;
import jp.cylelia.triangle.MenuView;
import jp.cylelia.triangle.R;

public class MenuScreen implements OnClickListener {
	public MainActivity activity;

	/**
	 * Page code passed to changePage by the exit button.
	 */
	static final int EXIT = 99;

	public int selectedStage;

	public LinearLayout rootLayout;
	public ScrollView scrollView;
	public TextView titleText;
	public Button recordButton;
	public ImageButton exitButton;
	public Button continueButton;
	public ImageButton helpButton;
	public ImageButton unlockButton;
	public MenuView menuView;

	public MenuScreen(MainActivity activty) {
		this.activity = activty;

		// レイアウトの読み込み
		LayoutInflater lif = activty.getLayoutInflater();
		// Inflated without a parent; the LayoutHelper calls below supply the sizes.
		rootLayout = (LinearLayout) lif.inflate(R.layout.menu, null);

		// メインレイアウトの部品を設定
		titleText = rootLayout.findViewById(R.id.title);
		exitButton = rootLayout.findViewById(R.id.exitBtn);
		continueButton = rootLayout.findViewById(R.id.contBtn);
		helpButton = rootLayout.findViewById(R.id.helpBtn);
		recordButton = rootLayout.findViewById(R.id.recordBtn);
		unlockButton = rootLayout.findViewById(R.id.unlockBtn);
		scrollView = rootLayout.findViewById(R.id.scrollview);
		menuView = rootLayout.findViewById(R.id.menuView);

		// 部品を配置
		LayoutHelper.applyTextFrame(titleText, Gravity.CENTER, -2, -2, 2, 0, 8);
		LayoutHelper.applyFrameLayout(exitButton, Gravity.LEFT | Gravity.CENTER_VERTICAL, 12, 12, 0, 0);
		LayoutHelper.applyFrameLayout(helpButton, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 12, 12, 0, 0);
		LayoutHelper.applyTextLinear(recordButton, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 24, 12, 0, 1, 6);
		LayoutHelper.applyTextLinear(continueButton, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 48, 12, 0, 0, 6);
		LayoutHelper.applyLinearLayout(menuView, Gravity.NO_GRAVITY, -1, 120, 0, 0);

		// 部品にリスナーを割り付け
		exitButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		unlockButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
	}

	public void show() {
		AppLog.logDebug("MenuLayout.start()");

		// レイアウト表示
		activity.setContentView(rootLayout);

		if (AppLog.superMode) {
			unlockButton.setEnabled(true);
			unlockButton.setVisibility(View.VISIBLE);
		} else {
			unlockButton.setEnabled(false);
			unlockButton.setVisibility(View.INVISIBLE);
		}
		// The unlock label copies whatever visibility the unlock button was just given.
		rootLayout.findViewById(R.id.unlockLabel).setVisibility(unlockButton.getVisibility());
		// Re-checked on each show, so Continue appears only while a saved game file exists.
		if (MainActivity.hasCurrentFile()) {
			continueButton.setEnabled(true);
			continueButton.setVisibility(View.VISIBLE);
		} else {
			continueButton.setEnabled(false);
			continueButton.setVisibility(View.INVISIBLE);
		}

		// The ad banner is attached to this root each time the menu is shown.
		activity.adBanner.setAdView(rootLayout, -1, 2.0f);
		// 再表示
		menuView.invalidate();
		ScoreUtil.setFullScreen(rootLayout, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exitBtn:
			// 終了
			activity.changePage(EXIT);
			break;
		case R.id.unlockBtn:
			// Sets the clear count of every stage index from 0 to stageCount - 1 to 0.
			for (int i = 0; i < MainActivity.stageCount; i++) {
				MainActivity.clearCounts[i] = 0;
			}
			MainActivity.messageDialog.showWithMessage(R.string.info, "All stages are unlocked");
			break;
		case R.id.helpBtn:
			// Page codes used here are 3 for help, 5 for records and 1 for the menu.
			activity.changePage(3);
			break;
		case R.id.recordBtn:
			activity.changePage(5);
			break;
		case R.id.contBtn:
			// 保存状態を復元できたら再開
			if (MainActivity.restoreCurrent()) {
				MainActivity.gameScreen.startStage(-1);
				activity.pageCode = 2;
			}
			break;
		}

	}

}
