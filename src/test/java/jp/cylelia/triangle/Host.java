package jp.cylelia.triangle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
		MainActivity.stageCount = 0;
		MainActivity.adRatio = 0.0;
		AppLog.debugMode = false;
		AppLog.baseUrl = "";
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		finish("init");
		return controller.get();
	}

	/** Waits for the app's threads of that name, then runs the main looper's messages. */
	public static void finish(String name) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals(name)) {
				try {
					t.join(10000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
