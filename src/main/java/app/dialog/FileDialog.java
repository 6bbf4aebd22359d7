/*
 * Saves, loads, deletes and randomly scrambles TriangleBoard files kept in the AppLog.sdCardDir
 * directory. showBoardInfo opens the dialog, fills the file spinner from the directory listing
 * through refreshFiles, and proposes a default file name built from the board size and the cell
 * count of each colour. onClick dispatches on the tapped view. Load replaces
 * MainActivity.gameScreen.mainView.board with a board read from the selected file. Save writes the
 * current board's start grid, and its goal grid if set, as comma-separated text, delete removes
 * the selected file, and exec applies random rotations and stores the result as the goal.
 * refreshFiles runs again after save and delete so the spinner matches the directory.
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
import app.promo.FileUtils;
import app.promo.LayoutHelper;
import app.promo.MySpinner;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import jp.cylelia.triangle.MainActivity;
import jp.cylelia.triangle.MainView;
import jp.cylelia.triangle.R;

/** ファイルダイアログ */
public class FileDialog extends Dialog implements android.view.View.OnClickListener {

    /** ファイル名が入る */
    public EditText   fileName;
    /** 保存メッセージ */
    public TextView saveMessage;
    /** ファイルラベル */
    public TextView fileLabel;
    /** ファイルラベル2 */
    public TextView fileLabel2;
    /** ランダムラベル */
    public TextView randomLabel;
    /** 保存ボタン */
    public Button   saveButton;
    /** 読み込みボタン */
    public Button   loadButton;
    /** 削除ボタン */
    public Button   deleteButton;
    /** ファイル選択 */
    public TextView spinner;
    /** ファイルスピナー */
    public MySpinner fileSpinner;
    /** ラベル */
    public TextView label;
    /** 繰り返し回数 */
    public EditText timesInput;
    /** ランダム実行ボタン */
    public Button execButton;
    /** ファイル一覧 */
    public String[] files;
    /** ディレクトリ */
    public String directory;

    /** ファイル一覧を得る */
    public void refreshFiles() {
        // The directory is created if absent before listing; dir.list() can still return null, and
        // the check below treats that like an empty directory.
        File dir = new File(directory);
        if (!dir.exists()) dir.mkdirs();

        files = dir.list();
        AppLog.logDebug("Spinner spinner=" + fileSpinner);
        // スピナーを空にする
        fileSpinner.items.clear();
        fileSpinner.itemLayout.removeAllViews();
        fileSpinner.selectedIndex = -1;

        // Load and delete start disabled and the spinner shows "-----"; they are re-enabled only
        // when at least one file is listed, so those buttons always refer to a real entry.
        loadButton.setEnabled(false);
        deleteButton.setEnabled(false);
        spinner.setText("-----");
        if (files != null && files.length > 0) {
            // Names are copied into a list and sorted as Objects, which uses String natural order
            // and is case-sensitive ("B.txt" sorts before "a.txt"); the sorted names are then
            // written back into files.
            ArrayList<String> ls = new ArrayList<String>();
            for(int i=0; i<files.length; i++) {
                ls.add(files[i]);
            }
            // ソートする
            Object[] arr = ls.toArray();
            Arrays.sort(arr);
            for(int i=0; i<files.length; i++) {
                files[i] = (String)arr[i];
            }
            // スピナーをセットする
            fileSpinner.items.clear();
            fileSpinner.itemLayout.removeAllViews();
            fileSpinner.selectedIndex = -1;
            for(int i=0; i<files.length; i++) {
                String name = files[i];
                // Each item takes its index from the list size after adding, so indices run
                // 0..n-1. The first item also sets the shown text and becomes selected.
                MySpinner.SpinnerItem item = fileSpinner.new SpinnerItem(fileSpinner.context);
                fileSpinner.items.add(item);
                if ((item.index = fileSpinner.items.size() - 1) == 0) {
                    fileSpinner.selectedText.setText(name);
                    fileSpinner.selectItem(0);
                }
                item.setText(name);
                fileSpinner.itemLayout.addView(item, -1);
            }
            // The first entry is selected again after all items are added, so the spinner text and
            // the load/delete buttons refer to files[0].
            fileSpinner.selectItem(0);
            loadButton.setEnabled(true);
            deleteButton.setEnabled(true);
        }
    }

