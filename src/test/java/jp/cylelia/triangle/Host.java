package jp.cylelia.triangle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.TriangleBoard;

import app.promo.AppLog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.GameServer;

/** The host's part: the stand-in server's address in the settings, the app's launch, its threads' ends. */
public final class Host {
	public static ActivityController<MainActivity> controller;

	/** Points the server settings at the stand-in. */
	public static void use(GameServer server) {
		AppLog.serverUrl = server.url();
		AppLog.scoreUrl = server.url();
	}

	/** Launches MainActivity as a fresh process would, and lets its init thread finish. */
	public static MainActivity launch() {
		// Statics outlive a test in the same JVM. They are reset so each launch sees no stages,
		// ads or debug mode left over from the last test.
		MainActivity.stageCount = 0;
		MainActivity.adRatio = 0.0;
		AppLog.debugMode = false;
		AppLog.sdCardDir = "";
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		finish("init");
		return controller.get();
	}

	/** Launches in developer mode: the folder Akantare in external storage (the SD card is SdCard's). */
	public static MainActivity launchDeveloper() {
		new File(Environment.getExternalStorageDirectory(), "Akantare").mkdirs();
		return launch();
	}

	/** Waits for the app's threads of that name, then runs the main looper's messages. */
	public static void finish(String name) {
		// Waits at most 10 s per thread. A thread that has already ended is not listed, and then
		// only the looper runs.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals(name)) {
				try {
					t.join(10000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		idle();
	}

	/** Runs the main looper's messages (a dialog's dismissal, say). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger on the view: one MotionEvent. */
	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(ev);
		// Returns the event to MotionEvent's pool once dispatched.
		ev.recycle();
	}

	/** Touches the board's point (col,row), holds it for holdMillis, lets go and waits for the rotation to end. */
	public static void press(MainView view, int col, int row, long holdMillis) {
		TriangleBoard b = view.board;
		// Points lie on triangle corners, not centres: x moves 48 units per step of col*2+row, and
		// y is the top edge of the row.
		float x = (TriangleBoard.MARGIN + (col * 2 + row - b.minX) * 48) * b.zoom;
		float y = (TriangleBoard.MARGIN + row * TriangleBoard.UNIT_HEIGHT) * b.zoom;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// the app times its hold by the clock, which the host moves on
		for (long t = 0; t < holdMillis; t += 10) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		touch(view, MotionEvent.ACTION_UP, x, y);
		// The turn runs on a thread named "rotate1", which is joined before the cells are read.
		finish("rotate1");
	}
}
