/*
 * Runs the in-app self-update screen: it shows update tips, downloads the update file through the
 * multiplex download helper, checks it, and then either installs an APK (full, or patched with
 * bsdiff against the installed APK) or unzips an embedded game package and restarts into the
 * splash screen. The update description comes from UpgradeManager in onCreate and is kept in
 * updateInfo, whose versionName serves as the download URL, the task key and the cached file name.
 * Download callbacks and the unzip listener do not change views themselves; they post UIMessage
 * codes to uiHandler, which updates the two dialog views on the main thread. startUpdate from the
 * tips dialog leads to startDownload, onTaskCompleted leads to applyUpdate, and most failure paths
 * delete the cached files and show a toast.
 */
package com.tencent.qgysdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.tencent.activity.BaseActivity;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.component.AppEnvironment;
import com.tencent.component.net.download.DownloadPathUtil;
import com.tencent.component.net.download.multiplex.MultiplexTaskHelper;
import com.tencent.component.net.download.multiplex.download.BaseDownloadTask;
import com.tencent.component.net.download.multiplex.download.DownloadManager;
import com.tencent.component.net.download.multiplex.task.BaseTask;
import com.tencent.component.net.download.multiplex.task.TaskObserver;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.qgysdk.activity.SplashActivity;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.upgrade.ApkInstaller;
import com.tencent.qqgame.common.upgrade.BsdiffUtils;
import com.tencent.qqgame.common.upgrade.UpdateProgressDialog;
import com.tencent.qqgame.common.upgrade.UpdateTipsCallback;
import com.tencent.qqgame.common.upgrade.UpdateTipsDialog;
import com.tencent.qqgame.common.upgrade.UpgradeManager;
import com.tencent.qqgame.common.upgrade2.EmbeddedGameUpgrade;
import com.tencent.qqgame.common.view.dialog.CustomAlertDialog;
import com.tencent.qqgame.testembeddedgame.embedded.EmbeddedUnZipper;
import com.tencent.qqgame.testembeddedgame.embedded.UnZipStatusListener;
import com.tencent.qqgame.common.utils.FileMd5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements TaskObserver to receive download task events, and UpdateTipsCallback so the tips
 * dialog can start the update or close itself.
 */
public class SelfUpdateActivity extends BaseActivity implements TaskObserver, UpdateTipsCallback {

    private static final String TAG = SelfUpdateActivity.class.getSimpleName();

    // Handler 消息类型
    private static final class UIMessage {
        /**
         * Codes for uiHandler's what field; worker-thread callbacks send these so that view
         * changes run in handleMessage.
         */
        static final int MSG_UPDATE_PROGRESS = 0;
        static final int MSG_UPDATE_PROGRESS_MAX = 1;
        static final int MSG_UPDATE_PROGRESS_MIN = 2;
        static final int MSG_DISMISS = 3;
        static final int MSG_UPDATE_FAILED = 4;
        static final int MSG_LAUNCH_APP = 5;
        static final int MSG_INSTALL_APK = 6;
    }

    /**
     * Read once in onCreate. Later methods dereference it without checks, which holds because a
     * null value finishes the activity before any views are set up.
     */
    private NewProtocol.TelreZo.AppVersionInfo updateInfo;
    private UpdateTipsDialog tipsDialog;
    private UpdateProgressDialog progressDialog;
    /**
     * Set just before an APK is handed to the installer; onResume treats coming back with it still
     * set as a failed install.
     */
    public boolean pendingInstallCheck = false;    // 升级完成，等待安装验证

