/*
 * Lets the user edit a board's colorCount. open binds a TriangleBoard, puts it in mode 1 and
 * pre-fills the input with the current count. The set button parses the input, clamps it into
 * 1..colors.length with an info message for each clamp, and closes the dialog. open must be called
 * before the button is tapped, because onClick reads board without a null check.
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
import jp.cylelia.triangle.R;

/** 色数変更ダイアログ */
public class ColorEditDialog extends Dialog implements View.OnClickListener {

    /** メッセージ */
    public TextView message;
    /** 色数入力 */
    public EditText    colorInput;
    /** 設定ボタン */
    public Button    setButton;
    /** ラベル */
    public TextView    label;

    /** TriangleBoard */
    public TriangleBoard board;

    /** コンストラクタ */
    public ColorEditDialog(Context context) {
        super(context);
        setContentView(R.layout.editdialog);

        // 画面サイズ
        getWindow().setLayout( (int)(AppLog.screenWidth * 0.9f), LayoutParams.WRAP_CONTENT);
        message = findViewById(R.id.message);
        colorInput = findViewById(R.id.colorn);
        setButton = findViewById(R.id.setBtn);
        label = findViewById(R.id.label);

        LayoutHelper.applyTextLinear( message, Gravity.NO_GRAVITY, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 2.0f, 0f, 5f);
        LayoutHelper.applyTextLinear( label, Gravity.CENTER_VERTICAL | Gravity.RIGHT, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 2.0f, 0f, 6f);
        LayoutHelper.applyTextLinear( colorInput, Gravity.CENTER_VERTICAL, 8f, LayoutParams.WRAP_CONTENT, 2.0f, 0f, 6f);

        setButton.setOnClickListener(this);
    }

    /** ダイアログ表示 */
    public void open(TriangleBoard b) {
        // board is assigned only here, so any tap on the set button must come after this call.
        show();
        board = b;
        board.mode = 1;
        colorInput.setText(String.format("%d", board.colorCount));
    }

    /** 設定ボタン処理 */
    @Override
    public void onClick(View v) {
        // 設定
        try {
            // A parse failure, including empty input, gives 0, which the lower clamp below turns
            // into 1 with a message.
            board.colorCount = Integer.parseInt(colorInput.getText().toString());
        } catch (NumberFormatException ex) {
            // 数値でなければ下限にする.
            board.colorCount = 0;
        }
        // Example with colors.length 6: input 9 becomes 6, input 0 becomes 1, input "x" becomes 0
        // and then 1. The upper check runs first, so even if colors.length were 0 the lower check
        // still lifts the count to 1.
        if (board.colorCount > board.colors.length) {
            // 色数が最大値超えてる.
            MainActivity.messageDialog.showWithMessage(R.string.info, String.format("色数を %d に制限しました", board.colors.length));
            board.colorCount = board.colors.length;
        }
        if (board.colorCount < 1) {
            // 色数が1未満だと塗れない.
            MainActivity.messageDialog.showWithMessage(R.string.info, "色数を 1 に制限しました");
            board.colorCount = 1;
        }
        // The dialog closes whether or not a clamp message was shown.
        dismiss();
    }

}
