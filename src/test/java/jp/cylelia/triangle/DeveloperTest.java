/*
 * Drives the developer tools of the game screen through its buttons and dialogs: new boards,
 * colour editing, starting play, swapping start and goal, and saving, loading, deleting and
 * shuffling board files on the SD card that SdCard shadows. Each test launches in developer mode
 * while Served's GameServer runs, then reads the results from the board, the message dialog and
 * the file dialog. tapCell uses the board's zoom and minX, so each tap lands on the triangle the
 * test names.
 */
package jp.cylelia.triangle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.ColorEditDialog;
import app.dialog.FileDialog;
import app.dialog.GameScreen;
import app.dialog.NewBoardDialog;
import app.dialog.TriangleBoard;
import app.dialog.TriangleBoardTest;
import app.promo.AppLog;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdCard.class)
public class DeveloperTest extends Served {
	MainActivity activity;
	GameScreen game;

	@Before
	public void start() {
		// launchDeveloper creates the Akantare folder before launching, and the first test then
		// finds AppLog.superMode switched on.
		activity = Host.launchDeveloper();
		game = MainActivity.gameScreen;
	}

	int[][] cells() {
		return TriangleBoardTest.values(game.mainView.board.cells);
	}

	String message() {
		return MainActivity.messageDialog.messageView.getText().toString();
	}

	/** Taps the triangle (col,row) of the board. */
	void tapCell(int col, int row) {
		TriangleBoard b = game.mainView.board;
		// Triangles are centred at steps of 48 px. For minX 0, tapCell(3,1) hits x = (MARGIN + 5 *
		// 48) * zoom and y = (MARGIN + 1.5 * UNIT_HEIGHT) * zoom, half a row below the lattice
		// line that Host.press aims at.
		float x = (TriangleBoard.MARGIN + (col + row + 1 - b.minX) * 48) * b.zoom;
		float y = (TriangleBoard.MARGIN + (row + 0.5f) * TriangleBoard.UNIT_HEIGHT) * b.zoom;
		// A DOWN and an UP at the same spot count as one tap.
		Host.touch(game.mainView, MotionEvent.ACTION_DOWN, x, y);
		Host.touch(game.mainView, MotionEvent.ACTION_UP, x, y);
	}

	void newBoard(String w, String h) {
		// The stage page and the developer frame are opened only on the first call. starButton
		// toggles the frame, so a second click would hide it again.
		if (activity.pageCode != 2) {
			MainActivity.menuScreen.selectedStage = 0;
			activity.changePage(2);
			game.starButton.performClick();
		}
		game.createButton.performClick();
		NewBoardDialog d = MainActivity.newBoardDialog;
		d.widthInput.setText(w);
		d.heightInput.setText(h);
		d.createButton.performClick();
	}

	/** New 4x3 board, four colours, one triangle cycled, then play. */
	void makePuzzle() {
		newBoard("4", "3");
		game.startEditButton.performClick();
		MainActivity.colorEditDialog.colorInput.setText("3");
		MainActivity.colorEditDialog.setButton.performClick();
		tapCell(2, 1);
		game.playButton.performClick();
	}

