/*
 * Plays the stages through MainActivity as a player would: tapping menu tiles, holding points to
 * turn the board, and clearing stages. It then checks the records, the unlocks and the scores that
 * reach Served's GameServer. Host.press moves the main looper's clock on while the point is held
 * and then waits for the rotate1 thread. clearStage1 also waits for the score thread, so checks on
 * the server see the sent score. Some tests set game.steps or game.score directly to reach a case
 * without playing it out.
 */
package jp.cylelia.triangle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.MotionEvent;

import app.dialog.GameScreen;
import app.dialog.TriangleBoard;
import app.dialog.TriangleBoardTest;

import b.b.k.h;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends Served {
	MainActivity activity;
	GameScreen game;

	@Before
	public void start() {
		activity = Host.launch();
		game = MainActivity.gameScreen;
	}

	void tapTile(int ix) {
		MenuView menu = MainActivity.menuScreen.menuView;
		// Only ACTION_UP is sent, at the centre of tile ix: column ix % columns and row ix /
		// columns, each cellSize wide. With 3 columns, tile 4 is hit at (1.5, 1.5) × cellSize.
		Host.touch(menu, MotionEvent.ACTION_UP, (ix % menu.columns + 0.5f) * menu.cellSize, (ix / menu.columns + 0.5f) * menu.cellSize);
	}

	int[][] cells() {
		return TriangleBoardTest.values(game.mainView.board.cells);
	}

	/** Plays stage 1 to its goal: one left turn around (1,1) after `before` steps. */
	void clearStage1(int before) {
		tapTile(0);
		// Steps are preset, so the clear lands on before + 1 steps.
		game.steps = before;
		Host.press(game.mainView, 1, 1, 100);
		Host.finish("score");
	}

	@Test
	public void openTileStartsTheStageAndLockedTileSaysSo() {
		tapTile(1);
		// Tile 1 is locked on a fresh launch, so a message shows and the page stays 1.
		assertTrue(MainActivity.messageDialog.isShowing());
		assertEquals("ロックされた問題です。", MainActivity.messageDialog.messageView.getText().toString());
		assertEquals(1, activity.pageCode);
		MainActivity.messageDialog.dismiss();

		tapTile(0);
		assertEquals(2, activity.pageCode);
		assertSame(game.rootLayout, StartupTest.content(activity));
		assertEquals("No.1", game.nameText.getText().toString());
		assertEquals("はじめの一歩", game.descText.getText().toString());
		// The stage opens in mode 3 on its start cells, and its goal image is drawn from the same
		// bitmap as the current image.
		assertEquals(3, game.mainView.board.mode);
		assertArrayEquals(TriangleBoardTest.values(game.mainView.board.startCells), cells());
		assertTrue(game.mainView.board.goalSet);
		assertSame(game.currentImage, ((android.graphics.drawable.BitmapDrawable) game.goalImage.getDrawable()).getBitmap());
	}

	@Test
	public void holdingRotatesAgainAndTheButtonsWork() {
		tapTile(1 - 1);
		TriangleBoard b = game.mainView.board;
		int[][] start = cells();
		// 0.75秒以上押し続けると二回目の回転
		Host.press(game.mainView, 2, 1, 1000);
		// The 1000 ms hold turned the board twice, but one point counts as one step.
		assertEquals("Steps:1 ", game.countText.getText().toString());
		b.canRotate(2, 1);
		// Each direct rotate undoes one of the app's left turns, so two of them restore the start.
		b.rotate();
		b.rotate();
		assertArrayEquals(start, cells());
		// 同じ点はステップに数えない。右回りに切り替えると右に一回
		game.changeRotButton.performClick();
		assertFalse(b.rotateLeft);
		Host.press(game.mainView, 2, 1, 100);
		assertEquals("Steps:1 ", game.countText.getText().toString());
		b.canRotate(2, 1);
		// One right turn by the app plus five direct rotates make six turns the same way, a full
		// cycle back to the start.
		for (int i = 0; i < 5; i++) {
			b.rotate();
		}
		assertArrayEquals(start, cells());

		Host.press(game.mainView, 1, 1, 100);
		// A different point counts as a new step.
		assertEquals("Steps:2 ", game.countText.getText().toString());
		game.toStartButton.performClick();
		assertArrayEquals(start, cells());
		assertEquals("Steps:0 ", game.countText.getText().toString());

		game.goalImage.performClick();
		assertTrue(MainActivity.goalDialog.isShowing());
	}

	@Test
	public void clearingSavesTheRecordUnlocksAndSendsTheScore() {
		clearStage1(0);
		assertTrue(MainActivity.clearDialog.isShowing());
		assertEquals("1 ステップでクリアしました。初めてのクリアです。", MainActivity.clearDialog.message.getText().toString());
		// The value read under "record  1" is this clear's step count, 1.
		assertEquals(1, h.i.s0("record  1", activity));
		assertEquals(1, activity.clearCount);
		// One clear gives unlockCount 2 and opens stage 2, whose clearCounts entry becomes 0.
		assertEquals(2, activity.unlockCount);
		assertEquals(0, MainActivity.clearCounts[1]);
		assertEquals(Integer.valueOf(1), server.best.get(0));
		// The SID value must be non-empty and listed among the server's players for stage index 0.
		assertFalse(h.i.u0("SID", activity).isEmpty());
		assertTrue(server.players.get(0).contains(h.i.u0("SID", activity)));

		// 次の問題
		MainActivity.clearDialog.nextButton.performClick();
		Host.idle();
		assertEquals("No.2", game.nameText.getText().toString());
	}

	@Test
	public void scoreIsSentInAsciiDigitsInAnyLocale() {
		Locale locale = Locale.getDefault();
		// Sets the JVM default locale to Arabic (Egypt), where locale-aware number formatting need
		// not use ASCII digits. The finally block restores it so later tests are not affected.
		Locale.setDefault(new Locale("ar", "EG"));
		try {
			clearStage1(0);
		} finally {
			Locale.setDefault(locale);
		}
		// The server must still read the score as 1.
		assertEquals(Integer.valueOf(1), server.best.get(0));
	}

	@Test
	public void clearDialogButtons() {
		clearStage1(0);
		MainActivity.clearDialog.retryButton.performClick();
		Host.idle();
		assertEquals("No.1", game.nameText.getText().toString());
		// Retry restarts stage 1 at 0 steps on its start cells.
		assertEquals(0, game.steps);
		assertArrayEquals(TriangleBoardTest.values(game.mainView.board.startCells), cells());
		// A press on (1,1) clears the stage again, which reopens the clear dialog for topButton.
		Host.press(game.mainView, 1, 1, 100);
		MainActivity.clearDialog.topButton.performClick();
		Host.idle();
		assertEquals(1, activity.pageCode);
		assertSame(MainActivity.menuScreen.rootLayout, StartupTest.content(activity));

		// 最後の問題では同じ問題と「次の問題はありません」
		game.startStage(2);
		// Stage index 2 is cleared by turning (2,2) and then (1,1). Next then stays on No.3 and
		// shows the noNext message.
		Host.press(game.mainView, 2, 2, 100);
		Host.press(game.mainView, 1, 1, 100);
		MainActivity.clearDialog.nextButton.performClick();
		Host.idle();
		assertEquals("No.3", game.nameText.getText().toString());
		assertEquals(activity.getString(R.string.noNext), MainActivity.messageDialog.messageView.getText().toString());
	}

	@Test
	public void onlyAFirstOrBetterClearIsANewBestAndSent() {
		clearStage1(0);
		// 別の問題を 9 手でクリアした後でも、記録 1 より悪い 3 手は更新ではない
		game.score = 9;
		MainActivity.clearDialog.retryButton.performClick();
		Host.idle();
		// Steps 2 plus one turn make 3 steps, worse than the saved 1. So no score is sent, and the
		// record and clearCounts[0] stay at 1.
		game.steps = 2;
		Host.press(game.mainView, 1, 1, 100);
		Host.finish("score");
		assertEquals("3 ステップでクリアしました。", MainActivity.clearDialog.message.getText().toString());
		assertEquals(1, server.players.get(0).size());
		assertEquals(1, h.i.s0("record  1", activity));
		assertEquals(1, MainActivity.clearCounts[0]);

		// With clearCounts[0] set to 5, a 1-step clear beats the known count. It is reported as a
		// new best and sent again into the emptied best map.
		MainActivity.clearCounts[0] = 5;
		server.best.clear();
		MainActivity.clearDialog.retryButton.performClick();
		Host.idle();
		Host.press(game.mainView, 1, 1, 100);
		Host.finish("score");
		assertEquals("1 ステップでクリアしました。最小ステップ数を更新しました。", MainActivity.clearDialog.message.getText().toString());
		assertEquals(Integer.valueOf(1), server.best.get(0));
	}

	@Test
	public void goalIsCheckedOnlyInPlayModeWithAGoal() {
		tapTile(0);
		TriangleBoard b = game.mainView.board;
		// The goal is copied into the cells, yet a handler message with arg1 = 2 must not open the
		// clear dialog while in mode 1.
		b.copyCells(b.goalCells, b.cells);
		b.mode = 1;
		Message msg = new Message();
		msg.arg1 = 2;
		MainView.handler.sendMessage(msg);
		Host.idle();
		assertFalse(MainActivity.clearDialog.isShowing());
		b.mode = 3;
		// It must not open it in mode 3 either when goalSet is false, and the mode stays 3.
		b.goalSet = false;
		msg = new Message();
		msg.arg1 = 2;
		MainView.handler.sendMessage(msg);
		Host.idle();
		assertFalse(MainActivity.clearDialog.isShowing());
		assertEquals(3, b.mode);
	}

	@Test
	public void unlockCountFollowsTheClears() {
		// Values 4 and 7 under the first two record keys count as two clears. This gives
		// clearCount 2 and unlockCount 4, and stage 3 becomes open (clearCounts[2] is 0) while its
		// own record reads 0.
		h.i.K0("record  1", 4, activity);
		h.i.K0("record  2", 7, activity);
		activity.calcClearCount();
		assertEquals(2, activity.clearCount);
		assertEquals(4, activity.unlockCount);
		assertEquals(0, MainActivity.clearCounts[2]);
		assertEquals(0, h.i.s0("record  3", activity));
	}

	@Test
	public void menuButtonSavesAndContinueRestores() {
		tapTile(0);
		Host.press(game.mainView, 2, 1, 100);
		int[][] played = cells();
		// Going to the menu saves the current game to a file, which the continue button then
		// offers.
		game.menuButton.performClick();
		Host.idle();
		assertEquals(1, activity.pageCode);
		assertTrue(MainActivity.hasCurrentFile());
		assertTrue(MainActivity.menuScreen.continueButton.isShown());

		// startStage(1) loads another stage, so continue must restore stage 1 from the file, with
		// its step and its cells, and afterwards the file is gone.
		game.startStage(1);
		MainActivity.menuScreen.continueButton.performClick();
		Host.idle();
		assertEquals("No.1", game.nameText.getText().toString());
		assertEquals(1, game.steps);
		assertEquals("Steps:1 ", game.countText.getText().toString());
		assertArrayEquals(played, cells());
		assertFalse(MainActivity.hasCurrentFile());
		// Back on the game page returns to the menu without the finish dialog.
		activity.onBackPressed();
		assertSame(MainActivity.menuScreen.rootLayout, StartupTest.content(activity));
		assertFalse(MainActivity.finishDialog.isShowing());
	}
}
