/*
 * Robolectric tests of the app's startup against a local server. A normal launch must end on the
 * menu screen, with the stage list, palettes and stage files saved in the files folder and
 * MainActivity's static stage and palette tables filled. With the server stopped and nothing
 * saved, it must end on the no-list error dialog. A back press while startup is still running must
 * finish the activity. A second launch must ask for the params again but not for all.lis.
 */
package jp.cylelia.triangle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends Served {

	/**
	 * Takes the first child of the android.R.id.content frame, which is the root view the activity
	 * set. The cast fails with ClassCastException if that child is not a ViewGroup.
	 */
	static ViewGroup content(MainActivity a) {
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startUpDownloadsTheStagesAndShowsTheMenu() {
		MainActivity a = Host.launch();
		assertSame(MainActivity.menuScreen.rootLayout, content(a));
		assertEquals(1, a.pageCode);
		for (String f : new String[] { "all.lis", "palettes.txt", "q001.txt", "q002.txt", "q003.txt" }) {
			assertTrue(f, new File(a.getFilesDir(), f).exists());
		}
		assertEquals(3, MainActivity.stageCount);
		assertEquals("二つの点", MainActivity.stageTitles[1]);
		// Only the first three entries are compared, which matches the three stages counted above,
		// so anything further in the array is ignored.
		assertArrayEquals(new int[] { 0, -1, -1 }, java.util.Arrays.copyOf(MainActivity.clearCounts, 3));
		assertEquals("BASIC", MainActivity.palettes[0].name);
		// 0xFF00DD00 is an ARGB colour int with full alpha, so as a Java int it is negative.
		assertEquals(0xFF00DD00, MainActivity.palettes[0].counts[1]);
	}

	@Test
	public void noServerAndNoCacheShowsTheNoListError() {
		server.stop();
		MainActivity a = Host.launch();
		assertTrue(MainActivity.messageDialog.isShowing());
		assertEquals(a.getString(R.string.errorNoList), MainActivity.messageDialog.messageView.getText().toString());
		assertNotSame(MainActivity.menuScreen.rootLayout, content(a));
		assertEquals(0, a.pageCode);
	}

	@Test
	public void backOnTheStartupScreenFinishesBeforeTheInitEnds() {
		MainActivity.soundPool = null;
		synchronized (server) { // サーバーが答える前に戻る
			ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
			c.get().onBackPressed();
			assertTrue(c.get().isFinishing());
			// Pauses, stops and destroys the activity while the server's lock is still held.
			c.pause().stop().destroy();
		}
		Host.finish("init");
	}

	@Test
	public void unchangedDataVersionReusesTheCachedList() {
		Host.launch();
		// The log is cleared after the first launch so the checks below only see the second
		// launch's paths.
		server.requests.clear();
		MainActivity a = Host.launch();
		// The failure message includes the logged paths.
		assertFalse(server.requests.toString(), server.requests.toString().contains("all.lis"));
		assertTrue(server.requests.contains("/getparam9.cgi"));
		assertSame(MainActivity.menuScreen.rootLayout, content(a));
		assertEquals(3, MainActivity.stageCount);
	}
}
