/*
 * Shows a message with three buttons in a dialog 90% as wide as AppLog.screenWidth, and a tap
 * records which button was pressed in choice, then closes the dialog. Callers read choice after
 * the dialog is dismissed. The field is never reset, so it holds 0 before the first tap and
 * otherwise keeps the last recorded value if the dialog closes another way.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import app.promo.AppLog;
import app.promo.LayoutHelper;

import jp.cylelia.triangle.R;

/** ゲームクリアダイアログ */
public class ClearDialog extends Dialog implements View.OnClickListener {

    /** メッセージ */
    public TextView message;
    /** トップページボタン */
    public Button   topButton;
    /** もう一度挑戦するボタン */
    public Button   retryButton;
    /** 次のパズルボタン */
    public Button   nextButton;
    /** 選択したボタン */
    public  int      choice;

    /** コンストラクタ */
    public ClearDialog(Context context) {
        super(context);
        setContentView(R.layout.clear);

        // 画面サイズ
        getWindow().setLayout( (int)(AppLog.screenWidth * 0.9f), LayoutParams.WRAP_CONTENT);
        message = findViewById(R.id.msg);
        topButton = findViewById(R.id.topBtn);
        retryButton = findViewById(R.id.retryBtn);
        nextButton = findViewById(R.id.unlockBtn);
        topButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        LayoutHelper.applyTextLinear( message, Gravity.CENTER, LayoutParams.FILL_PARENT , LayoutParams.WRAP_CONTENT, 1.0f, 2.0f, 6f);
    }

    public void showMessage(String msg) {
        show();
        message.setText(msg);
    }

    @Override
    public void onClick(View v) {
        // 押されたボタンの番号を保持する
        switch(v.getId()) {
        // Button codes: 1 for the top button, 2 for retry, 3 for the button with id unlockBtn (the
        // next-puzzle button).
        case R.id.topBtn:
            choice = 1;
            break;
        case R.id.retryBtn:
            choice = 2;
            break;
        case R.id.unlockBtn:
            choice = 3;
            break;
        }
        // The dialog closes on every click, after choice has been written, so a dismiss listener
        // sees the new value.
        dismiss();
    }

}