	@Test
	public void developerListAndUnlockButton() {
		assertTrue(AppLog.superMode);
		assertEquals(4, MainActivity.stageCount);
		assertEquals("試作", MainActivity.stageTitles[3]);
		assertEquals(View.VISIBLE, MainActivity.menuScreen.unlockButton.getVisibility());
		MainActivity.menuScreen.unlockButton.performClick();
		// After unlocking, the first four clearCounts are all 0, the value Start prints as open.
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, Arrays.copyOf(MainActivity.clearCounts, 4));
		assertEquals("All stages are unlocked", message());
	}

	@Test
	public void starButtonShowsAndHidesTheDeveloperFrame() {
		MainActivity.menuScreen.selectedStage = 0;
		activity.changePage(2);
		assertEquals(View.INVISIBLE, game.devFrame.getVisibility());
		game.starButton.performClick();
		assertEquals(View.VISIBLE, game.devFrame.getVisibility());
		game.starButton.performClick();
		assertEquals(View.INVISIBLE, game.devFrame.getVisibility());
	}

	@Test
	public void newBoardIsMadeAndTapsToggleTriangles() {
		newBoard("5", "3");
		assertEquals("5x3のボードを作成しました", message());
		TriangleBoard b = game.mainView.board;
		assertEquals(5, b.cols);
		assertEquals(3, b.rows);
		// A new board is in mode 2, where a tap flips a triangle between 0 and -1.
		assertEquals(2, b.mode);
		tapCell(3, 1);
		assertEquals(-1, b.cells[3][1].color);
		tapCell(3, 1);
		assertEquals(0, b.cells[3][1].color);
	}

	@Test
	public void newBoardSizeChecks() {
		newBoard("2", "2");
		assertEquals("サイズが小さすぎます", message());
		newBoard("3", "1");
		assertEquals("サイズが小さすぎます", message());
		newBoard("3", "4");
		assertEquals("Nx >= Ny として下さい", message());
		newBoard("", "2");
		assertEquals("サイズが小さすぎます", message());
		// None of the four rejected sizes replaced the view's grid, which still has 3 columns and
		// 2 rows.
		assertEquals(3, game.mainView.columnCount);
		assertEquals(2, game.mainView.rowCount);
		// 3x3 is accepted, because Nx equal to Ny passes the check.
		newBoard("3", "3");
		assertEquals(3, game.mainView.board.rows);
	}

	@Test
	public void editSetsTheColourCountAndTapsCycleColours() {
		newBoard("4", "3");
		game.startEditButton.performClick();
		ColorEditDialog d = MainActivity.colorEditDialog;
		assertTrue(d.isShowing());
		// The dialog proposes 6 colours and the board enters mode 1.
		assertEquals("6", d.colorInput.getText().toString());
		TriangleBoard b = game.mainView.board;
		assertEquals(1, b.mode);
		d.colorInput.setText("2");
		d.setButton.performClick();
		assertEquals(2, b.colorCount);
		// With two colours, a tap steps the triangle 0 → 1 → 0.
		tapCell(2, 1);
		assertEquals(1, b.cells[2][1].color);
		tapCell(2, 1);
		assertEquals(0, b.cells[2][1].color);

		// パレットの色数を超えると制限する
		game.startEditButton.performClick();
		d.colorInput.setText("9");
		d.setButton.performClick();
		assertEquals(6, b.colorCount);
		assertEquals("色数を 6 に制限しました", message());
		// 空なら 1 色
		game.startEditButton.performClick();
		d.colorInput.setText("");
		d.setButton.performClick();
		assertEquals(1, b.colorCount);
		assertEquals("色数を 1 に制限しました", message());
	}

	@Test
	public void playMakesTheBoardTheStartAndSwapExchanges() {
		makePuzzle();
		TriangleBoard b = game.mainView.board;
		assertEquals(activity.getString(R.string.cp2start), message());
		// Play puts the board in mode 3 and copies the current cells into startCells.
		assertEquals(3, b.mode);
		int[][] start = cells();
		assertArrayEquals(start, TriangleBoardTest.values(b.startCells));
		// A 100 ms hold on point (2,1) gives one turn, so the cells must differ from the start.
		Host.press(game.mainView, 2, 1, 100);
		int[][] played = cells();
		assertNotEquals(Arrays.deepToString(start), Arrays.deepToString(played));

		// Swap makes the played cells the new start and keeps them on screen. It moves the old
		// start into the goal, whose image then shares the current image's bitmap.
		game.swapButton.performClick();
		assertTrue(b.goalSet);
		assertArrayEquals(played, TriangleBoardTest.values(b.startCells));
		assertArrayEquals(played, cells());
		assertArrayEquals(start, TriangleBoardTest.values(b.goalCells));
		assertSame(game.currentImage, ((BitmapDrawable) game.goalImage.getDrawable()).getBitmap());
		assertEquals(activity.getString(R.string.swap), message());
	}

	@Test
	public void fileDialogNamesSavesListsLoadsDeletesAndShuffles() throws Exception {
		FileDialog f = MainActivity.fileDialog;
		// 回せる点のない盤では乱数手順は回さない
		newBoard("3", "2");
		// On this 3x2 board, exec with 3 turns only has to finish. No assertion follows it.
		tapCell(2, 1);
		game.fileButton.performClick();
		f.timesInput.setText("3");
		f.execButton.performClick();
		f.dismiss();
		newBoard("4", "3");
		game.fileButton.performClick();
		// The proposed file name follows the board's state: .brd for a board made by newBoard,
		// .ini after an edit, and .txt once playing.
		assertEquals("4x3_22.brd", f.fileName.getText().toString());
		// 回数が空ならエラー、新しい盤でも乱数手順は回る
		f.timesInput.setText("");
		f.execButton.performClick();
		assertTrue(message().startsWith("Error:"));
		f.timesInput.setText("3");
		f.execButton.performClick();
		assertTrue(game.mainView.board.goalSet);
		f.dismiss();
		game.startEditButton.performClick();
		// setButton keeps the proposed colour count, so only the tap below changes the board
		// before the name is read.
		MainActivity.colorEditDialog.setButton.performClick();
		tapCell(2, 1);
		game.fileButton.performClick();
		assertEquals("4x3_21_1.ini", f.fileName.getText().toString());
		f.dismiss();
		game.playButton.performClick();
		game.fileButton.performClick();
		assertEquals("4x3_21_1.txt", f.fileName.getText().toString());
		assertEquals(activity.getString(R.string.cp2goal), f.saveMessage.getText().toString());

		// 保存、一覧、読み込み
		TriangleBoard saved = game.mainView.board;
		// Save writes into AppLog.sdCardDir, and the spinner then lists that one file.
		f.saveButton.performClick();
		File file = new File(AppLog.sdCardDir, "4x3_21_1.txt");
		assertTrue(file.exists());
		assertEquals("4x3_21_1.txt", f.spinner.getText().toString());
		assertEquals(1, f.fileSpinner.items.size());
		newBoard("3", "2");
		game.fileButton.performClick();
		f.loadButton.performClick();
		// Loading dismisses the dialog through the main looper, so idle runs that step before the
		// checks.
		Host.idle();
		TriangleBoard loaded = game.mainView.board;
		assertEquals(4, loaded.cols);
		assertArrayEquals(TriangleBoardTest.values(saved.startCells), TriangleBoardTest.values(loaded.startCells));
		assertArrayEquals(TriangleBoardTest.values(saved.goalCells), TriangleBoardTest.values(loaded.goalCells));
		assertEquals(3, loaded.mode);
		assertFalse(f.isShowing());

		// 乱数で回してゴールにする
		game.fileButton.performClick();
		f.timesInput.setText("5");
		f.execButton.performClick();
		// exec with 5 turns shuffles the cells and records the result as the goal, so cells and
		// goalCells match.
		assertArrayEquals(cells(), TriangleBoardTest.values(loaded.goalCells));

		f.deleteButton.performClick();
		assertFalse(file.exists());
		assertEquals(0, f.fileSpinner.items.size());

		// 盤面でないファイルは読み込めないと言う
		java.nio.file.Files.write(new File(AppLog.sdCardDir, "bad.txt").toPath(), "x\n".getBytes());
		game.fileButton.performClick();
		f.loadButton.performClick();
		// bad.txt is now the only file, so load picks it and fails with the loadFile error, and
		// the board stays the same instance.
		assertTrue(message().startsWith("Error in loadFile:"));
		assertSame(loaded, game.mainView.board);
	}
}
