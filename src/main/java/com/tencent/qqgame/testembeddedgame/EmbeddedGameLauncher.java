/*
 * Unpacks a test game archive from the qqgameTest folder on external storage and opens the player
 * activity for the chosen engine. The constructor parses the package and version from the file
 * name, resolves the archive and the target folder, and starts extraction on a background thread.
 * The extractor reports through unZipListener, whose onSuccess calls launchEngine; when unZip
 * returns true, the worker thread also removes the package's other version folders. packageName,
 * gameVersion and unzipDir are set before extraction starts and are then read by the worker
 * thread, the listener and the launch methods.
 */
package com.tencent.qqgame.testembeddedgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.component.AppEnvironment;
import com.tencent.component.net.download.DownloadPathUtil;
import com.tencent.qqgame.decompressiongame.cocos.CocosPlayerActivity;
import com.tencent.qqgame.decompressiongame.h5.MiniGameWebActivity;
import com.tencent.qqgame.decompressiongame.unity.UnityPlayerActivity;
import com.tencent.qqgame.testembeddedgame.embedded.EmbeddedUnZipper;
import com.tencent.qqgame.testembeddedgame.embedded.UnZipStatusListener;

import java.io.File;

public class EmbeddedGameLauncher {

    private Context context;
    private File zipFile;
    /**
     * These defaults are kept when the file name does not split into package and version; zipFile
     * and unzipDir then stay null and no extraction starts.
     */
    private String packageName = "qqgame.test";
    private String gameVersion = "0";
    private File unzipDir;
    // 1: unity, 2: cocos, 3: h5
    private final int engineType;