    /** ゲーム情報設定 */
    public void showBoardInfo(TriangleBoard board)
    {
        // The name field and save button are enabled again each time the dialog opens.
        show();
        AppLog.logDebug("Dialog start");
        fileName.setEnabled(true);
        saveButton.setEnabled(true);
        File dir = new File(AppLog.sdCardDir);
        dir.setWritable(true);
        // ファイル一覧取得
        refreshFiles();

        saveMessage.setText("-");
        // ファイル名の初期化.
        String nm = String.format("%dx%d", board.cols, board.rows);
        // 色別のカウント・累積
        board.tmpBuffer = new int[board.colorCount];
        // Counts cells per colour into board.tmpBuffer over rows × cellCols columns. Negative
        // colours are skipped, and every other colour must be below colorCount or the array index
        // is out of range.
        for (int y=0; y<board.rows; y++) {
            for(int x=0; x<board.cellCols; x++) {
                if (board.cells[x][y].color >= 0) {
                    board.tmpBuffer[board.cells[x][y].color]++;
                }
            }
        }
        // Only non-zero counts are appended. Example: with cols 6, rows 4 and counts {5,0,7}, nm
        // becomes "6x4_5_7".
        for(int i=0; i<board.tmpBuffer.length; i++) {
           if (board.tmpBuffer[i] > 0) {
               nm += "_" + board.tmpBuffer[i];
           }
        }

        // In mode 3 with no goal yet, the current grid is copied as the goal; in mode 1 it is
        // copied as the start. Either case replaces the "-" in saveMessage with a note.
        if (board.mode == 3 && !board.goalSet) {
            // ゲーム中の状態を goalStateにも保存する.
            board.saveGoal();
            saveMessage.setText(R.string.cp2goal);
        }
        if (board.mode == 1) {
            // スタート位置も書き換える.
            board.saveStart();
            saveMessage.setText(R.string.cp2start);
        }

        // ファイル名のデフォルト（上記nm）.
        if (board.goalSet) {
            // The extension only reflects state: .txt when a goal is set, .ini when only a start
            // is set, .brd otherwise. Save writes the same Size/Start/Goal text whatever the name.
            fileName.setText(nm + ".txt");
            // ゴール表示
            MainActivity.gameScreen.refreshGoalImage();
        } else {
            // 開始済みなら ".ini".
            if (board.startSet) {
                fileName.setText(nm + ".ini");
            } else {
                // ゲーム開始されていなければ　".brd".
                board.saveStart();
                // A board with no start yet has its current grid saved as the start before being
                // named .brd.
                fileName.setText(nm + ".brd");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.cancelBtn:
            dismiss();
            break;
        case R.id.spinner:
            // ファイルスピナーを出す.
            fileSpinner.show();
            break;
        case R.id.loadBtn:
        {
            // 選択したファイルを読み込む.
            String path = directory + "/" + fileSpinner.getSelectedText();
            TriangleBoard newBoard = TriangleBoard.createFromFile(path);
            // A null board ends this case without closing the dialog, so the user can pick another
            // file.
            if (newBoard == null) {
                // 読めなかった(エラーは表示済み).
                break;
            }
            AppLog.logDebug("loadProc start set?:" + newBoard.startSet + "/" + newBoard.goalSet);
            // The loaded board replaces the view's board before restoreStart, so play begins from
            // its saved start grid. A board with both start and goal starts the puzzle, and any
            // other board opens in mode 1.
            MainActivity.gameScreen.mainView.board = newBoard;
            newBoard.restoreStart();
            if (newBoard.startSet && newBoard.goalSet) {
                MainActivity.gameScreen.startPuzzle();
            } else {
                MainActivity.gameScreen.setMode(1);
            }
            // 画面サイズ最適化する.
            newBoard.fitToView();
            MainActivity.gameScreen.stageIndex = -1;
            MainActivity.gameScreen.mainView.updateLayout();
            MainActivity.gameScreen.mainView.invalidate();
            // 読み込み後は閉じる.
            dismiss();
            break;
        }
        case R.id.saveBtn:
        {
            // The file goes to directory/name with no check on the name or on an existing file;
            // FileOutputStream replaces an existing file's contents.
            String dest = String.format("%s/%s", directory, fileName.getText().toString());
            TriangleBoard saveBoard = MainActivity.gameScreen.mainView.board;
            try {
                // テキスト形式にする.
                BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(dest));
                // Example for cellCols 3 and rows 2: the file holds "Size,3,2", "Start", two lines
                // of three comma-separated colour numbers, and, if goalSet, "Goal" followed by two
                // more such lines.
                byte[] buf = String.format("Size,%d,%d\n", saveBoard.cellCols, saveBoard.rows).getBytes();
                fos.write(buf);
                fos.write("Start\n".getBytes());
                for(int y=0; y<saveBoard.rows; y++) {
                    for(int x=0; x<saveBoard.cellCols; x++) {
                        if (x>0) {
                            fos.write(",".getBytes());
                        }
                        fos.write( String.valueOf(saveBoard.startCells[x][y].color).getBytes());
                    }
                    fos.write('\n');
                }
                if (saveBoard.goalSet) {
                    fos.write("Goal\n".getBytes());
                    for(int y=0; y<saveBoard.rows; y++) {
                        for(int x=0; x<saveBoard.cellCols; x++) {
                            if (x>0) {
                                fos.write(",".getBytes());
                            }
                            fos.write( String.valueOf(saveBoard.goalCells[x][y].color).getBytes());
                        }
                        fos.write('\n');
                    }
                }
                // close flushes the buffer, so the confirmation message and the logged read-back
                // run only after all bytes have been handed to the file.
                fos.close();
                MainActivity.messageDialog.showWithMessage(R.string.info, dest + "に保存しました。");
                AppLog.logDebug("save data:\n" + FileUtils.readFile(dest));
            } catch (Exception ex) {
                // Any exception, such as a bad name or an unwritable directory, shows an error
                // dialog; the file list is refreshed either way.
                MainActivity.messageDialog.showWithMessage(R.string.error, "Error in saveProc:" + ex.toString());
            }
            // ファイル一覧のRefresh
            refreshFiles();
            break;
        }
        case R.id.deleteBtn:
            // 選択したファイルを削除する.
            String fm = directory + "/" + fileSpinner.getSelectedText();
            File del = new File(fm);
            boolean deleted = del.delete();
            refreshFiles();
            if (deleted) {
                MainActivity.messageDialog.showWithMessage(R.string.info, "deleted file:" + fm);
            } else {
                MainActivity.messageDialog.showWithMessage(R.string.error, "Cannot delete file:" + fm);
            }
            break;
        case R.id.execBtn:
        {
            // ランダム手順の実行.
            int count;
            // A non-numeric or empty count shows an error and leaves the board untouched.
            try {
                count = Integer.valueOf(timesInput.getText().toString());
            } catch (NumberFormatException ex) {
                MainActivity.messageDialog.showWithMessage(R.string.error, "Error:" + ex.toString());
                break;
            }
            // 選べる点は今の盤面から求める.
            MainActivity.gameScreen.mainView.board.setSelectablePoints();
            // The loop stops after count moves or as soon as selectableCount is 0. A count of 0 or
            // less makes no moves but still saves the goal below.
            for(int cc=0; cc<count && MainActivity.gameScreen.mainView.board.selectableCount > 0; cc++) {
                TriangleBoard brd = MainActivity.gameScreen.mainView.board;
                // Each move picks a selectable point uniformly and rotates it 1 to 5 times.
                // Math.random()*5 lies in [0,5), so rtimes is 1..5.
                int choice = (int)(Math.random() * brd.selectableCount);
                brd.selectedX = brd.selectablePoints[choice].x;
                brd.selectedY = brd.selectablePoints[choice].y;
                brd.canRotate(brd.selectedX, brd.selectedY);
                int rtimes = (int)(Math.random() * 5) + 1;
                // 回転を実行
                for(int j=0; j<rtimes; j++) {
                    brd.rotate();
                }
                AppLog.logDebug(String.format("Random move %d %d,%d-%d", choice, brd.selectedX, brd.selectedY, rtimes));
            }
            // ゴール設定, View表示
            MainActivity.gameScreen.mainView.board.saveGoal();
            MainView view = MainActivity.gameScreen.mainView;
            view.board.selectedX = -1;
            view.board.selectedY = -1;
            view.invalidate();
            break;
        }
        }
    }

