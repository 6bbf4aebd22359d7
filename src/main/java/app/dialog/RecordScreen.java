/*
 * Shows per-stage records read from record.txt under baseDir in columns for stage number, steps,
 * score and clear count. The reload button starts a thread named "download" that fetches the file
 * from dataUrl and pads the wait to at least about one second. It then posts a message to the
 * static handler, whose handleMessage calls showRecords on the last constructed instance.
 * downloadError is written by that thread and read by showRecords.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.promo.AppLog;
import app.promo.FileUtils;
import app.promo.LayoutHelper;
import app.promo.ScoreUtil;

import jp.cylelia.triangle.MainActivity;
import jp.cylelia.triangle.R;

public class RecordScreen implements OnClickListener, Runnable {
	/**
	 * The static handler cannot reach an instance field, so it goes through this reference to the
	 * last screen constructed.
	 */
	public static RecordScreen instance;

	/**
	 * One stage's row; any value of 0 or less is displayed as "--".
	 */
	public class RecordEntry {
		public int steps;
		public int score;
		/**
		 * Copied from MainActivity.clearCounts for the stage when the record file is parsed.
		 */
		public int unlockState;
	}

	public MainActivity activity;
	public LinearLayout rootLayout;
	public TextView titleText;
	public TextView noText;
	public TextView winText;
	public TextView numText;
	public TextView percentText;

	public Button menuButton;
	public ImageButton reloadButton;
	public String recordFilePath;
	public String recordText;
	public RecordEntry records[];
	/**
	 * Set by the download thread before the handler message is sent, so showRecords sees the
	 * latest result.
	 */
	public boolean downloadError;

	public RecordScreen(MainActivity activty) {
		this.activity = activty;

		// レイアウトの読み込み
		LayoutInflater lif = activty.getLayoutInflater();
		rootLayout = (LinearLayout) lif.inflate(R.layout.record, null);

		// メインレイアウトの部品を設定
		menuButton = rootLayout.findViewById(R.id.menuBtn);
		reloadButton = rootLayout.findViewById(R.id.reloadBtn);

		titleText = rootLayout.findViewById(R.id.title);

		// 部品を配置
		LayoutHelper.applyTextFrame(menuButton, Gravity.CENTER_VERTICAL, -2, -2, 0, 1, 6);
		LayoutHelper.applyTextFrame(titleText, Gravity.CENTER, -2, -2, 0, 1, 7);
		LayoutHelper.applyFrameLayout(reloadButton, Gravity.RIGHT, 10, 10, 2, 0);

		// リスナーを登録
		menuButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);

		noText = rootLayout.findViewById(R.id.noText);
		winText = rootLayout.findViewById(R.id.wrText);
		numText = rootLayout.findViewById(R.id.numText);
		percentText = rootLayout.findViewById(R.id.perText);

		// For example, a baseDir of "/data/x" gives "/data/x/record.txt"; the download writes here
		// and showRecords reads it back.
		recordFilePath = String.format("%s/record.txt", AppLog.baseDir);
		instance = this;
	}

	public void showRecords() {
		// ダウンロード中のメッセージを閉じる
		MainActivity.messageDialog.dismiss();
		ScoreUtil.setFullScreen(rootLayout, true);
		activity.adBanner.setAdView(rootLayout, -1, 2.0f);

		// The error is shown, but the file still on disk is read, so older records can still
		// appear.
		if (downloadError) {
			MainActivity.messageDialog.showWithMessage(R.string.error, "Downn load error");
		}

		try {
			// A missing or unreadable file shows the no-record error and leaves the columns as
			// they were.
			recordText = FileUtils.readFile(recordFilePath);
		} catch (Exception e) {
			// 記録がない場合
			MainActivity.messageDialog.showWithResIds(R.string.error, R.string.norecord);
			return;
		}

		String lines[] = recordText.split("\n");

		// 記録を読み込む
		for (int i = 1; i < lines.length; i++) {
			String words[] = lines[i].split("\t");
			int n = Integer.parseInt(words[0]);
			records[n - 1].steps = Integer.parseInt(words[1]);
			records[n - 1].score = Integer.parseInt(words[2]);
			records[n - 1].unlockState = MainActivity.clearCounts[n - 1];
		}

		noText.setText("");
		winText.setText("");
		numText.setText("");
		percentText.setText("");

		// レコード設定
		for (int i = 0; i < records.length; i++) {
			noText.append(String.format("%d \n", i + 1));
			if (records[i].steps > 0) {
				winText.append(String.format("%d \n", records[i].steps));
			} else {
				winText.append("-- \n");
			}
			if (records[i].score > 0) {
				numText.append(String.format("%d \n", records[i].score));
			} else {
				numText.append("-- \n");
			}
			if (records[i].unlockState > 0) {
				percentText.append(String.format("%d \n", records[i].unlockState));
			} else {
				percentText.append("-- \n");
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			instance.showRecords();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuBtn:
			// メニューに戻る
			activity.changePage(1);
			break;
		case R.id.reloadBtn:
			// The message stays up until showRecords dismisses it when the download thread reports
			// back.
			MainActivity.messageDialog.showWithMessage(R.string.info, "Down loading..");
			new Thread(this, "download").start();
		}
	}

	@Override
	public void run() {
		String url = String.format("%s/getrecord.cgi", AppLog.dataUrl);

		Message msg = new Message();

		long startTime = System.currentTimeMillis();

		AppLog.logDebug(" RecordLayout.run start");

		// ファイルのDL
		try {
			AppLog.logDebug("record DL. start!");
			FileUtils.downloadFile(url, recordFilePath);

			long now = System.currentTimeMillis();
			// For example, with a start at 1000 ms and now at 1300 ms, rest is 700 and the thread
			// sleeps 700 ms. A download longer than one second is not padded.
			long rest = startTime + 1000 - now;

			if (rest > 0) {
				try {
					Thread.sleep(rest);
				} catch (InterruptedException e) {
					Log.e("Sleep", "Interrupted " + e.toString());
				}
			} else {
				if (AppLog.debugMode) {
					Log.w("Sleep", "Too late:" + rest);
				}
				now = System.currentTimeMillis();
			}

			downloadError = false;
			AppLog.logDebug("DL Record OK.");
		} catch (Exception e) {
			// Any failure, including a bad URL or a write error, sets the flag; the message is
			// sent in both cases.
			downloadError = true;
			AppLog.logDebug("DL Record Error:" + e.toString());
		}
		msg.arg1 = 0;

		// スレッド終了時に、メッセージの送信先であるハンドラを使って、メインスレッドに処理の依頼を送る。
		handler.sendMessage(msg);
	}
}