    public EmbeddedGameLauncher(Context context, String filename, int engineType) {
        this.context = context;
        this.engineType = engineType;
        if (!filename.endsWith(".zip")) {
            return;
        }
        // 文件名格式: 包名!版本号.zip
        String[] nameParts = filename.substring(0, filename.length() - 4).split("!");
        if (nameParts.length < 2) {
            return;
        }
        packageName = nameParts[0];
        gameVersion = nameParts[1];
        File rootDir = getTestRootDir();
        if (rootDir != null && filename != null) {
            zipFile = new File(rootDir, filename);
            unzipDir = getUnzipDir(packageName, gameVersion);
            System.out.println(" robin i am here");
            Toast.makeText(context, "正在进入测试模式，请稍等", Toast.LENGTH_SHORT).show();
            if (unzip() == false) {
                Toast.makeText(context, "解压失败，请检查并且重新打开再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hands the archive path to unzipAsync and returns true at once, without waiting for the
     * extraction.
     */
    private boolean unzip() {
        unzipAsync(zipFile.getAbsolutePath());
        return true;
    }

    public void unzipAsync(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File zipFile = new File(path);
                EmbeddedUnZipper unZipper = new EmbeddedUnZipper("testGame");
                System.out.println("robin 解压路径" + String.valueOf(unzipDir));
                File decompressionDir = unzipDir;
                boolean unzipResult = unZipper.unZip(zipFile, decompressionDir, unZipListener);
                if (unzipResult == false){
                    System.out.println("robin 我解压失败了");
                }else{
                    // Keeps only the current version: with unzipDir at ".../com.demo.tank/12/",
                    // the parent is ".../com.demo.tank", so sibling folders "10" and "11" are
                    // deleted and "12" survives.
                    deleteExcept(decompressionDir.getParent(), gameVersion);
                }
            }
        }).start();
    }

    /**
     * 删除目录下非指定文件
     *
     * @param dir directory name.
     * @param filename wait to except file name.
     */
    private static void deleteExcept(String dir, String filename) {
        File root = new File(dir);
        deleteRecursively(root, dir , filename);
    }

    /**
     * Deletes depth-first and skips any entry named filename at every depth, not only at the top.
     * It stops at the first delete that fails and returns false. The top folder is kept because
     * its absolute path equals the original dir string.
     */
    private static boolean deleteRecursively(File root, String rootName, String filename) {
        if (root.isDirectory()) {
            for (String name : root.list()) {
                if (name.equals(filename)) {
                    continue;
                }
                if (deleteRecursively(new File(root, name), rootName, filename) == false) {
                    return false;
                }
            }
        }
        if (root.getAbsolutePath().equals(rootName)) {
            return true;
        }
        return root.delete();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor starts extraction.
     */
    private UnZipStatusListener unZipListener = new UnZipStatusListener() {
        @Override
        public void onSuccess(String path) {
            Logger2.debug("robin", "解压成功");
            launchEngine();
        }

        @Override
        public void onError(int errorCode, String message, String stack) {
            // Error codes are only logged: codes outside 1 to 4 are ignored, and nothing is shown
            // to the user or retried.
            switch (errorCode) {
                case 1:
                    Logger2.debug("robin", "无法生成解压路径");
                    System.out.println("robin " + "无法生成解压路径");
                    break;
                case 2:
                    Logger2.debug("robin", "无法生成解压之后的文件夹");
                    System.out.println("robin " + "无法生成解压之后的文件夹");
                    break;
                case 3:
                    Logger2.debug("robin", "解压过程读写文件出错");
                    if (message != null) {
                        System.out.println("robin " + message);
                    }
                    System.out.println("robin " + "解压过程读写文件出错");
                    break;
                case 4:
                    Logger2.debug("robin", "关闭文件时错误");
                    System.out.println("robin " + "关闭文件时错误");
                    break;
            }
        }

        @Override
        public void onFileProgress(int delta, int deltaSize, String fileName) {

        }

        @Override
        public void onProgress(int progress, int totalProgress, String path) {
            System.out.println("robin " + progress + " / " + totalProgress);
        }
    };

    /**
     * 创建或者获取测试游戏根目录,即SD卡根目录下的qqgameTest/
     *
     * @return 根目录的路径,SD卡未挂载返回null
     */
    public static File getTestRootDir() {
        // The result of mkdir is not checked, so the same File comes back whether the folder was
        // created, already existed or could not be made.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(), "qqgameTest");
            file.mkdir();
            return file;
        }
        return null;
    }

    /**
     * 获取一个内置游戏解压文件夹
     *
     * @param packageName 内置游戏包名
     * @param gameVersion 游戏版本号
     * @return 解压文件夹 <path/>packageName/gameVersion/
     */
    private File getUnzipDir(String packageName, String gameVersion) {
        String gameInstallRootPath = DownloadPathUtil.getCacheDir(190000, true) + packageName + File.separator
                + gameVersion + File.separator;
        return new File(gameInstallRootPath);
    }

    /**
     * 查询libs文件夹的路径
     *
     * @param packageName 包名
     * @param gameVersion 版本
     * @return 解压文件夹下的libs/
     */
    private File getLibsDir(String packageName, String gameVersion) {
        File unzipDir = getUnzipDir(packageName, gameVersion);
        return new File(unzipDir + File.separator + "libs" + File.separator);
    }

    /**
     * 查找so库文件
     *
     * @param packageName 游戏包名
     * @param gameVersion 游戏版本号
     * @return so文件,依次尝试lib<包名最后一段>.so、libcocos2dlua.so、libcocos2dcpp.so
     */
    private File findSoFile(String packageName, String gameVersion) {
        // Taking the parent of the libs folder leads back to the unzip folder itself, so the
        // libraries are looked for there and not inside libs.
        File srcDir = getLibsDir(packageName, gameVersion).getParentFile();
        String[] nameSegments = packageName.split("\\.");
        // The last dot-separated segment names the library: "com.demo.tank" gives "libtank.so",
        // and a name with no dots is used whole.
        String libName = "lib" + nameSegments[nameSegments.length - 1] + ".so";
        File file = new File(srcDir, libName);
        if (!file.exists()) {
            // 兼容lua，c++编译出来的库名字
            file = new File(srcDir, "libcocos2dlua.so");
        }
        if (!file.exists()) {
            file = new File(srcDir, "libcocos2dcpp.so");
        }
        return file;
    }

    private void launchEngine() {
        // An engineType of 0, which the cocos tsdk button sends, matches no case here, and neither
        // does any other unlisted value; nothing is started.
        switch (engineType) {
            case 1:
                launchUnity();
                break;
            case 2:
                launchCocos();
                break;
            case 3:
                launchH5();
                break;
            default:
                break;
        }
    }

    private void launchUnity() {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        Bundle data = new Bundle();

        String rootPath = unzipDir.getAbsolutePath() + File.separator;
        Logger2.info("Robin", "rootPath = " + rootPath);

        data.putString("rootPath", rootPath);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    private void launchCocos() {
        String fullPathSoFile = findSoFile(packageName, gameVersion).getAbsolutePath();
        Intent intent = new Intent(context, CocosPlayerActivity.class);
        Bundle data = new Bundle();
        data.putString("LIB_PATH", fullPathSoFile);
        // so文件的父目录
        data.putString("rootPath", new File(fullPathSoFile).getParent() + File.separator);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    private void launchH5() {
        // The cache version is set only when gameVersion is non-empty and all digits. "12" sets
        // 12, while "1.2" leaves it unchanged; a digit string beyond int range makes parseInt
        // throw.
        if (!(TextUtils.isEmpty(gameVersion) || !gameVersion.matches("\\d*"))) {
            AppEnvironment.getInstance().setCacheVersion(Integer.parseInt(gameVersion));
        }
        Intent intent = new Intent(context, MiniGameWebActivity.class);
        context.startActivity(intent);
    }
}
