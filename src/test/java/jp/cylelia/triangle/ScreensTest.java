/*
 * Covers the screens around the game: the record screen downloaded from Served's GameServer and
 * cached in a file, the help WebView and its BrowserWebClient, and the back key on each page. It
 * also covers the finish dialog, scores left unsent at the previous run, nickname registration,
 * and where the ad banners sit. Each test launches through Host, which waits for the init thread.
 * openRecords also waits for the download thread, so the record texts are filled in before they
 * are read.
 */
package jp.cylelia.triangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import app.dialog.RecordScreen;
import app.promo.AppWebView;
import app.promo.BrowserWebClient;
import app.promo.ScoreUtil;

import b.b.k.h;

import c.b.b.a.a.c_2;
import c.b.b.a.a.l;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends Served {
	MainActivity activity;

	void launch() {
		activity = Host.launch();
	}

	void openRecords() {
		MainActivity.menuScreen.recordButton.performClick();
		Host.finish("download");
	}

	@Test
	public void recordsAreDownloadedReusedAndReloaded() {
		launch();
		// Server data is keyed by stage index: index 1 has best 7 and two players. Locally, the
		// value 9 is stored under "record  2".
		server.best.put(1, 7);
		server.players.put(1, new java.util.HashSet<>(List.of("a", "b")));
		h.i.K0("record  2", 9, activity);
		activity.calcClearCount();
		openRecords();
		RecordScreen r = MainActivity.recordScreen;
		assertEquals(5, activity.pageCode);
		assertSame(r.rootLayout, StartupTest.content(activity));
		// Each text holds one line per stage with a trailing space, and "--" where that stage has
		// nothing.
		assertEquals("1 \n2 \n3 \n", r.noText.getText().toString());
		assertEquals("-- \n7 \n-- \n", r.winText.getText().toString());
		assertEquals("-- \n2 \n-- \n", r.numText.getText().toString());
		assertEquals("-- \n9 \n-- \n", r.percentText.getText().toString());

		// 1時間以内の記録ファイルは使い回す
		server.requests.clear();
		activity.onBackPressed();
		openRecords();
		// No getrecord request is sent while the record file is less than an hour old.
		assertFalse(server.requests.toString().contains("getrecord"));
		// 古ければダウンロードし直す
		new File(r.recordFilePath).setLastModified(System.currentTimeMillis() - 3700000);
		activity.onBackPressed();
		openRecords();
		assertTrue(server.requests.toString().contains("getrecord"));

		// 再読込み。サーバーが落ちていればそう言う
		server.best.put(0, 3);
		server.players.put(0, new java.util.HashSet<>(List.of("a")));
		r.reloadButton.performClick();
		Host.finish("download");
		// Reload picks up the best of 3 added for stage index 0.
		assertEquals("3 \n7 \n-- \n", r.winText.getText().toString());
		server.stop();
		r.reloadButton.performClick();
		Host.finish("download");
		// With the server stopped, the download thread ends in the error message.
		assertTrue(MainActivity.messageDialog.isShowing());
		assertEquals("Downn load error", MainActivity.messageDialog.messageView.getText().toString());
	}

	@Test
	public void helpLoadsThePageAndBackWalksItsHistory() {
		launch();
		MainActivity.menuScreen.helpButton.performClick();
		AppWebView web = MainActivity.helpPanel.helpContent;
		assertEquals(3, activity.pageCode);
		assertSame(MainActivity.helpPanel.layout, StartupTest.content(activity));
		// The help page is loaded from the server URL, with the JVM's default locale as its lang
		// parameter.
		assertEquals(server.url() + "android/jp.cylelia.triangle//help.cgi?lang=" + java.util.Locale.getDefault(), shadowOf(web).getLastLoadedUrl());
		// ページ内のリンクを辿った履歴 (WebView はホスト側)
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(server.url() + "android/jp.cylelia.triangle/help.cgi?page=2");
		// With two history entries the WebView can go back. So the first back calls goBack once
		// and stays on page 3, and the second back returns to the menu.
		activity.onBackPressed();
		assertEquals(3, activity.pageCode);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		activity.onBackPressed();
		assertEquals(1, activity.pageCode);
		assertSame(MainActivity.menuScreen.rootLayout, StartupTest.content(activity));

		MainActivity.menuScreen.helpButton.performClick();
		MainActivity.helpPanel.layout.findViewById(R.id.exitBtn).performClick();
		assertEquals(1, activity.pageCode);
	}

	@Test
	public void browserWebClientSendsOutsideSitesToTheBrowser() {
		launch();
		AppWebView web = MainActivity.helpPanel.helpContent;
		BrowserWebClient client = (BrowserWebClient) shadowOf((WebView) web).getWebViewClient();
		// An outside https link is handed to an ACTION_VIEW activity with that URI, and the
		// WebView is told not to load it.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://www.youtube.com/watch?v=1"));
		assertEquals("https://www.youtube.com/watch?v=1", shadowOf(activity).getNextStartedActivity().getData().toString());
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:someone@example.com"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		// A page under the server's help path stays in the WebView and starts nothing.
		assertFalse(client.shouldOverrideUrlLoading(web, server.url() + "android/jp.cylelia.triangle/help.cgi?page=2"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// 許可した先頭部分以外は外へ
		web.blockedUrlPrefixes = new String[] { server.url() };
		// With blockedUrlPrefixes set to the server URL, URLs under it stay inside and other hosts
		// go out.
		assertFalse(client.shouldOverrideUrlLoading(web, server.url() + "x"));
		assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/"));
		// 開けるアプリがなくても落ちない
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:someone@example.com"));
	}

	@Test
	public void backOnMenuOpensTheFinishDialog() {
		launch();
		activity.onBackPressed();
		assertTrue(MainActivity.finishDialog.isShowing());
		// Back on the dialog only closes it, and the activity keeps running.
		MainActivity.finishDialog.onBackPressed();
		assertFalse(MainActivity.finishDialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// The review button opens the app's store page, and the ok button finishes the activity.
		MainActivity.finishDialog.findViewById(app.promo.ResourceIds.reviewBtn).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=jp.cylelia.triangle", shadowOf(activity).getNextStartedActivity().getData().toString());
		MainActivity.finishDialog.findViewById(app.promo.ResourceIds.okBtn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnGameAndRecordReturnsToTheMenu() {
		launch();
		MainActivity.menuScreen.selectedStage = 0;
		activity.changePage(2);
		// Back on the game page and back on the record page both lead to page 1.
		activity.onBackPressed();
		assertEquals(1, activity.pageCode);
		openRecords();
		activity.onBackPressed();
		assertEquals(1, activity.pageCode);
		assertSame(MainActivity.menuScreen.rootLayout, StartupTest.content(activity));
	}

	@Test
	public void unsentScoreIsSentAtTheNextStart() {
		launch();
		// The flag "remainScore1" and the value 6 under "record  2" are set before a second
		// launch. That launch sends 6 as stage index 1's best and clears the flag in the default
		// shared preferences.
		h.i.M0("remainScore1", true, activity);
		h.i.K0("record  2", 6, activity);
		launch();
		assertEquals(Integer.valueOf(6), server.best.get(1));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("remainScore1", true));
	}

	@Test
	public void nicknameIsRegistered() {
		launch();
		// A successful registration sets AppLog.nickname and stores the name on the server under
		// the SID value. An empty name or a stopped server returns false, and the nickname stays
		// as it was.
		assertTrue(ScoreUtil.submitNickname("さんかく"));
		assertEquals("さんかく", app.promo.AppLog.nickname);
		assertEquals("さんかく", server.nicknames.get(h.i.u0("SID", activity)));
		assertFalse(ScoreUtil.submitNickname(""));
		server.stop();
		assertFalse(ScoreUtil.submitNickname("other"));
		assertEquals("さんかく", app.promo.AppLog.nickname);
	}

	@Test
	public void adsSitOnEachScreenAndTheInterstitialComesBeforeAPage() {
		// CMRatio is served as 1 before launch, which brings up the interstitial before the page
		// change below.
		server.params.put("CMRatio", "1");
		launch();
		assertSame(MainActivity.menuScreen.rootLayout, activity.adBanner.adView.getParent());
		l ad = activity.interstitialAd.interstitialAd;
		final c_2 app = ad.listener;
		final List<String> heard = new ArrayList<>();
		// The anonymous c_2 records E() as opened and c() as closed. It forwards c() to the
		// listener read before, so the page change that follows the close still happens.
		ad.b(new c_2() {
			@Override
			public void E() {
				heard.add("opened");
			}

			@Override
			public void c() {
				heard.add("closed");
				app.c();
			}
		});
		MainActivity.menuScreen.helpButton.performClick();
		// The help button shows the interstitial first and only then moves to page 3, with the
		// landscape banner on the help panel.
		assertEquals(List.of("opened", "closed"), heard);
		assertEquals(3, activity.pageCode);
		assertSame(MainActivity.helpPanel.layout, activity.adBannerLandscape.adView.getParent());

		// 用意できていなければ読み込みを頼んで、そのまま次のページへ
		ad.a.e.loaded = false;
		activity.onBackPressed();
		// heard keeps its two entries.
		assertEquals(2, heard.size());
		assertTrue(ad.a.e.loaded);
		assertEquals(1, activity.pageCode);

		MainActivity.menuScreen.selectedStage = 0;
		activity.changePage(2);
		// The same banner view moves to the game page and then to the record page.
		assertSame(MainActivity.gameScreen.rootLayout, activity.adBanner.adView.getParent());
		activity.onBackPressed();
		openRecords();
		assertSame(MainActivity.recordScreen.rootLayout, activity.adBanner.adView.getParent());
	}
}
