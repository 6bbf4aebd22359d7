/*
 * Builds the puzzle play screen from the main layout, sizes its widgets through LayoutHelper, and
 * handles every button tap and the clear-dialog and file-dialog dismissals itself. startStage
 * either loads a numbered stage board into mainView and calls startPuzzle, or resumes the board
 * already held by mainView. startPuzzle renders the goal thumbnail and resets the board to its
 * start cells in play mode 3. setMode and the toolbar buttons move the board among modes 1, 2 and
 * 3 by writing mainView.board.mode and its startSet/goalSet flags, so the goal image is refreshed
 * whenever goalSet changes. run works on a thread named "score" and reads the shared steps,
 * stageIndex and score fields.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.promo.AppLog;
import app.promo.LayoutHelper;
import app.promo.MySpinner;
import app.promo.ScoreUtil;

import jp.cylelia.triangle.MainActivity;
import jp.cylelia.triangle.MainView;
import jp.cylelia.triangle.R;

@SuppressLint("DefaultLocale")
public class GameScreen implements OnClickListener, OnDismissListener, Runnable {
	/**
	 * Used to swap the content view, change pages, attach the ad banner and as the context for the
	 * keyed calls in startStage and run.
	 */
	public MainActivity activity;

	public LinearLayout rootLayout;
	public LinearLayout mainLayout;
	public LinearLayout devFrame;
	public Button menuButton;
	public Button starButton;
	public TextView nameText;
	public Button playButton;
	public Button fileButton;
	public Button createButton;
	public Button startEditButton;
	public ImageButton swapButton;
	public ImageButton changeRotButton;
	public ImageButton toStartButton;
	public TextView descText;
	public TextView countText;
	public MainView mainView;
	public ImageView goalImage;
	public TextView goalText;

	/**
	 * The last rendered goal bitmap, which the goal dialog shows when the thumbnail is tapped. It
	 * is only replaced when a goal is set, so it can still hold an earlier stage's goal while the
	 * question placeholder is shown.
	 */
	public Bitmap currentImage;
	/**
	 * Reset to 0 by startStage and the to-start button. The menu button treats 0 or less as an
	 * untouched puzzle and deletes the save instead of writing one.
	 */
	public int steps;
	/**
	 * Zero-based stage number, used for retry, next stage and score submission; the create button
	 * sets it to -1.
	 */
	public int stageIndex;
	/**
	 * Filled from the stored value when a saved game is resumed and read by run on the score
	 * thread.
	 */
	public int score;

	@SuppressLint("InflateParams")
	public GameScreen(MainActivity activty) {
		this.activity = activty;
		// レイアウトの読み込み(メイン)
		LayoutInflater lif = activty.getLayoutInflater();
		// Inflated without a parent, so each widget's size comes from the LayoutHelper calls
		// below.
		rootLayout = (LinearLayout) lif.inflate(R.layout.main, null);

		// Registering here sends the clear dialog's choice to onDismiss.
		MainActivity.clearDialog.setOnDismissListener(this);

		// メインレイアウトの部品を設定
		devFrame = rootLayout.findViewById(R.id.developperFrame);
		menuButton = rootLayout.findViewById(R.id.menuBtn);
		nameText = rootLayout.findViewById(R.id.nametext);
		starButton = rootLayout.findViewById(R.id.starBtn);
		fileButton = rootLayout.findViewById(R.id.fileBtn);
		playButton = rootLayout.findViewById(R.id.playBtn);
		mainLayout = rootLayout.findViewById(R.id.layout1);
		createButton = rootLayout.findViewById(R.id.createBtn);
		startEditButton = rootLayout.findViewById(R.id.startEditBtn);
		swapButton = rootLayout.findViewById(R.id.swapBtn);
		fileButton = rootLayout.findViewById(R.id.fileBtn);
		changeRotButton = rootLayout.findViewById(R.id.chgrot);
		toStartButton = rootLayout.findViewById(R.id.tostart);
		mainView = rootLayout.findViewById(R.id.mainview);
		goalText = rootLayout.findViewById(R.id.goaltext);
		goalImage = rootLayout.findViewById(R.id.goalimage);
		countText = rootLayout.findViewById(R.id.countText);
		descText = rootLayout.findViewById(R.id.desc);

		// 部品を配置
		LayoutHelper.applyTextFrame(menuButton, Gravity.CENTER_VERTICAL, 32, 12, 1, 0, 6);
		LayoutHelper.applyTextFrame(starButton, Gravity.END | Gravity.CENTER_VERTICAL, 16, 12, 1, 0, 6);
		LayoutHelper.applyTextFrame(nameText, Gravity.CENTER, -1, 12, 0, 0, 6);
		LayoutHelper.applyLinearLayout(mainLayout, Gravity.TOP, -1, 12, 0, 0);
		// The star button still gets a click listener while hidden; onClick only re-applies full
		// screen for it outside superMode.
		if (AppLog.superMode == false) {
			starButton.setVisibility(View.INVISIBLE);
		}
		LayoutHelper.applyTextLinear(createButton, Gravity.CENTER_VERTICAL, 18, 12, 0, 0, 6);
		LayoutHelper.applyTextLinear(startEditButton, Gravity.CENTER_VERTICAL, 18, 12, 0, 0, 6);
		LayoutHelper.applyTextLinear(playButton, Gravity.CENTER_VERTICAL, 18, 12, 0, 0, 6);
		LayoutHelper.applyTextLinear(fileButton, Gravity.CENTER_VERTICAL, 12, 12, 0, 0, 6);
		LayoutHelper.applyLinearLayout(swapButton, Gravity.CENTER_VERTICAL, 8, 8, 2, 0);
		LayoutHelper.applyLinearLayout(descText, Gravity.NO_GRAVITY, 90, 24, 0, 0);
		LayoutHelper.applyTextLinear(countText, Gravity.CENTER_VERTICAL, ViewGroup.LayoutParams.WRAP_CONTENT, 10, 1, 0, 6);
		LayoutHelper.applyLinearLayout(changeRotButton, Gravity.CENTER_VERTICAL, 10, 10, 1, 0);
		LayoutHelper.applyLinearLayout(toStartButton, Gravity.CENTER_VERTICAL, 10, 10, 1, 0);
		LayoutHelper.applyLinearLayout(goalImage, Gravity.CENTER, 30, 30, 0, 0);
		LayoutHelper.applyTextLinear(goalText, Gravity.CENTER_HORIZONTAL, 30, 6, 0, 0, 5);

		menuButton.setOnClickListener(this);
		createButton.setOnClickListener(this);
		startEditButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		swapButton.setOnClickListener(this);
		goalImage.setOnClickListener(this);
		fileButton.setOnClickListener(this);
		changeRotButton.setOnClickListener(this);
		toStartButton.setOnClickListener(this);
		starButton.setOnClickListener(this);

		// File-dialog dismissals also arrive in onDismiss.
		MainActivity.fileDialog.setOnDismissListener(this);

		// These MySpinner values are static, so they apply to every spinner built after this
		// constructor runs.
		MySpinner.paddingRatio = 3.0f;
		MySpinner.marginRatio = 0.5f;
		MySpinner.itemTextSize = 6;
		MySpinner.titleTextSize = 6;
	}

	// ステップ数の更新
	public void updateSteps() {
		// For example, steps = 12 shows "Steps:12 ".
		String s = String.format("Steps:%d ", steps);
		countText.setText(s);
	}

	// ゴール画像の更新
	public void refreshGoalImage() {
		// Without a goal the placeholder is shown and currentImage is left as it was.
		if (mainView.board.goalSet) {
			currentImage = mainView.board.renderBitmap();
			goalImage.setImageBitmap(currentImage);
		} else {
			goalImage.setImageResource(R.drawable.question);
		}
	}

	// ゲームの初期表示
	public void startPuzzle() {
		ScoreUtil.setFullScreen(rootLayout, true);
		// The goal cells are copied into the live cells, drawn and captured as the thumbnail, and
		// only then does restoreStart put the start cells back. The board shows the start while
		// the thumbnail shows the goal.
		if (mainView.board.goalSet) {
			mainView.board.copyCells(mainView.board.goalCells, mainView.board.cells);
			mainView.board.draw();
			currentImage = mainView.board.renderBitmap();
			goalImage.setImageBitmap(currentImage);
		} else {
			goalImage.setImageResource(R.drawable.question);
		}
		mainView.board.restoreStart();
		// Mode 3 is play: the rotation toggle works only in this mode, and the to-start button
		// only in this mode or mode 4.
		mainView.board.mode = 3;
		mainView.board.fitToView();
		mainView.updateLayout();
		// Each freshly started stage rotates left with the matching icon; a resumed game uses
		// right instead.
		mainView.board.rotateLeft = true;
		changeRotButton.setImageResource(R.drawable.rotl);
		updateSteps();
		devFrame.setVisibility(View.INVISIBLE);
		mainView.board.draw();
		mainView.invalidate();
	}

	/**
	 * Maps argument 0 to board mode 2, 1 to mode 1 and 2 to mode 3; any other value changes
	 * nothing.
	 */
	public void setMode(int mode) {
		switch (mode) {
		case 0:
			// ボードモード
			mainView.board.mode = 2;
			// Clearing both flags makes the next play start save new start cells and show the
			// question thumbnail.
			mainView.board.startSet = false;
			mainView.board.goalSet = false;
			goalImage.setImageResource(R.drawable.question);

			if (AppLog.superMode) {
				MainActivity.messageDialog.showWithMessage(R.string.info,
						String.format("ボードモードになりました。★ボタンで再作成します。", mainView.board.colorCount));
			}
			break;
		case 1:
			// EDIT Mode
			mainView.board.mode = 1;
			mainView.board.startSet = false;
			mainView.board.goalSet = false;
			mainView.board.fitToView();
			mainView.updateLayout();
			goalImage.setImageResource(R.drawable.question);
			break;
		case 2:
			// PLAY Mode
			if (mainView.board.mode != 3) {
				mainView.board.mode = 3;
				mainView.board.saveStart();
				MainActivity.messageDialog.showWithResIds(R.string.info, R.string.cp2start);
				mainView.board.goalSet = false;
				goalImage.setImageResource(R.drawable.question);
			}
			if (mainView.board.goalSet) {
				refreshGoalImage();
			}
		}
	}

	// ステージの開始
	// I:no(負=保存状態から再開/0～=ステージ)
	public void startStage(int no) {
		AppLog.logDebug("mainView.start no=" + no);

		// A number of 0 or more loads that stage. A negative number resumes the board left in
		// mainView, which MenuScreen prepares with restoreCurrent before calling startStage(-1).
		if (no >= 0) {
			stageIndex = no;

			// The screen is shown before the file is loaded, so a load failure leaves this screen
			// up with the error dialog over it.
			activity.setContentView(rootLayout);

			mainView.startGame();

			// ステージ開始
			mainView.board = TriangleBoard.createFromFile(AppLog.baseDir + "/" + MainActivity.stageFiles[no]);
			if (mainView.board == null) {
				AppLog.logDebug("boad==null");
				MainActivity.messageDialog.showWithMessage(R.string.error, "Cannot play stage:" + (no + 1));
				return;
			}
			// Shown one-based: stage index 0 displays "No.1".
			nameText.setText(String.format("No.%d", no + 1));

			descText.setText(MainActivity.stageTitles[no]);
			steps = 0;
			startPuzzle();
		} else {
			// 保存状態から再開
			String key = "step" + no;
			score = b.b.k.h.i.s0(key, activity);
			mainView.board.fitToView();
			mainView.updateLayout();
			// The resumed board keeps its cells and mode and is only refitted and redrawn, with
			// right rotation.
			mainView.board.rotateLeft = false;
			changeRotButton.setImageResource(R.drawable.rotr);
			mainView.board.draw();
			mainView.invalidate();
		}
		// Reached by both the stage and the resume paths, but not after a failed stage load.
		activity.adBanner.setAdView(rootLayout, -1, 2.0f);
	}

	// 他のレイアウトから表示に戻った時の処理
	@Override
	public void onDismiss(DialogInterface arg0) {
		// Choice 1 returns to the menu, 3 goes to the next stage and 2 retries; any other choice
		// does nothing.
		if (arg0 == MainActivity.clearDialog) {
			switch (MainActivity.clearDialog.choice) {
			case 1:
				// メニューに戻る
				activity.changePage(1);
				break;
			case 3:
				// 次のパズル
				AppLog.logDebug("selectNo=" + stageIndex);
				// On the last stage there is no next one, so it is replayed with a notice. For
				// example, with stageCount 30 and stageIndex 29, stage 29 restarts.
				if (stageIndex >= MainActivity.stageCount - 1) {
					startStage(stageIndex);
					MainActivity.messageDialog.showWithResIds(R.string.info, R.string.noNext);
				} else {
					// 次のステージ開始
					startStage(stageIndex + 1);
				}
				break;
			case 2:
				// やり直す
				startStage(stageIndex);
				break;
			}
			if (arg0 == MainActivity.fileDialog) {
				mainView.startGame();
			}
		}
	}

	@Override
	public void onClick(View v) {
		AppLog.logDebug("onClick:" + v.toString());
		switch (v.getId()) {
		case R.id.menuBtn:
			// With no moves made, the save is deleted so the next visit starts fresh. A failed
			// save is reported, but the page still changes to the menu.
			if (steps <= 0) {
				// 初期状態だったらセーブ解除(次回最初から)
				MainActivity.deleteCurrent();
			} else {
				// 途中からならセーブ
				try {
					MainActivity.saveCurrent();
					MainActivity.messageDialog.showWithResIds(R.string.info, R.string.savecurrent);
				} catch (Exception e) {
					MainActivity.messageDialog.showWithMessage(R.string.error, "Error:" + e.toString());
				}
			}
			activity.changePage(1);
			break;
		case R.id.swapBtn:
			// With no goal yet, the current cells become the goal before the swap.
			if (mainView.board.goalSet == false) {
				// 未設定の場合初期状態をゴールにして交換
				mainView.board.saveGoal();
			}

			/**
			 * ゴール→カレント カレント→スタート スタート→ゴール
			 */
			mainView.board.copyCells(mainView.board.goalCells, mainView.board.cells);
			mainView.board.copyCells(mainView.board.startCells, mainView.board.goalCells);
			mainView.board.copyCells(mainView.board.cells, mainView.board.startCells);

			// The new goal is copied into the cells and captured as the thumbnail, then
			// restoreStart shows the new start on the board.
			mainView.board.goalSet = true;
			mainView.board.copyCells(mainView.board.goalCells, mainView.board.cells);
			mainView.board.draw();
			currentImage = mainView.board.renderBitmap();
			goalImage.setImageBitmap(currentImage);
			mainView.board.restoreStart();
			mainView.board.draw();

			MainActivity.messageDialog.showWithResIds(R.string.info, R.string.swap);
			ScoreUtil.setFullScreen(rootLayout, true);
			break;
		// setMode(2) may keep an existing goal, but goalSet is cleared and the start saved again
		// right after, so the thumbnail always becomes the placeholder.
		case R.id.playBtn:
			setMode(2);
			mainView.board.goalSet = false;
			mainView.board.saveStart();
			refreshGoalImage();
			descText.setText("");
			nameText.setText("");
			break;
		case R.id.fileBtn:
			descText.setText("");
			nameText.setText("");
			// Shows the file dialog for the current board; its dismissal is routed to onDismiss.
			MainActivity.fileDialog.showBoardInfo(mainView.board);
			ScoreUtil.setFullScreen(rootLayout, true);
			break;
		case R.id.createBtn:
			// タイトル選択画面に入る
			MainActivity.newBoardDialog.show();
			// -1 marks a user-created board rather than a numbered stage.
			stageIndex = -1;
			break;
		case R.id.startEditBtn:
			// Selectable points are set before the color editor opens on the board, and only then
			// does the board switch to edit mode.
			mainView.board.setSelectablePoints();
			MainActivity.colorEditDialog.open(mainView.board);
			setMode(1);
			ScoreUtil.setFullScreen(rootLayout, true);
			break;
		case R.id.exitBtn:
			// メニューに戻る
			activity.changePage(1);
			break;
		case R.id.chgrot:
			// 回転方向の切り替え
			if (mainView.board.mode == 3) {
				mainView.board.rotateLeft = !mainView.board.rotateLeft;
				changeRotButton.setImageResource(mainView.board.rotateLeft ? R.drawable.rotl : R.drawable.rotr);
			}
			break;
		case R.id.goalimage:
			MainActivity.goalDialog.showImage(currentImage);
			break;
		case R.id.tostart:
			// スタートパズルに戻す
			if (mainView.board.mode != 3
					&& mainView.board.mode != 4) {
				break;
			}
			mainView.board.restoreStart();
			mainView.board.selectedX = mainView.board.selectedY = -1;
			mainView.board.mode = 3;
			mainView.board.draw();
			steps = 0;
			updateSteps();
			MainActivity.deleteCurrent();
			mainView.invalidate();
			break;
		case R.id.starBtn:
			// セレクタ表示
			if (AppLog.superMode == false) {
				ScoreUtil.setFullScreen(rootLayout, true);
				break;
			}
			// The developer frame starts hidden in startPuzzle, and each tap flips its visibility.
			if (devFrame.getVisibility() == View.INVISIBLE) {
				devFrame.setVisibility(View.VISIBLE);
				ScoreUtil.setFullScreen(rootLayout, true);
			} else {
				devFrame.setVisibility(View.INVISIBLE);
				ScoreUtil.setFullScreen(rootLayout, true);
			}

			break;
		}
	}

	@Override
	public void run() {

		// Only a thread named "score" does any work; any other name only logs.
		String threadName = Thread.currentThread().getName();
		AppLog.logDebug("run start name=" + threadName);

		int stage, stageScore;

		// score and stageIndex are copied first, so the flag key and the submitted pair use the
		// same stage even if the fields change meanwhile. M0 is called with true before the submit
		// and with false only after submitScore returns true.
		if (threadName.equals("score")) {
			stageScore = score;
			stage = stageIndex;
			b.b.k.h.i.M0("remainScore" + stage, true, activity);

			if (!ScoreUtil.submitScore(stage, stageScore)) {
				AppLog.logDebug("send score NG");
			} else {
				AppLog.logDebug("send score OK");
				b.b.k.h.i.M0("remainScore" + stage, false, activity);
			}
		}
	}
}