    /**
     * Receives results from EmbeddedUnZipper on the worker thread started by unzipGame, so it only
     * posts messages to uiHandler.
     */
    private UnZipStatusListener unZipListener = new UnZipStatusListener() {
        @Override
        public void onError(int errorcode, String originZipPath, String originFilePath) {
            switch (errorcode) {
                case 1:
                    Log.d(TAG, "无法生成解压路径");
                    break;
                case 2:
                    Log.d(TAG, "无法生成解压之后的文件夹");
                    break;
                case 3:
                    Log.d(TAG, "解压过程读写文件出错");
                    break;
                case 4:
                    Log.d(TAG, "关闭文件时错误");
                    break;
            }

            // Error code 2 only logs. Every other code, including values outside 1 to 4, hides the
            // progress view, deletes the cached download and shows the failure toast.
            if (errorcode != 2) {
                uiHandler.sendEmptyMessage(UIMessage.MSG_DISMISS);

                cleanDownloadedFiles();
                uiHandler.sendEmptyMessage(UIMessage.MSG_UPDATE_FAILED);
            }
        }

        @Override
        public void onSuccess(String originZipPath) {
            Log.d(TAG, "unZipStatusListener onSuccess");
            // A successful unzip restarts the app through MSG_LAUNCH_APP.
            uiHandler.sendEmptyMessage(UIMessage.MSG_LAUNCH_APP);
        }

        @Override
        public void onProgress(int count, int total, String originZipPath) {
        }

        @Override
        public void onFileProgress(int count, int total, String originZipPath) {
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UIMessage.MSG_UPDATE_PROGRESS: {
                    // Download progress is capped at 96, so the bar only reaches 98 through
                    // MSG_UPDATE_PROGRESS_MAX once the finished file is accepted; for example 1000
                    // of 1024 bytes gives 97, which is shown as 96.
                    if (msg.arg1 > 96) {
                        msg.arg1 = 96;
                    }
                    updateProgress(msg.arg1);

                    break;
                }
                case UIMessage.MSG_UPDATE_PROGRESS_MAX: {
                    updateProgress(98);
                    break;
                }
                case UIMessage.MSG_UPDATE_PROGRESS_MIN: {
                    updateProgress(0);
                    break;
                }
                case UIMessage.MSG_DISMISS: {
                    progressDialog.setVisibility(View.GONE);
                    break;
                }
                case UIMessage.MSG_UPDATE_FAILED: {
                    Toast.makeText(SelfUpdateActivity.this, "更新失败了诶 :(", Toast.LENGTH_LONG).show();
                    break;
                }
                case UIMessage.MSG_LAUNCH_APP: {
                    // Hides both views, starts the splash activity in a new task and then kills
                    // the current process, so nothing after this point runs and the app continues
                    // from the splash screen.
                    tipsDialog.setVisibility(View.GONE);
                    progressDialog.setVisibility(View.GONE);
                    Intent intent = new Intent(QQGameApp.getInstance(), SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                }
                case UIMessage.MSG_INSTALL_APK:
                    // msg.obj carries the APK path set by applyUpdate; every activity is finished
                    // right after the path is handed to the installer.
                    ApkInstaller.install((String) msg.obj);
                    QQGameApp.getInstance().finishAllActivities();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (YsdkConfig.getInstance().landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        updateInfo = UpgradeManager.getInstance().getUpgradeRsp();
        // Without a pending upgrade response there is nothing to show, so the activity closes
        // without inflating its layout.
        if (updateInfo == null) {
            finish();
        } else {
            setContentView(R.layout.activity_self_update);
            initViews();
            // initViews must run first because it assigns tipsDialog and progressDialog, which
            // this branch and the message queued by cleanDownloadedFiles use. Without storage
            // permission the tips stay hidden until onRequestPermissionsResult shows them.
            if (!checkStoragePermission()) {
                tipsDialog.setVisibility(View.GONE);
            }
            // Any partial or earlier download for this version is deleted each time the screen is
            // created, so progress starts from zero.
            cleanDownloadedFiles();
        }
    }

    /**
     * Returns true when writing external storage is already allowed, or below Android M where the
     * permission is granted at install time. Otherwise it starts a request with code 0 and returns
     * false, leaving the outcome to onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(permissions, 0);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger2.debug(TAG, "requestCode = " + requestCode);
        switch (requestCode) {
            // Code 0 is the request made by checkStoragePermission.
            case 0:// 存储权限申请回调
                Logger2.debug(TAG, grantResults.length + "");
                // An empty result array, as when the request is interrupted, does nothing and
                // leaves the tips hidden.
                if (grantResults.length == 0) {
                } else {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        tipsDialog.setVisibility(View.VISIBLE);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On denial the user can open the app's settings page or quit, which
                            // finishes all activities.
                            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                                CustomAlertDialog.DialogConfig dialogConfig = new CustomAlertDialog.DialogConfig();
                                dialogConfig.messageText = "版本升级无相应权限,请在设置页面打开存储权限哦~";

                                dialogConfig.positiveButtonText = "去设置";
                                dialogConfig.negativeButtonText = "取消";
                                final CustomAlertDialog dialog = new CustomAlertDialog(this, R.style.dialog, dialogConfig);
                                dialog.generateDoubleButtonDialog(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                // A package URI with this app's name makes the
                                                // settings action open this app's details page.
                                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                                startActivityForResult(intent, 0);
                                                dialog.dismiss();
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                QQGameApp.getInstance().finishAllActivities();
                                            }
                                        });
                                dialog.show();

                            } else {
                                CustomAlertDialog.DialogConfig dialogConfig = new CustomAlertDialog.DialogConfig();
                                dialogConfig.messageText = "版本升级无相应权限哦~";

                                dialogConfig.positiveButtonText = "权限申请";
                                dialogConfig.negativeButtonText = "取消";
                                final CustomAlertDialog dialog = new CustomAlertDialog(this, R.style.dialog, dialogConfig);
                                dialog.generateDoubleButtonDialog(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Asking again calls checkStoragePermission, which
                                                // issues a new request with code 0, so the answer
                                                // comes back through this method.
                                                checkStoragePermission();
                                                dialog.dismiss();
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                QQGameApp.getInstance().finishAllActivities();
                                            }
                                        });
                                dialog.show();
                            }
                        }
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initViews() {
        // Cleared whenever the views are set up, so a fresh screen never reports a stale install
        // result.
        pendingInstallCheck = false;

        tipsDialog = (UpdateTipsDialog) findViewById(R.id.update_tips_dialog);
        progressDialog = (UpdateProgressDialog) findViewById(R.id.update_progress_dialog);

        NewProtocol.TelreZo.AppVersionInfo versionInfo = UpgradeManager.getInstance().getUpgradeRsp();
        // A versionCode of 3 marks the update as forced; exitUpdate uses the same test to decide
        // whether to close the whole app.
        boolean isForced = versionInfo.versionCode == 3;
        tipsDialog.setTipsData(isForced, versionInfo.description, versionInfo.fileSize, versionInfo.md5, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning here with the flag still set means this process outlived the installer
        // hand-off, so the install is reported as failed. Clearing the flag first limits this to
        // one toast per hand-off.
        if (pendingInstallCheck) {
            pendingInstallCheck = false;
            uiHandler.sendEmptyMessage(UIMessage.MSG_UPDATE_FAILED);
        }
    }

    /**
     * Shown when back is pressed away from the tips. Confirming cancels the task keyed by
     * versionName and then runs exitUpdate; the negative button only closes the dialog and leaves
     * the download running.
     */
    private void showCancelDialog() {
        CustomAlertDialog.DialogConfig dialogConfig = new CustomAlertDialog.DialogConfig();
        dialogConfig.titleResId = R.string.update_cancel;
        dialogConfig.messageText = getResources().getString(R.string.update_confirm_cancel, getAppLabel(SelfUpdateActivity.this));
        dialogConfig.positiveButtonResIds[0] = R.string.str_ok;
        dialogConfig.negativeButtonResIds[0] = R.string.str_cancel;

        final CustomAlertDialog dialog = new CustomAlertDialog(this, R.style.dialog, dialogConfig);
        dialog.generateDoubleButtonDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MultiplexTaskHelper.cancelTask(updateInfo.getVersionName(), SelfUpdateActivity.this);
                        dialog.dismiss();
                        exitUpdate();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }
        );
        dialog.show();
    }

    /**
     * Resets the bar, then deletes every file in the download cache folder whose name starts with
     * this version's file name. That also covers the patched output that applyUpdate writes with
     * .apk appended. Finally it drops the task from MultiplexTaskHelper.
     */
    private void cleanDownloadedFiles() {
        uiHandler.sendEmptyMessage(UIMessage.MSG_UPDATE_PROGRESS_MIN);
        final String rootPath = DownloadPathUtil.getCacheDir(0, true);
        final String downloadTaskName = DownloadPathUtil.toFileName(updateInfo.getVersionName());
        File rootFile = new File(rootPath);
        String[] subFiles = rootFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(downloadTaskName);
            }
        });

        // list returns null when the folder is missing or can't be read; in that case only the
        // task is removed.
        if (subFiles != null) {
            for (String fileName : subFiles) {
                File delFile = new File(rootPath, fileName);
                delFile.delete();
            }
        }
        MultiplexTaskHelper.removeTask(updateInfo.getVersionName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the tips are showing leaves at once; in any other state, such as during a
        // download, it asks for confirmation first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tipsDialog.getVisibility() == View.VISIBLE) {
                exitUpdate();
            } else {
                showCancelDialog();
            }
        }

        // Returns true for every key, so no key event reaches the default handling, including the
        // normal finish on back.
        return true;
    }

    private void exitUpdate() {
        // A forced update (versionCode 3) can't be skipped, so leaving closes every activity;
        // otherwise only this screen closes and the embedded-game tips are dismissed.
        if (updateInfo.versionCode == 3) {
            finish();
            QQGameApp.getInstance().finishAllActivities();
        } else {
            finish();
            EmbeddedGameUpgrade.getInstance().dismissTips();
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Returning false keeps the options menu from opening.
        return false;
    }

//    接口 TaskObserver

    @Override
    public void onTaskCreated(BaseTask baseTask) {
        // Only the ownership filter runs here; no action is taken for this event.
        if (!isCurrentTask(baseTask)) {
            return;
        }
    }

    @Override
    public void onTaskStarted(BaseTask baseTask) {
        if (!isCurrentTask(baseTask)) {
            return;
        }
    }

    @Override
    public void onTaskProgress(BaseTask baseTask) {
        if (!isCurrentTask(baseTask)) {
            return;
        }

        // isCurrentTask has already ensured this is a BaseDownloadTask. The percentage uses float
        // division, so 512 of 1024 bytes gives 50. A zero content length yields infinity or NaN
        // rather than an exception; the int cast turns these into Integer.MAX_VALUE or 0, and the
        // handler then caps the value at 96.
        BaseDownloadTask baseDownloadTask = (BaseDownloadTask) baseTask;
        int contentLength = (int) baseDownloadTask.getContentLength();
        int downloadLength = (int) baseDownloadTask.getDownloadedLength();
        int progress = (int) ((100f * downloadLength) / contentLength);
        Message message = new Message();
        message.what = UIMessage.MSG_UPDATE_PROGRESS;
        message.arg1 = progress;
        uiHandler.sendMessage(message);
    }

    @Override
    public void onTaskCompleted(BaseTask baseTask) {
        if (!isCurrentTask(baseTask)) {
            return;
        }

        if (baseTask instanceof BaseDownloadTask) {
            BaseDownloadTask baseDownloadTask = (BaseDownloadTask) baseTask;

            // The finished length must equal the server's fileSize exactly. Any mismatch discards
            // the files and reports failure instead of applying the update.
            if (baseDownloadTask.getContentLength() != updateInfo.getFileSize()) {
                uiHandler.sendEmptyMessage(UIMessage.MSG_DISMISS);
                cleanDownloadedFiles();
                uiHandler.sendEmptyMessage(UIMessage.MSG_UPDATE_FAILED);
            } else {
                // Otherwise the task is marked complete, the bar moves to 98, and applyUpdate
                // installs or unzips the file from within this callback.
                baseDownloadTask.complete();
                uiHandler.sendEmptyMessage(UIMessage.MSG_UPDATE_PROGRESS_MAX);
                applyUpdate(updateInfo);
            }

        }
    }

    /**
     * 解压游戏包
     */
    public void unzipGame(final String zipName, final String embeddedAppKey, final int newVersion) {
        // Unzipping runs on a new thread; results come back through unZipListener, whose success
        // path relaunches the app.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File zipFile = new File(DownloadPathUtil.getCacheDir(0, true), DownloadPathUtil.toFileName(zipName));
                EmbeddedUnZipper unZipper = new EmbeddedUnZipper(zipName);
                // Each version unpacks into its own folder, named after newVersion, inside the
                // embeddedAppKey folder of cache area 190000.
                String targetDir = DownloadPathUtil.getCacheDir(190000, true) + embeddedAppKey + File.separator + newVersion + File.separator;
                if (!unZipper.unZip(zipFile, new File(targetDir), unZipListener)) {
                    Log.e(TAG, "unZipGame unZip failed!!!");
                } else {
                    // Old versions are pruned only after a successful unzip; the zip itself is
                    // deleted whatever the outcome.
                    deleteOldVersions(DownloadPathUtil.getCacheDir(190000, true)+embeddedAppKey, newVersion);
                }
                if (!zipFile.delete()) {
                    Log.e(TAG, "unZipGame delete zip file");
                }
            }
        }).start();
    }

    /**
     * 删除旧版本
     * @param dirPath 旧版本所在路径
     * @param newVersion 新版本号
     */
    private static void deleteOldVersions(String dirPath, int newVersion) {
        // Prunes the app-key folder and keeps the folders for the new version and the one before
        // it.
        File dir = new File(dirPath);
        deleteOldFilesExcept(dir, dirPath, newVersion);
    }

    /**
     * Recursively deletes file and its contents, skipping at every level any entry named exactly
     * newVersion or newVersion - 1. With newVersion 7 and children 5, 6 and 7, only 5 is removed.
     * The folder whose absolute path equals dirPath is emptied but never deleted. The method
     * returns false at the first entry that fails to delete, leaving later siblings in place.
     */
    private static boolean deleteOldFilesExcept(File file, String dirPath, int newVersion)
    {
        if(file.isDirectory())
        {
            String[] children = file.list();
            if(children != null)
            {
                for(int i=0;i<children.length;i++)
                {
                    if(!children[i].equals(newVersion+"") && !children[i].equals((newVersion - 1)+""))
                    {
                        if(!deleteOldFilesExcept(new File(file, children[i]), dirPath, newVersion))
                        {
                            return false;
                        }
                    }
                }
            }
        }
        return file.getAbsolutePath().equals(dirPath)?true:file.delete();
    }


    /**
     * Applies an update file already in the download cache. It returns true once an install or
     * unzip has been started. A missing file, a failed patch or a failed check returns false,
     * which startDownload takes as the cue to download.
     */
    public boolean applyUpdate(NewProtocol.TelreZo.AppVersionInfo info) {
        boolean isDownloadUpdate = false;
        if (info != null) {
            String fileName = DownloadPathUtil.toFileName(info.versionName);
            String rootPath = DownloadPathUtil.getCacheDir(0, true);
            File fUpdate = new File(rootPath, fileName);
            if (fUpdate.exists()) {

                // A versionName ending in zip, with a description made only of digits, is an
                // embedded game package. The description is parsed as the new version, so 12
                // unpacks into folder 12.
                if (info.versionName != null && info.versionName.endsWith("zip")
                        && !TextUtils.isEmpty(info.description) && info.description.matches("\\d*")) {//嵌入式升级

                    unzipGame(info.versionName, EmbeddedGameUpgrade.appKey, Integer.parseInt(info.description));
                    isDownloadUpdate = true;
                } else {

                    String downloadPath = getDownloadPath();
                    // 差分包升级
                    if (info.forced) {
                        BsdiffUtils.loadNativeLibrary();
                        String oldApk = AppEnvironment.getContext().getApplicationInfo().sourceDir;
                        boolean isBsdiff = BsdiffUtils.applyPatch(oldApk, downloadPath, downloadPath + ".apk");
                        if (isBsdiff) {
                            pendingInstallCheck = true;
                            uiHandler.sendEmptyMessage(UIMessage.MSG_DISMISS);
                            Message message = new Message();
                            message.what = UIMessage.MSG_INSTALL_APK;
                            message.obj = downloadPath + ".apk";
                            uiHandler.sendMessage(message);
                            isDownloadUpdate = true;
                        } else {
                            // A failed patch discards the cached files and shows the failure
                            // toast.
                            uiHandler.sendEmptyMessage(UIMessage.MSG_DISMISS);
                            cleanDownloadedFiles();
                            uiHandler.sendEmptyMessage(UIMessage.MSG_UPDATE_FAILED);
                        }
                    } else {//一般升级走这里
                        // The flag is set and the progress view hidden before the check. The APK
                        // is handed over only when checkFileMd5 accepts the file, or when
                        // downloadUrl is empty and the check is skipped.
                        pendingInstallCheck = true;
                        uiHandler.sendEmptyMessage(UIMessage.MSG_DISMISS);
                        if (TextUtils.isEmpty(info.downloadUrl) || checkFileMd5(info.downloadUrl, downloadPath)) {
                            // The file is copied from the cache into the folder from getDirectory;
                            // copyFile falls back to the cache path if the copy can't be made.
                            String destApk = DownloadPathUtil.getDirectory(0, true, true) + fileName;
                            String resultAPK = copyFile(downloadPath, destApk);
                            Log.d("SelfUpdate",resultAPK);
                            Message message = new Message();
                            message.what = UIMessage.MSG_INSTALL_APK;
                            message.obj = resultAPK;
                            uiHandler.sendMessage(message);
                            isDownloadUpdate = true;
                        }
                    }
                }
            }
        }
        return isDownloadUpdate;
    }

    /**
     * Returns the path to install from: destPath after a full copy, or sourcePath when the
     * destination can't be created or a read or write throws. An existing destination is
     * overwritten, because FileOutputStream truncates it.
     */
    String copyFile(String sourcePath, String destPath) {
        String resultPath = destPath;
        // Without writable external storage both folders are the same: copying would empty the file.
        if (destPath.equals(sourcePath)) {
            return resultPath;
        }
        File destFile = new File(destPath);
        try {
            if (destFile.exists() || destFile.createNewFile()) {//不存在则创建一个新的空文件
                try (InputStream in = new FileInputStream(sourcePath);// 获取原文件数据流
                     OutputStream out = new FileOutputStream(destPath)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, so copying 2500 bytes takes chunks of
                    // 1024, 1024 and 452.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
            }else{
                return resultPath = sourcePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return resultPath = sourcePath;
        }

        return resultPath;
    }


    @Override
    public void onTaskFailed(final BaseTask baseTask) {
        if (!isCurrentTask(baseTask)) {
            return;
        }

        // A failed download shows the toast and hides the progress view, but unlike a size
        // mismatch it doesn't call cleanDownloadedFiles.
        uiHandler.sendEmptyMessage(UIMessage.MSG_UPDATE_FAILED);
        uiHandler.sendEmptyMessage(UIMessage.MSG_DISMISS);
    }

    @Override
    public void onTaskExtEvent(BaseTask baseTask) {
        if (!isCurrentTask(baseTask)) {
            return;
        }
    }

    private boolean isCurrentTask(BaseTask baseTask) {
        // A task belongs to this screen only if it is a download task whose URL equals
        // updateInfo's versionName, the same string startDownload passes as the URL. Every
        // TaskObserver callback returns early for any other task, including null.
        return (baseTask != null)
                && (baseTask instanceof BaseDownloadTask)
                && (((BaseDownloadTask) baseTask).getUrl().equals(updateInfo.getVersionName()));
    }

    /**
     * If an instance is already in the task, CLEAR_TOP clears the activities above it. NEW_TASK is
     * added for non-activity contexts because Android requires it when an activity is started from
     * outside an activity.
     */
    public static void startSelfUpdate(Context context) {
        Intent localIntent = new Intent(context, SelfUpdateActivity.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(localIntent);
    }

    private void startDownload() {
        // A file that is already downloaded is applied directly. Only when applyUpdate returns
        // false is a download resumed, if DownloadManager knows the task, or added, targeting the
        // cache folder and file name that getDownloadPath and cleanDownloadedFiles use.
        if (!applyUpdate(updateInfo)) {
            DownloadManager downloadManager = new DownloadManager();
            boolean exist = downloadManager.hasTask(updateInfo.getVersionName());
            if (exist) {
                MultiplexTaskHelper.resume(updateInfo.getVersionName(), this);
            } else {
                MultiplexTaskHelper.addTask(updateInfo.getVersionName(), DownloadPathUtil.getCacheDir(0, true),
                        DownloadPathUtil.toFileName(updateInfo.getVersionName()), this);
            }
            tipsDialog.setVisibility(View.GONE);
            progressDialog.setVisibility(View.VISIBLE);
        }
    }

    private String getDownloadPath() {
        // Plain concatenation of the cache folder and the file name, matching the destination
        // given to addTask.
        return DownloadPathUtil.getCacheDir(0, true)
                + DownloadPathUtil.toFileName(updateInfo.getVersionName());
    }

    @Override
    public void startUpdate() {

        // Called by the tips dialog when the user accepts the update.
        startDownload();
    }

    @Override
    public void closeTips() {
        // Closing the tips behaves like pressing back; onKeyDown never reads the null event.
        onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

//    私有

    private void updateProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    private String getAppLabel(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int labelRes = appInfo.labelRes;
        // Uses the string resource when labelRes is set, otherwise the literal label from the
        // application info.
        return labelRes == 0 ? appInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
    }

    /**
     * 校验文件md5是否正确
     */
    public boolean checkFileMd5(String md5, String filePath) {
        // Returns true only when md5 is non-empty, filePath is a regular file, and the file's
        // computed MD5 equals md5 ignoring case; an empty md5 or a missing file gives false.
        boolean result = false;

        if (!TextUtils.isEmpty(md5)) {
            File apkFile = new File(filePath);
            if (apkFile.isFile()) {
                md5 = md5.toLowerCase();
                String fileMD5 = FileMd5Util.computeMd5(apkFile).toLowerCase();
                Log.i("Md5Check", "updateInfo file md5 " + md5 + "   file md5 " + fileMD5);
                if (md5.equals(fileMD5)) {
                    result = true;
                }
            }
        }

        return result;
    }
}
