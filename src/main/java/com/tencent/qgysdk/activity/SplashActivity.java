/*
 * Shows a launch screen, then hands off once to a login screen or MainActivity, while preparing
 * bundled game content in the background. Depending on the config, either a static background with
 * a 3-second timer or a splash video from a raw resource drives the hand-off through
 * startNextScreen, which onStop also calls. On the first creation in a process it can start an
 * asset copy and, if the per-version preference says so, copy a zip out of assets/zip, unzip it
 * into a package/version cache folder, remove other version folders and record completion.
 * Lifecycle and intent callbacks are forwarded to WGPlatform.
 */
package com.tencent.qgysdk.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.tencent.activity.BaseActivity;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.ThreadUtil;
import com.tencent.component.AppEnvironment;
import com.tencent.component.net.download.DownloadPathUtil;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.decompressiongame.util.SystemUtil;
import com.tencent.qqgame.decompressiongame.unity.AssetsCopier;
import com.tencent.qqgame.testembeddedgame.embedded.EmbeddedUnZipper;
import com.tencent.qqgame.testembeddedgame.embedded.UnZipStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 启动启动界面
 */
public class SplashActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {
    private VideoView videoView;

    /**
     * Several paths call startNextScreen (video completion, video error, the 3 s handler and
     * onStop), so this flag makes sure only the first one starts the next screen.
     */
    private boolean navigated = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate and before any content view is set.
        if (YsdkConfig.getInstance().landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // sIsGameStartOnce is a static flag set to true further down. A second SplashActivity in
        // the same process only passes its intent to WGPlatform.handleCallback and finishes, with
        // no layout, video, asset copy or unzip.
        if (MainActivity.sIsGameStartOnce) {
            Logger2.info("SplashActivity", "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            WGPlatform.handleCallback(getIntent());
            finish();
        } else {
            Logger2.info("SplashActivity", "MainActivity.sIsGameStartOnce = false");
            setContentView(R.layout.activity_splash);
            videoView = (VideoView) findViewById(R.id.vv_splash);
            RelativeLayout rl_splash = (RelativeLayout) findViewById(R.id.rl_splash);
            if (YsdkConfig.getInstance().isGame8000622()) {
                rl_splash.setBackgroundResource(R.drawable.splash);
                // Bound to the main looper, so startNextScreen runs on the UI thread 3000 ms
                // later. The message is never removed, so if onStop has already navigated, only
                // the navigated flag stops a second start.
                Handler handler = new Handler(getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        startNextScreen();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 3000);
            } else {
                rl_splash.setBackgroundResource(R.drawable.bg_splash);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoURI(buildRawResourceUri(R.raw.video_splash));
                videoView.setOnCompletionListener(this);
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener itself. That is why onCompletion is
                // called by hand here.
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        //如果失败，直接跳转
                        onCompletion(mp);
                        videoView.setVisibility(View.GONE);
                        return true;
                    }
                });
                videoView.start();
            }

