/*
 * Runs a triangle-board puzzle game's startup, page navigation and saved game from one activity,
 * whose static fields the screen and dialog classes share. onCreate stores environment values in
 * AppLog and then calls startInit, either directly or after checkPermissions walks the permission
 * list. startInit starts a thread named "init" that fetches server parameters, downloads the stage
 * list, palette and stage files, and posts a message with arg1 3. The static handler then builds
 * the banners, dialogs, screens and sounds, loads the palettes, works out the unlocked stages and
 * shows the menu. Navigation goes through changePage, which may first show an interstitial, and
 * toNextPage, while pageCode records the visible page for back-key and dismiss handling.
 */
package jp.cylelia.triangle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialog.AdListener;
import app.dialog.ClearDialog;
import app.dialog.ColorCount;
import app.dialog.ColorEditDialog;
import app.dialog.FileDialog;
import app.dialog.GameScreen;
import app.dialog.GoalDialog;
import app.dialog.HelpPanel;
import app.dialog.MenuScreen;
import app.dialog.NewBoardDialog;
import app.dialog.RecordScreen;
import app.dialog.SelectDialog;
import app.dialog.TriangleBoard;
import app.promo.AdmobBanner;
import app.promo.AdmobCloseListener;
import app.promo.AdmobInterstitial;
import app.promo.AppLog;
import app.promo.FileUtils;
import app.promo.FinishDialog;
import app.promo.InfoDialog;
import app.promo.Placeholder;
import app.promo.PromoBanner;
import app.promo.ScoreUtil;

import c.b.b.a.a.l;
import c.b.b.a.e.a.eo2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Locale;

/**
 * Runs the init work on a background thread through run and reacts to dialogs closing through
 * onDismiss; most state is static so other classes reach it through the class or through instance.
 */
