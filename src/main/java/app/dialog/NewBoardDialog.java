/*
 * Asks for a width and height and starts a new game of that size on
 * MainActivity.gameScreen.mainView. show captures that view. For either create or cancel, onClick
 * first sets the game screen to mode 0; on create it then validates the numbers. It always
 * finishes by setting the board's mode to 2 and closing the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.promo.AppLog;
import app.promo.LayoutHelper;

import jp.cylelia.triangle.MainActivity;
import jp.cylelia.triangle.MainView;
import jp.cylelia.triangle.R;

/** 新規作成ダイアログ */
public class NewBoardDialog extends Dialog implements android.view.View.OnClickListener {

    /** 横サイズ */
    public EditText widthInput;
    /** 縦サイズ */
    public EditText heightInput;
    /** xラベル */
    public TextView xLabel;
    /** 作成ボタン */
    public Button createButton;
    /** キャンセルボタン */
    public Button cancelButton;

    /** メインビュー */
    public MainView view;

    /** 横サイズ */
    public int width;
    /** 縦サイズ */
    public int height;

    /** コンストラクタ */
    public NewBoardDialog(Context context) {
        super(context);
        setContentView(R.layout.credialog);

        // 画面サイズ
        getWindow().setLayout( (int)(AppLog.screenWidth * 0.9f), LayoutParams.WRAP_CONTENT);
        widthInput = findViewById(R.id.width);
        heightInput = findViewById(R.id.height);
        xLabel = findViewById(R.id.x);
        createButton = findViewById(R.id.createBtn);
        cancelButton = findViewById(R.id.cancelBtn);

        LayoutHelper.applyTextLinear( widthInput, Gravity.CENTER_VERTICAL, 12f, 12f, 2.0f, 0f, 8f);
        LayoutHelper.applyTextLinear( xLabel, Gravity.CENTER_VERTICAL, 8f, 8f, 2.0f, 0f, 5f);
        LayoutHelper.applyTextLinear( heightInput, Gravity.CENTER_VERTICAL, 12f, 12f, 2.0f, 0f, 8f);

        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /** 処理 */
    @Override
    public void onClick(View v) {
        // Mode 0 is set before the button is checked, so cancel goes through the same mode changes
        // as create.
        MainActivity.gameScreen.setMode(0);
        if (v.getId() == R.id.createBtn) {
            // 作成ボタン
            try {
                // If either field is non-numeric, both sizes become 0, which fails the size check
                // below.
                width = Integer.valueOf(widthInput.getText().toString());
                height = Integer.valueOf(heightInput.getText().toString());
            } catch (NumberFormatException ex) {
                // 数値でなければサイズ不足として扱う
                width = height = 0;
            }
            // A size is accepted only if width ≥ 3, height ≥ 2 and width ≥ height. For example,
            // 5x3 starts a game, 3x5 reports the Nx >= Ny error, and 2x2 reports that the size is
            // too small. A rejected size does not call startGame, so the current board stays.
            if (width >= 3 && height >= 2) {
                // ok
                if (width >= height) {
                    MainActivity.messageDialog.showWithMessage(R.string.info, String.format("%dx%dのボードを作成しました", width, height));
                    view.columnCount = width;
                    view.rowCount = height;
                    view.startGame();
                } else {
                    // エラー：縦が横より大きい
                    MainActivity.messageDialog.showWithMessage(R.string.error, "Nx >= Ny として下さい");
                }
            } else {
                // エラー：サイズ小さすぎ
                MainActivity.messageDialog.showWithMessage(R.string.error, "サイズが小さすぎます");
            }
        }

        // This runs for cancel and for every outcome of create, so view.board must already exist.
        // After a successful create it sets the mode on whatever board the view holds after
        // startGame.
        view.board.mode = 2;
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // view is taken at show time, so onClick works on the main view that was current when the
        // dialog opened.
        view = MainActivity.gameScreen.mainView;
    }
}