    /** コンストラクタ */
    public FileDialog(Context context) {
        super(context);
        setTitle(R.string.setting);

        setContentView(R.layout.filedialog);
        getWindow().setLayout( (int)(AppLog.screenWidth * 0.9f), LayoutParams.WRAP_CONTENT);
        // The cancel button is wired directly by id and kept in no field.
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        // タッチオフで消えないようにする.
        setCanceledOnTouchOutside(false);

        // directory is fixed here from AppLog.sdCardDir, the same path showBoardInfo makes
        // writable.
        directory = AppLog.sdCardDir;
        saveMessage = findViewById(R.id.saveMsg);
        fileLabel = findViewById(R.id.filelabel);
        fileLabel2 = findViewById(R.id.filelabel2);
        randomLabel = findViewById(R.id.randlabel);
        fileName = findViewById(R.id.filename);
        saveButton = findViewById(R.id.saveBtn);
        loadButton = findViewById(R.id.loadBtn);
        deleteButton = findViewById(R.id.deleteBtn);
        label = findViewById(R.id.label);
        timesInput = findViewById(R.id.times);
        execButton = findViewById(R.id.execBtn);
        spinner = findViewById(R.id.spinner);

        // These MySpinner settings are assigned through the class, so they apply to every
        // MySpinner built after this point, not just fileSpinner.
        MySpinner.paddingRatio = 3.0f;
        MySpinner.marginRatio = 0.5f;
        MySpinner.itemTextSize = 6f;
        MySpinner.titleTextSize = 6f;
        fileSpinner = new MySpinner(MainActivity.instance, "Select input file");
        // The dialog's spinner TextView becomes the spinner's selectedText, the view whose text
        // refreshFiles sets to the first file name.
        fileSpinner.selectedText = spinner;
        AppLog.logDebug("Spinner=" + fileSpinner);

        saveButton.setOnClickListener(this);
        loadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        spinner.setOnClickListener(this);
        execButton.setOnClickListener(this);

        // レイアウト調整.
        LayoutHelper.applyTextLinear( saveMessage, Gravity.LEFT, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0f, 1f, 5f);
        LayoutHelper.applyTextLinear( fileLabel, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 14f, LayoutParams.WRAP_CONTENT, 0f, 2f, 5f);
        LayoutHelper.applyTextLinear( fileLabel2, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 14f, LayoutParams.WRAP_CONTENT, 0f, 2f, 5f);
        LayoutHelper.applyTextLinear( randomLabel, Gravity.CENTER_VERTICAL, 36f, LayoutParams.WRAP_CONTENT, 0f, 2f, 5f);
        LayoutHelper.applyTextLinear( fileName, Gravity.CENTER_VERTICAL, 56f, LayoutParams.WRAP_CONTENT, 0f, 1f, 5f);
        LayoutHelper.applyTextLinear( spinner, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 56f, LayoutParams.WRAP_CONTENT, 0f, 1f, 5f);
        LayoutHelper.applyTextLinear( saveButton, Gravity.CENTER_VERTICAL, 18f, 14f, 0f, 1f, 5f);
        LayoutHelper.applyTextLinear( loadButton, Gravity.CENTER_VERTICAL, 18f, 14f, 0f, 1f, 5f);
        LayoutHelper.applyTextLinear( deleteButton, Gravity.LEFT, 18f, 14f, 0f, 1f, 5f);
        LayoutHelper.applyTextLinear( timesInput, Gravity.CENTER,  24f, LayoutParams.WRAP_CONTENT, 0f, 1f, 5f);
        LayoutHelper.applyTextLinear( execButton, Gravity.CENTER_VERTICAL, 18f, LayoutParams.WRAP_CONTENT, 0f, 1f, 5f);
    }

}
