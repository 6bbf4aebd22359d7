/*
 * Checks that TriangleBoard reads its stage text into start, goal and current grids with a named
 * palette, finds the points that can turn, and turns the six triangles around a point, and that
 * MainView's handler turns the board back. The @Before palette must be set before any
 * createFromString call, because the "color,TWO" line is matched against it. Every test reads
 * boards through values, which turns the Cell grid into plain colour ints.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import jp.cylelia.triangle.MainActivity;
import jp.cylelia.triangle.MainView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TriangleBoardTest {
	/**
	 * "Size,6,2" gives six triangle columns over two rows. Each later line is one row, so the
	 * first number of each line lands in column 0, which gives column 0 the start colours {-1, 1}.
	 */
	static final String STAGE = "Size,6,2\ncolor,TWO\nStart\n-1,0,1,0,1,0\n1,0,1,0,1,-1\nGoal\n-1,1,1,0,0,0\n1,0,1,0,1,-1\n";

	@Before
	public void palettes() {
		// Replaces the shared static palette list, so every test resolves "TWO" to these two
		// colours whatever an earlier test left there.
		MainActivity.palettes = new ColorCount[] { new ColorCount("TWO", 2) };
		MainActivity.palettes[0].counts = new int[] { 0xFFFF0000, 0xFF0000FF };
	}

	/**
	 * Copies the colours column by column and keeps each column's own length, so whole boards can
	 * be compared with assertArrayEquals.
	 */
	public static int[][] values(TriangleBoard.Cell[][] cells) {
		int[][] v = new int[cells.length][];
		for (int c = 0; c < cells.length; c++) {
			v[c] = new int[cells[c].length];
			for (int r = 0; r < cells[c].length; r++) {
				v[c][r] = cells[c][r].color;
			}
		}
		return v;
	}

	@Test
	public void stageTextGivesStartGoalAndPalette() {
		TriangleBoard b = TriangleBoard.createFromString(STAGE);
		// The six triangle columns make three point columns.
		assertEquals(3, b.cols);
		assertEquals(6, b.cellCols);
		assertEquals(2, b.rows);
		assertTrue(b.startSet);
		assertTrue(b.goalSet);
		assertArrayEquals(MainActivity.palettes[0].counts, b.colors);
		assertArrayEquals(new int[] { -1, 1 }, values(b.cells)[0]);
		assertArrayEquals(values(b.startCells), values(b.cells));
		assertArrayEquals(new int[] { 1, 0 }, values(b.goalCells)[1]);
		// 内側の点 (1,1), (2,1) だけが選べる
		assertEquals(2, b.selectableCount);
		assertEquals(1, b.selectablePoints[0].x);
		assertEquals(2, b.selectablePoints[1].x);
		assertFalse(b.canRotate(0, 1));
		// Current があれば途中の盤面
		b = TriangleBoard.createFromString(STAGE + "Current\n-1,0,0,1,1,0\n1,0,1,0,1,-1\n");
		// With a Current section the cells come from it: column 2 reads {0, 1} from the third
		// number of each Current line. startCells keeps the Start grid's {1, 1}.
		assertArrayEquals(new int[] { 0, 1 }, values(b.cells)[2]);
		assertArrayEquals(new int[] { 1, 1 }, values(b.startCells)[2]);
	}

	@Test
	public void rotationMovesTheSixTrianglesAroundThePoint() {
		TriangleBoard b = TriangleBoard.createFromString(STAGE);
		int[][] before = values(b.cells);
		// rotate takes no point, so this canRotate call is what chooses (1,1) for it.
		assertTrue(b.canRotate(1, 1));
		b.rotate();
		int[][] after = values(b.cells);
		int changed = 0;
		for (int c = 0; c < 6; c++) {
			for (int r = 0; r < 2; r++) {
				boolean around = false;
				for (int i = 0; i < 6; i++) {
					// A cell counts as around the point if any of the six rotateCols/rotateRows
					// pairs names it. Every other cell must keep its colour.
					around |= b.rotateCols[i] == c && b.rotateRows[i] == r;
				}
				if (!around) {
					assertEquals(before[c][r], after[c][r]);
				} else if (before[c][r] != after[c][r]) {
					changed++;
				}
			}
		}
		assertTrue(changed > 0);
		// 右回りは rotateCols[i+1] の色が rotateCols[i] へ
		assertEquals(before[b.rotateCols[1]][b.rotateRows[1]], after[b.rotateCols[0]][b.rotateRows[0]]);
		assertEquals(before[b.rotateCols[0]][b.rotateRows[0]], after[b.rotateCols[5]][b.rotateRows[5]]);
		// Five more turns make six, which brings every triangle back to its starting cell.
		for (int i = 1; i < 6; i++) {
			b.rotate();
		}
		assertArrayEquals(before, values(b.cells));
	}

	@Test
	public void mainViewLeftTurnUndoesTheRightTurn() {
		MainView view = new MainView(RuntimeEnvironment.getApplication(), null);
		view.board = TriangleBoard.createFromString(STAGE);
		int[][] before = values(view.board.cells);
		// The result is ignored. The call only sets (2,1) as the point that rotate and the handler
		// turn around.
		view.board.canRotate(2, 1);
		view.board.rotate();
		// rotateLeft is set only after the right turn, so the arg1 = 1 message makes the handler
		// turn the other way around (2,1) and undo it.
		view.board.rotateLeft = true;
		Message msg = new Message();
		msg.arg1 = 1;
		MainView.handler.sendMessage(msg);
		// The handler runs on the main looper, which Robolectric holds back until idle is called.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(before, values(view.board.cells));
	}
}
