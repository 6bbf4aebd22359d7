/*
 * Starts GameServer, points the app's settings at it and launches MainActivity through Host, then
 * prints where start-up got to. On the menu (page 1) it prints each stage's lock state and the
 * continue button; otherwise it prints the page reached and MainActivity.initError. A dialog still
 * showing has its message printed last, and the server is stopped at the end.
 */
package jp.cylelia.triangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.widget.TextView;

import stub.GameServer;

/** Starts the app as its host does, against the stand-in server, and prints the screen it reached. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		GameServer server = GameServer.start();
		Host.use(server);
		System.out.println("Stand-in server: " + server.url());
		MainActivity activity = Host.launch();
		if (activity.pageCode == 1) {
			System.out.println("Menu (" + MainActivity.stageCount + " stages):");
			for (int i = 0; i < MainActivity.stageCount; i++) {
				int c = MainActivity.clearCounts[i];
				// A negative clear count prints as locked, 0 as open, and any other value as the
				// step count the stage was cleared in.
				System.out.printf("  [%d] %s: %s%n", i + 1, MainActivity.stageTitles[i], c < 0 ? "locked" : c == 0 ? "open" : "cleared in " + c);
			}
			// The button is reported as shown when it is enabled, not when it is visible.
			System.out.println("Continue button: " + (MainActivity.menuScreen.continueButton.isEnabled() ? "shown" : "hidden"));
		} else {
			System.out.println("Start-up stopped at page " + activity.pageCode + ", initError " + MainActivity.initError);
		}
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			System.out.println("Message: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(app.promo.ResourceIds.message)).getText());
		}
		server.stop();
	}
}