            // The copy runs on the ThreadUtil pool and nothing waits for it, so the hand-off can
            // happen before it ends.
            if (!QQGameApp.getInstance().isAssetsReady()) {
                ThreadUtil.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        AssetsCopier.copyAssetsIfChanged(QQGameApp.getInstance());
                    }
                });
            }
            // Set before the unzip and the hand-off, so any SplashActivity created later in this
            // process takes the finish-at-once path above.
            MainActivity.sIsGameStartOnce = true;

            if (needsUnzip()) {
                unzipAssetGameInBackground();
            }

            QQGameApp.getInstance().onSplashStarted();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WGPlatform.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WGPlatform.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WGPlatform.onResume();
        SystemUtil.setImmersiveMode(this.getWindow());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("SplashActivity", "onNewIntent");
        super.onNewIntent(intent);
        WGPlatform.handleCallback(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WGPlatform.onDestory(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WGPlatform.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Because onStop calls startNextScreen, leaving the splash before the video or timer ends, for
     * example by pressing Home, moves straight to the next screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        WGPlatform.onStop();
        startNextScreen();
    }

    private Uri buildRawResourceUri(int id) {
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                getPackageName() + "/" + id;
        return Uri.parse(uriPath);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        startNextScreen();
    }

    /**
     * The body is empty, so the base class's implementation of this hook does not run for the
     * splash.
     */
    @Override
    protected void exitIfServiceGone() {

    }

    /**
     * Copies the launching intent's extras onto the new intent, then picks the target. Unity,
     * Cocos and H5 games go to LoginActivity, or to JQLoginActivity for the 8000622 game; every
     * other game goes to MainActivity. After a fade transition, the splash finishes and sets
     * navigated.
     */
    private void startNextScreen() {
        if (!navigated) {
            Class<?> intentClass;
            Intent intent = new Intent();
            final Bundle extras = getIntent().getExtras();
            if (null != extras) {
                intent.putExtras(extras);
            }

            intentClass = LoginActivity.class;

            if (YsdkConfig.getInstance().isGame8000622()) {
                intentClass = JQLoginActivity.class;
            }

            // The JQLoginActivity choice above only matters here. For non-Unity, non-Cocos, non-H5
            // games, MainActivity is used whatever the game id.
            if (QQGameApp.getInstance().isUnityGame() || QQGameApp.getInstance().isCocosGame() || QQGameApp.getInstance().isH5Game()) {
                intent.setClass(this, intentClass);
            } else {
                intent.setClass(this, MainActivity.class);
            }

            startActivity(intent);
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            finish();
            navigated = true;
        }
    }

    /**
     * Preferences file that holds one boolean per app version code. The key is the version code as
     * a string, and false means that version's zip was already unpacked.
     */
    private static final String NEED_UNZIP_PREFERENCE = "needUnzip";

    /**
     * A missing key returns the default true. Each new version code therefore unzips on launch
     * until markUnzipDone stores false for it, and a failed unzip is retried on the next launch.
     */
    private boolean needsUnzip() {
        Logger2.debug("unZip", "needUnzip");
        SharedPreferences preferences = getSharedPreferences(NEED_UNZIP_PREFERENCE, MODE_PRIVATE);
        // 默认只有当前版本号对应的zip包未被解压，则直接解压
        return preferences.getBoolean(AppEnvironment.getInstance().getVersionCode() + "", true);
    }

    private void markUnzipDone() {
        SharedPreferences preferences = getSharedPreferences(NEED_UNZIP_PREFERENCE, MODE_PRIVATE);
        // apply() writes to disk asynchronously. It is called from the unzip listener, off the
        // main thread.
        preferences.edit().putBoolean(AppEnvironment.getInstance().getVersionCode() + "", false).apply();
    }

    /**
     * Runs on a new plain Thread rather than the ThreadUtil pool, and nothing waits for it, so the
     * next screen can open before unpacking ends.
     */
    private void unzipAssetGameInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("unZip", "unZip");
                String assetGameZipFileName = "";
                try {
                    // 内置游戏包名称需呀按照一定的规则才能被解压
                    String[] assetZipFileName = getAssets().list("zip");
                    if (null != assetZipFileName) {
                        for (String fileName : assetZipFileName) {
                            if (fileName.startsWith("com.tencent")) {
                                assetGameZipFileName = fileName;
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Names must look like <package>!<version>.<ext>. For pkg!12.zip, '!' is at 3 and
                // the last '.' at 6, which gives package pkg and version 12. An empty name gives
                // -1 for both indexes, so nothing below runs.
                int indexOfDrive = assetGameZipFileName.indexOf("!");
                int indexOfDot = assetGameZipFileName.lastIndexOf(".");
                if (indexOfDrive >= 0 && indexOfDot > indexOfDrive) {
                    Logger2.debug("unZip", "fileName:" + assetGameZipFileName);
                    String packageName = assetGameZipFileName.substring(0, indexOfDrive);
                    String version = assetGameZipFileName.substring(indexOfDrive + 1, indexOfDot);
                    // \d* also matches an empty string, but the isEmpty check rejects that.
                    // parseInt throws NumberFormatException for a digit string beyond int range,
                    // and nothing here catches it.
                    if (!TextUtils.isEmpty(assetGameZipFileName) && !TextUtils.isEmpty(version) && version.matches("\\d*")) {
                        int versionCode = Integer.parseInt(version);

                        // The zip is copied out of assets to a real file first, because unZip
                        // takes a File.
                        File tempZipFile = new File(DownloadPathUtil.getCacheDir(100000, true) + assetGameZipFileName);
                        // 拷贝内置游戏包
                        try {
                            // If the copy fails it is only logged, and the unzip below is still
                            // attempted on whatever file exists.
                            copyStreamToFile(getAssets().open("zip" + File.separator + assetGameZipFileName), tempZipFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        EmbeddedUnZipper unZipper = new EmbeddedUnZipper(assetGameZipFileName);
                        // The target is <cache>/<package>/<versionCode>/. removeOldVersions later
                        // keeps exactly this version folder under <cache>/<package>.
                        String dest = DownloadPathUtil.getCacheDir(190000, true) + packageName + File.separator + versionCode + File.separator;
                        Logger2.debug("unZip", "folder:" + dest);
                        File targetFile = new File(dest);
                        // markUnzipDone is called only from onSuccess. Errors are logged and leave
                        // the preference true.
                        boolean result = unZipper.unZip(tempZipFile, targetFile, new UnZipStatusListener() {
                            @Override
                            public void onSuccess(String eid) {
                                Logger2.debug("unZip", "onSuccess:" + eid);
                                markUnzipDone();
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg, String eid) {
                                Logger2.debug("unZip", "onError:" + errorCode);
                            }

                            @Override
                            public void onProgress(int curIndex, int total, String eid) {

                            }

                            @Override
                            public void onFileProgress(int curOffSet, int fileTotal, String eid) {

                            }
                        });
                        if (!result) {//UnZip failed
                            Log.e("SplashActivity", "unZipGame unZip failed!!!");
                        } else {
                            // Old version folders are removed and the cache rescanned only when
                            // unZip returned true.
                            removeOldVersions(DownloadPathUtil.getCacheDir(190000, true) + packageName, versionCode);
                            AppEnvironment.getInstance().scanCacheVersions();
                        }
                        // The temporary zip is deleted whether or not the unzip succeeded.
                        boolean delete = tempZipFile.delete();
                        if (!delete) {
                            Log.e("SplashActivity", "unZipGame delete zip file");
                        }
                    }
                }

            }
        }).start();

    }

    // Copy an InputStream to a File; both streams are closed afterwards.
    public static void copyStreamToFile(InputStream in, File file) {
        OutputStream out = null;

        try {
            // Reads 2048-byte chunks until read returns -1. An exception mid-copy is only printed
            // and leaves a partial file behind.
            byte[] buf = new byte[2048];
            int len;
            out = new FileOutputStream(file);
            while ((len = in.read(buf)) > -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ensure that both streams are closed even if there's an exception.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes everything under gamePackagePath except the top-level child named after
     * currentVersionCode, and keeps the root folder itself.
     */
    private static void removeOldVersions(String gamePackagePath, int currentVersionCode) {
        deleteExcept(new File(gamePackagePath), gamePackagePath, currentVersionCode);
    }

    /**
     * Recursive depth-first delete that stops and returns false at the first child it cannot
     * delete, leaving later siblings in place. For a root holding 11/ and 12/ with current 12, the
     * 11 tree is deleted, 12 is skipped, and the root returns true without being deleted.
     */
    private static boolean deleteExcept(File file, String gamePackagePath, int currentVersionCode) {
        boolean result = false;
        if (file.isDirectory()) {
            String[] children = file.list();
            // 去除根目录下的currentVersionCode文件夹
            boolean ignoreDirectory = file.getAbsolutePath().equals(gamePackagePath);
            if (children != null) {
                for (String child : children) {
                    // The version folder is skipped only directly under the root. A same-named
                    // folder deeper down is still deleted.
                    if (!ignoreDirectory || !child.equals(currentVersionCode + "")) {
                        boolean success = deleteExcept(new File(file, child), gamePackagePath, currentVersionCode);
                        if (!success) {
                            return false;
                        }
                    }
                }

            }
        }
        // The root is matched by comparing absolute path strings, and a match counts as success
        // without a delete.
        if (file.getAbsolutePath().equals(gamePackagePath)) {
            result = true;
        } else {
            // Delete the file, or the directory now that its children are gone
            result = file.delete();
        }
        return result;
    }
}