@SuppressLint("DefaultLocale")
public class MainActivity extends Activity implements
        Runnable, // 最初の初期化用のスレッド用
        DialogInterface.OnDismissListener // ダイアログ閉鎖用のリスナ
{
    /**
     * Set in onCreate; the static handler has no activity of its own and reaches the views and
     * banners through this field.
     */
    @SuppressLint("StaticFieldLeak")
    static public MainActivity instance;

    /**
     * Shows the page stored in nextPage and sets pageCode to match it; 0 does nothing and 99 only
     * opens the finish dialog, leaving pageCode unchanged. The screens must already exist, so this
     * only works after the handler's init branch has run.
     */
    public void toNextPage() {
        AppLog.logDebug("toNext:" + nextPage);
        switch (nextPage) {
            case 0: // 初期化
                break;
            case 1: // メニュー画面
                menuScreen.show();
                pageCode = 1;
                break;
            case 2: // ゲーム画面
                // The stage comes from menuScreen.selectedStage, so the menu must set it before
                // requesting page 2.
                gameScreen.startStage(menuScreen.selectedStage);
                pageCode = 2;
                break;
            case 3: // ヘルプ画面
                helpPanel.activity.setContentView(helpPanel.layout);
                // lang is the default locale string stored in onCreate, so the help page follows
                // the device language.
                helpPanel.helpContent.loadUrl(String.format("%s/help.cgi?lang=%s", AppLog.dataUrl, AppLog.lang));
                helpPanel.activity.adBannerLandscape.setAdView(helpPanel.layout, FrameLayout.LayoutParams.MATCH_PARENT, 2.0f);
                pageCode = 3;
                break;
            case 5: // 記録表示。未ロード
                AppLog.logDebug("RecordLayout.start");
                // A new array of blank entries sized by stageCount is built on every visit, before
                // either branch below fills it from the file or the download.
                recordScreen.records = new RecordScreen.RecordEntry[stageCount];
                for (int i = 0; i < recordScreen.records.length; i++) {
                    recordScreen.records[i] = recordScreen.new RecordEntry();
                }
                recordScreen.activity.setContentView(recordScreen.rootLayout);
                boolean recordFresh = false;
                if (new File(recordScreen.recordFilePath).exists()) {
                    // Age is milliseconds since the record file was last written; 3600000 ms is 60
                    // minutes, so a file written 30 minutes ago (age 1800000) is shown from disk
                    // without downloading.
                    long age = Calendar.getInstance().getTimeInMillis() - new File(recordScreen.recordFilePath).lastModified();
                    AppLog.logDebug("Check record file age=" + age);
                    if (age <= 3600000) { // 1時間以内なら再ダウンロードしない
                        recordFresh = true;
                    }
                }
                if (!recordFresh) {
                    messageDialog.showWithMessage(R.string.info, "Down loading..");
                    // recordScreen is the Runnable of a thread named "download", and the info
                    // dialog stays up while it runs.
                    new Thread(recordScreen, "download").start();
                } else {
                    recordScreen.showRecords();
                }
                pageCode = 5;
                break;
            case 99: // End
                finishDialog.show();
                break;
        }
    }

    /**
     * arg1 1 or 3 finishes initialisation once run has posted 3, and arg1 5 shows the name
     * caution. The init branch relies on instance being set and on the globals that run fills
     * (stageCount, stageFiles, clearCounts, initError).
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {
        //  初期化項目の表示
        @Override
        public void handleMessage(Message msg) {
            if ((msg.arg1 == 1) || (msg.arg1 == 3)) {
                int i;
                MainActivity activity = instance;
                activity.statusText.setText(R.string.init1);
                // Two banners are made, one tagged "" and one tagged "L"; toNextPage uses the "L"
                // one on the help page and onDismiss uses the other on the game screen.
                activity.adBanner = new AdmobBanner(activity, ""); // バナーの生成
                activity.adBannerLandscape = new AdmobBanner(activity, "L"); // landscape用のバナーの生成

                activity.interstitialAd = new AdmobInterstitial(activity); // フルスクリーンの生成
                // The listener is attached only when the inner ad object exists; changePage checks
                // the same field for null before using it.
                if (activity.interstitialAd.interstitialAd == null) {
                    AppLog.logDebug("Init error for admobFul");
                } else {
                    activity.interstitialAd.interstitialAd.b(new AdListener(activity));
                }
                // 各種送受信画面のセットアップ
                fileDialog = new FileDialog(activity); // 送受信ダイアログ
                finishDialog = new FinishDialog(activity); // 終了確認ダイアログ
                messageDialog = new InfoDialog(activity); // メッセージダイアログ
                newBoardDialog = new NewBoardDialog(activity); // 新規盤確認ダイアログ
                colorEditDialog = new ColorEditDialog(activity);
                clearDialog = new ClearDialog(activity);
                goalDialog = new GoalDialog(activity);
                PromoBanner promoBanner = new PromoBanner(activity);

                selectDialog = new SelectDialog(activity); // 選択ダイアログ
                selectDialog.titleText.setText(R.string.confirm);
                selectDialog.messageText.setText(R.string.savecurrent);

                helpPanel = new HelpPanel(activity);
                gameScreen = new GameScreen(activity);
                menuScreen = new MenuScreen(activity);
                recordScreen = new RecordScreen(activity);

                // Sounds use media usage and the music stream, so the volume keys on this activity
                // control the game sounds.
                attr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(attr)
                        .setMaxStreams(maxStreams)
                        .build();
                activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

                // Index 0, 1 and 2 are the numbers callers pass to playSound; the array length is
                // maxStreams, so a fourth sound would also need maxStreams raised.
                soundIds = new int[maxStreams];
                soundIds[0] = soundPool.load(activity, R.raw.ok, 1);
                soundIds[1] = soundPool.load(activity, R.raw.ng, 1);
                soundIds[2] = soundPool.load(activity, R.raw.pi, 1);

                AppLog.logDebug("# call menuLayout.start() in MainActivity.menuinit");
                // A missing "CMRatio" leaves adRatio at its 0.0 default; any text that
                // Double.parseDouble cannot read throws here.
                String ad = b.b.k.h.i.u0("CMRatio", activity);
                if (ad != null) {
                    adRatio = Double.parseDouble(ad);
                }
                // Super mode overrides the downloaded ratio, so changePage skips interstitials in
                // that mode.
                if (AppLog.superMode) {
                    adRatio = 0.0d;
                }
                AppLog.logDebug("initError=" + initError);
                // Code 1 returns before the menu is built, so pageCode stays 0 and the back key
                // simply finishes; codes 2 and 3 only show a notice and initialisation continues.
                switch (initError) {
                    case 0:
                        break;
                    case 1:
                        messageDialog.showWithResIds(R.string.error, R.string.errorNoList);
                        return;
                    case 2:
                        messageDialog.showWithResIds(R.string.info, R.string.errorDlList);
                        break;
                    case 3:
                        messageDialog.showWithResIds(R.string.info, R.string.errorDlQues);
                        break;
                }
                // ファイル名の組み立て
                currentFile = AppLog.baseDir + "/current.txt";
                // カラー用の情報
                try {
                    // Each palette line is a name followed by tab-separated hexadecimal counts,
                    // for example "red\t10\tff" giving counts {16, 255}.
                    String colorInfo = FileUtils.readFile(AppLog.baseDir + "/" + paletteFile);
                    String[] lines = colorInfo.split("\n");
                    palettes = new ColorCount[lines.length];
                    for (i = 0; i < lines.length; i++) {
                        String[] tmp;
                        tmp = lines[i].split("\t");
                        palettes[i] = new ColorCount(tmp[0], lines.length - 1); // Color名の部分
                        palettes[i].counts = new int[tmp.length - 1];
                        for (int j = 0; j < tmp.length - 1; j++) {
                            // Hex is parsed as a long and cast to int, so "ffff0000" becomes
                            // 4294901760 and then -65536 instead of failing as an int parse would.
                            palettes[i].counts[j] = (int) Long.parseLong(tmp[j + 1], 16);
                        }
                    }
                }
                catch(Exception ex ){
                    AppLog.logDebug("Color Error:" + ex.toString());
                    ex.printStackTrace();
                }
                // calcClearCount needs stageCount and clearCounts from run, which is why it runs
                // only after the init thread has posted its message.
                activity.calcClearCount();
                menuScreen.show();
                // Setting page 1 here lets the back key open the finish page instead of closing
                // the activity.
                activity.pageCode = 1;
                AppLog.logDebug("# Init complete");
            }
            else if (msg.arg1 == 5) {
                messageDialog.showWithResIds(R.string.caution, R.string.nameng);
            }
        }
    };
    /**
     * The list is empty, so permissionCount is 0 and checkPermissions goes straight to startInit.
     */
    public static String[] permissions = {
    };
    public static int permissionCount = permissions.length;
    /**
     * Position in permissions that checkPermissions is currently asking for; it only moves
     * forward.
     */
    public int permissionIndex = 0;

    @Override                                // アプリ生成の時に呼び出される
    public void onCreate(Bundle savedInstanceState) {
        // AppLog statics are filled first because every later step logs through AppLog or builds
        // paths from baseDir.
        super.onCreate(savedInstanceState);
        AppLog.logDebug("# Appli started");
        instance = this;
        setContentView(R.layout.startup);
        AppLog.logDebug("init00 start");

        // Internal files directory where the stage list, stage files, palette file and current.txt
        // are kept.
        AppLog.baseDir = getFilesDir().getPath();
        AppLog.logFilePath = AppLog.baseDir + "/Log.txt";
        AppLog.writeLog(null);

        AppLog.appContext = this;
        AppLog.currentActivity = this;
        AppLog.packageName = getPackageName();

        // 環境確認
        AppLog.lang = Locale.getDefault().toString();
        AppLog.storageDir = Environment.getExternalStorageDirectory().getPath();
        AppLog.cachePath = AppLog.storageDir + "/Akantare";
        // Super mode depends only on whether the folder at cachePath exists; it also turns on
        // debug mode and stores "super" as "1", otherwise "0".
        AppLog.superMode = new File(AppLog.cachePath).exists(); // 管理モードのキャッシュがある
        if (AppLog.superMode) {
            AppLog.debugMode = true;
            b.b.k.h.i.L0("super", "1", this);
        } else {
            b.b.k.h.i.L0("super", "0", this);
        }
        Log.e("superuser", Boolean.toString(AppLog.superMode));
        getExternalFilesDir("").getPath();
        {
            File[] externalStorageVolumes;
            externalStorageVolumes = getExternalFilesDirs("");
            AppLog.logDebug("Ext file count=" + externalStorageVolumes.length);
            // A second external files directory, when present, is taken as the SD card; for
            // "/storage/XXXX-XXXX/Android/data/..." the split gives "storage" and "XXXX-XXXX", so
            // sdCardTop becomes "/storage/XXXX-XXXX" plus a newline.
            if (externalStorageVolumes.length > 1) {
                AppLog.sdCardDir = externalStorageVolumes[1].getPath(); // SDCARDへのpath ex. /storage/????(8桁の数字)
                String[] tmpStr = AppLog.sdCardDir.split("/");
                AppLog.sdCardTop = String.format("/%s/%s\n", tmpStr[1], tmpStr[2]);
                AppLog.logDebug("SDCardTop=" + AppLog.sdCardTop);
            }
        }
        AppLog.sessionId = b.b.k.h.i.u0("SID", this); // セッションID
        if (AppLog.sessionId == null) {
            AppLog.sessionId = "";
        }
        AppLog.logDebug("lang=" + AppLog.lang);
        AppLog.logDebug("baseDir=" + AppLog.baseDir);
        AppLog.logDebug("package=" + AppLog.packageName);
        // 画面サイズの算出
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        AppLog.screenWidth = metrics.widthPixels;
        AppLog.screenHeight = metrics.heightPixels;
        // Density is the screen width in units of 120 pixels, for example 1080 pixels wide gives
        // 9.0.
        AppLog.density = metrics.widthPixels / 120.0f;
        // 初回起動かの判定
        AppLog.firstLaunch = false;
        // Any stored value other than 12345678 marks a first launch, and the value is then written
        // so later launches see it.
        int magic = b.b.k.h.i.s0("stamp", this);
        if (magic != 12345678) {
            AppLog.firstLaunch = true;
            b.b.k.h.i.K0("stamp", 12345678, this);
        }
        // serverUrl is followed by "android/", the package name and "/", and stage, list and help
        // files are fetched under this base.
        AppLog.dataUrl = AppLog.serverUrl + "android/" + AppLog.packageName + "/"; // 各種ファイルノダウンロードURL
        AppLog.logDebug("baseUrl=" + AppLog.serverUrl);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(AppLog.packageName, PackageManager.GET_META_DATA);
            AppLog.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves versionCode at 0, which is still sent in the "ver" query
            // parameter.
            AppLog.versionCode = 0;
        }
        SharedPreferences localPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppLog.networkReady = localPreferences.getBoolean("eXpass", false);
        // SessionID の生成
        if (AppLog.sessionId.equals("")) {
            // The ID is "!" plus the last eight digits of the current millisecond time and an
            // eight-digit random number, for example "!12345678-00000042", and it is written under
            // "SID" so later launches reuse it.
            AppLog.sessionId = String.format(Locale.US, "!%08d-%08d", System.currentTimeMillis() % 100000000, new SecureRandom().nextInt(100000000));
            AppLog.logDebug("Create new SID=" + AppLog.sessionId);
            b.b.k.h.i.L0("SID", AppLog.sessionId, this);
        }
        b.b.k.h.i.i0(this, new AdmobCloseListener());

        // initError is reset before the thread can set it; super mode goes through
        // checkPermissions, which reaches startInit at once while the list is empty.
        initError = 0;
        if (!AppLog.superMode) { // 管理モードのキャッシュがない
            startInit();
        } else {
            checkPermissions();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppLog.logDebug("onDismiss pageCode=" + pageCode);
        switch (pageCode) {
            case 0: // 起動時
                break;
            case 1: // Menu
                gameScreen.mainView.startGame();
                if (AppLog.superMode) {
                    gameScreen.setMode(0);
                }
                gameScreen.setMode(2);
                MainView boardView = gameScreen.mainView;
                // Board mode and testMode are set directly on the board after setMode so that
                // updateLayout sees them.
                boardView.board.mode = 2;
                boardView.updateLayout();
                gameScreen.countText.setText("");
                gameScreen.nameText.setText("Test");
                gameScreen.mainView.board.testMode = true;
                gameScreen.changeRotButton.setImageResource(R.drawable.rotl);
                gameScreen.activity.setContentView(gameScreen.rootLayout);
                gameScreen.activity.adBanner.setAdView(gameScreen.rootLayout, FrameLayout.LayoutParams.MATCH_PARENT, 2.0f);
                ScoreUtil.setFullScreen(gameScreen.rootLayout, true);
                break;
            case 2: // Game Screen
                break;
            case 3: // help

                break;
            case 5: // 記録表示

                break;
            case 99: // 終了
                changePage(1);
                break;
        }
    }

    @Override
    public void run() {
        Message mainMessage = new Message();
        String threadName = Thread.currentThread().getName();
        AppLog.logDebug("run(MainActivity) start name=" + threadName);
        AppLog.logDebug(String.format("super=%s", b.b.k.h.i.u0("super", this)));
        if (threadName.equals("init")) { // 初期立ち上げ時にセッションIDなど取得する
            long netTime;
            AppLog.logDebug("Initnet start");
            AppLog.paramCgi = "getparam9.cgi";
            // For example serverUrl +
            // "getparam9.cgi?package=<package>&lang=ja_JP&sid=!12345678-00000042&ver=3", with
            // "&super=1" appended in super mode.
            String urlParam = String.format(Locale.US, "%s%s?package=%s&lang=%s&sid=%s&ver=%d", AppLog.serverUrl, AppLog.paramCgi, AppLog.packageName, AppLog.lang, AppLog.sessionId, AppLog.versionCode);
            if (AppLog.superMode) {
                urlParam = urlParam + "&super=1";
            }
            AppLog.logDebug("Load_param,Url=" + urlParam);
            netTime = System.currentTimeMillis();

            // ネット接続関連
            String line = null;
            // fetched stays false when the request throws, so the stored parameters keep their
            // earlier values and newData keeps its prior value.
            boolean fetched = false;
            try {
                line = FileUtils.fetchStringWeb(urlParam, "UTF-8");
                fetched = true;
            } catch(Exception ex) {
                AppLog.logDebug("Net Exception:" + ex.toString());
                AppLog.writeLog("Net error:"+ex.toString());
            }
            if (fetched) {
                String[] tmpA = line.split("\n");
                for (String s : tmpA) {
                    AppLog.logDebug("ReadLine:" + s);
                    if (s.startsWith("#")) { // コメント
                        continue;
                    }
                    // n < 1 skips lines that have no '=' or start with it; "dataver=5" gives key
                    // "dataver" and value "5", and "a=b=c" gives key "a" and value "b=c".
                    int n = s.indexOf('=');
                    if (n < 1) {
                        continue;
                    }
                    String key = s.substring(0, n);
                    String value = s.substring(n + 1);
                    // An empty SID from the server is ignored, so the stored session ID is not
                    // overwritten with blank text.
                    if (key.equals("SID") && value.equals("")) { // SIDだけ不正だった場合は消さない
                        continue;
                    }
                    b.b.k.h.i.L0(key, value, this);
                    AppLog.logDebug("Load_param:[" + key + "=" + value + "]");
                }
                AppLog.newDataVer = b.b.k.h.i.t0("newdataver", this);
                AppLog.dataVer = b.b.k.h.i.s0("dataver", this);
                // New data is flagged only when the server's version number is strictly greater
                // than the locally stored dataver.
                AppLog.newData = (AppLog.newDataVer > AppLog.dataVer);
                AppLog.newAppVer = b.b.k.h.i.t0("newappver", this);
                AppLog.nickname = b.b.k.h.i.u0("nickname", this);
                if (AppLog.nickname == null) {
                    AppLog.nickname = "";
                    b.b.k.h.i.L0("nickname", "", this);
                }
                // Without a session ID the nickname is cleared in memory only; the stored value is
                // left as it is.
                if (AppLog.sessionId.equals("")) {
                    AppLog.nickname = "";
                }
                AppLog.logDebug("Initnet finished");
            }
            String targetFileName;
            targetFileName = AppLog.baseDir + "/all.lis";
            String listFileURL = AppLog.superMode ? "allx.lis" : "all.lis"; // 管理モードの場合全て表示
            // The cached list is reused only when there is no new data, the file exists and super
            // mode is off; any other case downloads again.
            if (!AppLog.newData && new File(targetFileName).exists() && (!AppLog.superMode)) {
                AppLog.logDebug("list file OK.");
            } else {
                AppLog.logDebug("newData");
                try {
                    if (AppLog.superMode) {
                        FileUtils.downloadFile(AppLog.dataUrl+"questions/allx.lis",targetFileName);
                    }
                    else {
                        FileUtils.downloadFile(AppLog.dataUrl+"questions/all.lis",targetFileName);
                    }
                    FileUtils.downloadFile(String.format("%squestions/%s",AppLog.dataUrl, listFileURL), targetFileName);
                    FileUtils.downloadFile(String.format("%squestions/%s",AppLog.dataUrl, paletteFile), AppLog.baseDir + "/" + paletteFile); // カラーファイル
                    AppLog.logDebug("Color download file OK");
                } catch (Exception ex) {
                    AppLog.logDebug("DL. error:" + ex.toString());
                    // Code 2 marks a failed download, but an older list left on disk is still read
                    // below.
                    initError = 2;
                }
            }
            // Code 1 here means there is no list at all, which stops the handler before the menu.
            if (!new File(targetFileName).exists()) {
                initError = 1;
            } else {
                String[] lines = null;
                try {
                    String listText = FileUtils.readFile(targetFileName);
                    lines = listText.split("\n");
                    AppLog.logDebug(String.format("list.length=%d\n", lines.length));
                } catch (Exception ex) {
                    // 読み込めなかった場合はステージ一覧を作らない
                }
                if (lines != null) {
                    // The arrays are sized by the total line count, which includes "@" lines and
                    // rejected entries, so only the first stageCount slots are filled.
                    stageFiles = new String[lines.length];
                    stageTitles = new String[lines.length];
                    clearCounts = new int[lines.length];
                    stageCount = 0;
                    for (int i = 0; i < lines.length; i++) {
                        if (lines[i].startsWith("@")) { // 特殊行
                            String param = lines[i];
                            AppLog.logDebug("Special Proc:" + param);
                            // "@ver=12" stores dataver 12, so the next start sees no new data
                            // unless the server then reports a higher number; a non-numeric value
                            // throws out of run.
                            if (param.startsWith("@ver=")) {
                                int dataver = Integer.parseInt(param.substring(5));
                                b.b.k.h.i.K0("dataver", dataver, this);
                                AppLog.logDebug("Downloaded dataver=" + dataver);
                            }
                            continue;
                        }
                        String[] tmp;
                        tmp = lines[i].split("\t");
                        // Field 1 must resolve inside baseDir: "q/001.txt" is accepted and "../x"
                        // is skipped without counting the stage.
                        if (!isInsideDir(AppLog.baseDir, tmp[1])) {
                            AppLog.logDebug(String.format("Invalid file name:%s", tmp[1]));
                            continue;
                        }
                        stageFiles[stageCount] = tmp[1];
                        targetFileName = AppLog.baseDir + "/" + tmp[1];
                        // Stage files are downloaded only when missing, except in super mode where
                        // every file is fetched again; a failure sets code 3 but the stage stays
                        // listed.
                        if (!new File(targetFileName).exists() || AppLog.superMode) { // 問題ファイルGET
                            try {
                                AppLog.logDebug(String.format("Downlaod %s", tmp[1]));
                                FileUtils.downloadFile(AppLog.dataUrl + "questions/" + tmp[1], targetFileName);
                            } catch (Exception ex) {
                                AppLog.logDebug(String.format("Downlaod error:%s", ex.toString()));
                                initError = 3;
                            }
                        }
                        stageTitles[stageCount] = tmp[2];
                        stageCount++;
                    }
                }
            }
            // Scores flagged "remainScore" + index are sent again when a positive record exists;
            // the flag is cleared only when submitScore returns true, so failures are retried on
            // the next start.
            for(int i = 0; i < stageCount; i++) {
                String key = "remainScore" + i;
                SharedPreferences localPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                if (localPreferences.getBoolean(key, false)) {
                    // "%3d" pads to three characters, so stage index 0 uses the key "record  1";
                    // calcClearCount reads the same keys.
                    int step = b.b.k.h.i.s0(String.format("record%3d", i + 1), this); // その盤面でのクリアした手数
                    if (step > 0) {
                        if (ScoreUtil.submitScore(i, step)) {
                            b.b.k.h.i.M0("remainScore" + i, false, this);
                            AppLog.logDebug("Resend record for stage:" + (i + 1));
                        }
                    }
                }
            }
            // The message is sent whatever happened above; the handler reports problems through
            // initError.
            mainMessage.arg1 = 3;
            handler.sendMessage(mainMessage);
        }
        AppLog.logDebug("run(MainActivity) finish name=" + threadName);
    }

    private static boolean isInsideDir(String baseDir, String fileName) {
        // Resolves both paths canonically, so ".." and symbolic links are followed, then walks the
        // target's parents; only an ancestor equal to base gives true, so a name resolving to base
        // itself is false, and an IOException also gives false.
        try {
            File base = new File(baseDir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
                if (f.equals(base)) {
                    return true;
                }
            }
            return false;
        } catch (IOException ex) {
            return false;
        }
    }

    // ************************************************************************************
    public void calcClearCount() {
        // Counts stages with a positive record as cleared and unlocks floor(cleared * 1.5) + 1 of
        // them, capped at the array length; for example 3 cleared gives 4.5, then 4, then 5
        // unlocked. Negative records among the unlocked ones are set to 0 and stored, marking them
        // open but not yet cleared.
        AppLog.logDebug("calcClearCount");
        clearCount = 0;
        for (int i = 0; i < stageCount; i++) {
            clearCounts[i] = b.b.k.h.i.s0(String.format("record%3d", i + 1), this);
            if (clearCounts[i] > 0) {
                clearCount++;
            }
        }
        AppLog.logDebug("ClearCount=" + clearCount);
        unlockCount = (int) (clearCount * 1.5f) + 1;
        if (unlockCount > clearCounts.length) {
            unlockCount = clearCounts.length;
        }
        AppLog.logDebug("unlockCount=" + unlockCount);
        // 解放済みのステージの未挑戦記録を0にする
        for (int i = 0; i < unlockCount; i++) {
            if (clearCounts[i] < 0) {
                clearCounts[i] = 0;
                b.b.k.h.i.K0(String.format("record%3d", i + 1), 0, this);
            }
        }
    }

    public void startInit() {
        // Must run after setContentView(R.layout.startup) because it looks up the status text in
        // that layout.
        AppLog.logDebug("check priv Ok.");
        statusText = findViewById(R.id.startup);
        AppLog.logDebug("# start run");
        statusText.setText(R.string.init1);
        new Thread(this, "init").start();
    }

    public void changePage(int pageNo) {
        // Stores pageNo in nextPage and calls toNextPage, unless an interstitial is shown first.
        // An ad is tried when Math.random() is at most adRatio, so 0.25 tries on about one change
        // in four and 0.0 effectively never.
        int skipCount = 0;

        nextPage = pageNo;
        AppLog.logDebug("chgpage nextPage=" + nextPage); // 次のページ
        double r;
        r = Math.random();
        AppLog.logDebug("chgpage r=" + r);
        if (r > adRatio) { // 以下の時にフルスクリーンが表示される
            AppLog.logDebug("chgpage ad Skip");
        } else {
            l ad = interstitialAd.interstitialAd;
            if (ad == null) {
                AppLog.logDebug("aadmob-full mInterstitialAd:nul");
            } else {
                boolean isLoaded;
                eo2 adImpl = ad.a;
                try {
                    // The ad counts as ready only when the inner object exists and reports loaded;
                    // a RemoteException is logged and treated as not loaded.
                    isLoaded = adImpl.e != null ? adImpl.e.u0() : false;
                } catch (RemoteException ex) {
                    b.b.k.h.i.V3("#007 Could not call remote method.", ex);
                    isLoaded = false;
                }
                if (isLoaded) {
                    interstitialAd.interstitialAd.e();
                    skipCount++;
                } else {
                    // An ad that is not ready only starts loading so a later change can show it,
                    // and this change goes ahead at once.
                    interstitialAd.loadAd();
                    AppLog.logDebug("admob-full not loaded");
                }
            }
            if (skipCount != 0) {
                AppLog.logDebug("chgpage ad Success");
                // After a shown ad this returns without calling toNextPage, so nextPage stays
                // pending.
                return;
            }
            AppLog.logDebug("chgpage ad Failure");
        }
        toNextPage();
    }

    public static void saveCurrent() throws IOException {
        // Writes the stage index, the step count, then one line per board row with colours
        // comma-separated by column; cells are indexed [column][row]. For example stage 4, 17
        // steps and a 2×3 board give "4\n17\n1,0,2\n0,0,1\n". IOException reaches the caller.
        int i, j;
        BufferedOutputStream outStrm = new BufferedOutputStream(new FileOutputStream(currentFile));
        outStrm.write(String.format("%d\n", gameScreen.stageIndex).getBytes());
        outStrm.write(String.format("%d\n", gameScreen.steps).getBytes());
        for (i = 0; i < gameScreen.mainView.board.rows; i++) {
            for (j = 0; j < gameScreen.mainView.board.cellCols; j++) {
                if (j > 0) {
                    outStrm.write(",".getBytes());
                }
                outStrm.write(String.valueOf(gameScreen.mainView.board.cells[j][i].color).getBytes());
            }
            outStrm.write('\n');
        }
        outStrm.close();
        AppLog.logDebug("current File save OK");
    }

    public static void playSound(int soundNo) {
        // soundNo is 0, 1 or 2 for the ok, ng and pi sounds loaded in the handler; played at half
        // volume on both channels, priority 1, no loop, normal rate.
        AppLog.logDebug("Sound Play no=" + soundNo);
        AppLog.logDebug("SoundNo=" + soundIds[soundNo]);
        soundPool.play(soundIds[soundNo], 0.5f, 0.5f, 1, 0, 1.0f);
    }

    // セーブデータの有無を確認
    public static boolean hasCurrentFile() {
        // True once saveCurrent has written the file, and false again after restoreCurrent or
        // deleteCurrent removes it.
        File file = new File(currentFile);
        return file.exists();
    }

    public static void deleteCurrent() {
        // The result of delete is ignored, so a file that cannot be removed stays without any
        // notice.
        new File(currentFile).delete();
        AppLog.logDebug("current File deleted");
    }

    public static int[] findPalette(String name) {
        // Linear search by exact name that returns the first match's counts array itself, or null
        // when no palette has that name.
        AppLog.logDebug("Color name:" + name);
        for (int i = 0; i < palettes.length; i++) {
            if (palettes[i].name.equals(name)) {
                AppLog.logDebug("getColor name match:" + i);
                return palettes[i].counts;
            } else {
                AppLog.logDebug("getColor name Un match:" + i);
            }
        }
        return null;
    }

    public static boolean restoreCurrent() {
        // Reads the saveCurrent format back: startStage runs first so the board has the stage's
        // size, then steps and cell colours are overwritten. On success the file is deleted so it
        // is restored only once; any exception returns false and leaves the file, possibly after
        // some cells were already set.
        int i, j;
        if (new File(currentFile).exists()) {
            try {
                String line = FileUtils.readFile(currentFile);
                String[] lines = line.split("\n");
                int stageNo = Integer.parseInt(lines[0]);
                AppLog.logDebug("stageNo=" + lines[0]);
                gameScreen.startStage(stageNo);
                AppLog.logDebug("Steps=" + lines[1]);
                gameScreen.steps = Integer.parseInt(lines[1]);
                gameScreen.updateSteps();
                TriangleBoard restoreBoard = gameScreen.mainView.board;
                for (i = 0; i < restoreBoard.rows; i++) {
                    String[] tmp;
                    tmp = lines[i + 2].split(",");
                    for (j = 0; j < restoreBoard.cellCols; j++) {
                        restoreBoard.cells[j][i].color = Integer.parseInt(tmp[j]);
                    }
                }
                deleteCurrent();
                gameScreen.mainView.invalidate();
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Backキーが押されたことを検知する
     */
    @Override
    public void onBackPressed() {
        // Back goes from the menu to the finish page, and from the game and records pages to the
        // menu through changePage, so an ad may appear. Help first steps back through the web
        // history. Page 99 returns to the menu directly, and the startup page finishes.
        AppLog.logDebug("onBackpressed page=" + pageCode);
        switch (pageCode) {
            case 0:
                finish();
                break;
            case 1:
                changePage(99);
                break;
            case 2:
                changePage(1);
                break;
            case 3:
                if (helpPanel.helpContent.canGoBack()) {
                    helpPanel.helpContent.goBack();
                } else {
                    changePage(1);
                }
                break;
            case 5:
                changePage(1);
                break;
            case 99:
                pageCode = 1;
                menuScreen.show();
                break;
        }
    }

    /**
     * Destroyが呼ばれたことを検知する
     * アクティビティ終了時の処理を実装
     */
    @Override
    public void onDestroy() {
        AppLog.logDebug("onDestroy");
        // soundPool is null when the activity closes before the handler's init branch has run.
        if (soundPool != null) { // 初期化前に終了した場合はまだない
            soundPool.release();
        }
        // Both the internal and the external cache directories are passed to deleteRecursive with
        // false on every destroy.
        FileUtils.deleteRecursive(getCacheDir().toString(), false);
        FileUtils.deleteRecursive(getExternalCacheDir().toString(), false);
        super.onDestroy();
    }

    /**
     * Pauseが呼ばれたことを検知する
     * アプリ停止時の処理を実装
     */
    @Override
    public void onPause() {
        AppLog.logDebug("onPause");
        super.onPause();
    }

    // 必要なパーミッション
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The index moves on whatever the grant result, so a refused permission does not block
        // startInit.
        AppLog.logDebug(String.format("requestCode=%d,permission[0]=%s,grantResults[0]=%d", requestCode, permissions[0], grantResults[0]));
        permissionIndex++;
        checkPermissions();
    }

    /**
     * Resumeが呼ばれたことを検知する
     * アクティビティ再開時の処理を実装
     */
    @Override
    public void onResume() {
        AppLog.logDebug("onResume");
        super.onResume();
    }

    /**
     * Startが呼ばれたことを検知する
     * アクティビティ開始時の処理を実装
     */
    @Override
    public void onStart() {
        AppLog.logDebug("onStart");
        super.onStart();
    }

    /**
     * Stopが呼ばれたことを検知する
     * アクティビティ停止時の処理を実装
     */
    @Override
    public void onStop() {
        AppLog.logDebug("onStop");
        super.onStop();
    }
    //**********************************************************
    public void checkPermissions() {
        // Recurses through the list, asking for each permission that is not yet granted; a request
        // ends this call and onRequestPermissionsResult resumes it, and startInit runs once the
        // index reaches the end.
        if (permissionIndex == permissionCount) { // 必要なパーミッションをLoop
            startInit();
        } else {
            String permission = permissions[permissionIndex];
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                AppLog.logDebug("Open Permission dialog for " + permission);
                requestPermissions(new String[]{permission}, 1);
            } else {
                AppLog.logDebug("Permission OK for " + permission);
                permissionIndex++;
                checkPermissions();
            }
        }
    }

    //========================= フィールド ===============================================
    public int unlockCount;
    /**
     * The startup layout's status text, set in startInit; the handler reads it through instance.
     */
    public TextView statusText;
    /**
     * Page requested by changePage; it is kept while an interstitial is showing.
     */
    public int nextPage;
    /**
     * Number of stages with a positive record, recomputed by calcClearCount.
     */
    public int clearCount;
    /**
     * Visible page: 0 startup, 1 menu, 2 game, 3 help, 5 records; onBackPressed and onDismiss
     * branch on it.
     */
    public int pageCode = 0;
    public boolean started = false;
    /**
     * Null until the handler's init branch builds the path from baseDir.
     */
    public static String currentFile;
    public static int [] soundIds;
    public static FileDialog fileDialog; // セーブ・ロード用
    public static MenuScreen menuScreen;
    public static GameScreen gameScreen;
    public static HelpPanel helpPanel;
    public static InfoDialog messageDialog;
    public static FinishDialog finishDialog;
    public static NewBoardDialog newBoardDialog;
    public static ColorEditDialog colorEditDialog;
    public static ClearDialog clearDialog;
    public static GoalDialog goalDialog;
    public static SelectDialog selectDialog;
    public static RecordScreen recordScreen;

    public static String[] stageFiles;
    /**
     * Number of valid list entries; the stage arrays can be longer than this.
     */
    public static int stageCount;
    public static String[] stageTitles;
    /**
     * Record per stage: positive is the cleared step count, 0 is unlocked but not cleared,
     * negative is left for locked stages.
     */
    public static int[] clearCounts;
    public static ColorCount [] palettes;
    /**
     * 0 means no error, 1 no list file, 2 list or palette download failed, 3 a stage download
     * failed; a later failure overwrites an earlier code.
     */
    public static int initError = 0;
    static public Placeholder utility = new Placeholder();
    public static String paletteFile = "palettes.txt"; // color定義ファイル

    public AdmobBanner adBanner;
    public AdmobBanner adBannerLandscape;
    public AdmobInterstitial interstitialAd;
    /**
     * Chance from 0.0 to 1.0 that changePage tries an interstitial; the handler sets it from
     * "CMRatio" and forces 0.0 in super mode.
     */
    public static Double adRatio = 0.0; // 画面遷移ごとにAdが出現する確率
    public static float scale = 1.5f;

    /**
     * Used both as the SoundPool stream limit and as the length of soundIds, which holds three
     * sounds.
     */
    public static int maxStreams = 3;
    public static SoundPool soundPool;
    static public AudioAttributes attr;
}
