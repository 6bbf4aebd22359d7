/*
 * Forwards two callback overrides to MainActivity: c() reloads activity.interstitialAd and then
 * calls toNextPage, while u() logs the received error object and calls toNextPage without
 * reloading.
 */
package app.dialog;

import app.promo.AppLog;

import jp.cylelia.triangle.MainActivity;

/** AdListener */
public class AdListener extends c.b.b.a.a.c_2
{
	public final MainActivity activity;

	public AdListener(MainActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public void c()
	{
		// 広告を閉じたら次の広告を読み込み、次のページへ.
		AppLog.logDebug("admob-full onAdClosed");
		activity.interstitialAd.loadAd();

		activity.toNextPage();
	}

	@Override
	public void u(c.b.b.a.a.m errorCode)
	{
		// エラー時も次のページへ.
		AppLog.logDebug("Admob-full errorCode=" + errorCode.toString());
		activity.toNextPage();
	}
}
