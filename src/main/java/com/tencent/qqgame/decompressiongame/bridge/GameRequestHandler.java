/*
 * Handles open-URL and native-library requests from the game bridge. OpenUrlRequest is passed on
 * as a local broadcast. LoadSoRequest looks for the library in the newest version folder of the
 * caller's embedded game and checks its size against an optional "ufrc" file before System.load.
 * For bare names it then falls back to System.loadLibrary. A LoadSoResponse always goes back
 * through JniCommunicator.invokeGame, with code 0 for loaded, 1 for a size check failure, 2 for a
 * System.load error, 3 for a loadLibrary error and -1 for no attempt.
 */
package com.tencent.qqgame.decompressiongame.bridge;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.baselibrary.util.FileManifest;
import com.tencent.qqgame.LocalBroadcastHelper;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.decompressiongame.protocol.JniCommunicator;
import com.tencent.qqgame.decompressiongame.protocol.RequestHandler;
import com.tencent.qqgame.decompressiongame.protocol.model.RequestModel;
import com.tencent.qqgame.sdk.model.LoadSoRequest;
import com.tencent.qqgame.sdk.model.LoadSoResponse;
import com.tencent.qqgame.sdk.model.OpenUrlRequest;
import com.tencent.qqgame.testembeddedgame.embedded.EmbeddedPaths;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 打开链接/加载so请求处理
 */
public class GameRequestHandler extends RequestHandler{

    /**
     * These classes tell the registry which request types are routed to this handler.
     */
    @Override
    public List<Class> getSupportedTypes() {
        List<Class> list = new ArrayList<Class>();
        list.add(OpenUrlRequest.class);
        list.add(LoadSoRequest.class);
        return list;
    }

    @Override
    public void handle(RequestModel request) {
        if (request instanceof LoadSoRequest) {
            loadSo((LoadSoRequest) request);
        } else if (request instanceof OpenUrlRequest) {
            Intent intent = new Intent();
            // Receivers get the request under the "iex_request" extra and the
            // "ACTION.OPEN.URL.REQUEST" action; no response is sent from here.
            intent.putExtra("iex_request", (Serializable) request);
            intent.setAction("ACTION.OPEN.URL.REQUEST");
            LocalBroadcastHelper.getInstance(QQGameApp.getInstance()).sendBroadcast(intent);
        }
    }

    /**
     * load so文件
     *
     * @param request
     */
    private void loadSo(LoadSoRequest request) {
        LoadSoResponse response = new LoadSoResponse();
        // -1 means nothing has been tried yet; each later step runs only while the code is still
        // -1.
        response.resultCode = -1;
        response.soName = request.soName;

        if (!TextUtils.isEmpty(request.callerPkgName)
                && !TextUtils.isEmpty(request.soName)) {

            String compressGamePath = EmbeddedPaths.embeddedDir + File.separator + request.callerPkgName;
            // isPlainName rejects names that contain a separator or equal "." or "..", so the
            // folder stays one level below embeddedDir; list() returns null when the folder is
            // missing.
            String[] files = isPlainName(request.callerPkgName) ? new File(compressGamePath).list() : null;
            if (files != null && files.length > 0) {
                String soPath = findSoPath(compressGamePath, request.soName);

                // The file is loaded only if its canonical path lies inside the game folder, so a
                // soName whose ".." resolves elsewhere is not loaded.
                if (soPath != null && new File(soPath).exists()
                        && isInsideDir(new File(compressGamePath), new File(soPath))) { // so文件存在
                    // When a ufrc file sits next to the library, it must list soName with the
                    // file's exact byte length; e.g. "libgame.so=1024" against a 1000-byte file
                    // gives code 1.
                    File ufrcFile = new File(new File(soPath).getParent(), "ufrc");
                    if (ufrcFile.exists()) {
                        Properties pro = FileManifest.loadProperties(ufrcFile.getPath());
                        String len = pro.getProperty(request.soName);
                        // 未记录长度或长度不一致
                        if (len == null || Long.valueOf(len).longValue() != new File(soPath).length()) {
                            response.resultCode = 1;
                            response.resultMsg = "so no def";
                        }
                    }

                    if (response.resultCode == -1) {
                        try {
                            System.load(soPath);
                            response.resultCode = 0;
                            response.resultMsg = "System.load " + request.soName;
                        } catch (Throwable e) {
                            e.printStackTrace();
                            response.resultCode = 2;
                            response.resultMsg = e.getMessage();
                        }
                    }
                }
            }

            // Codes 1 and 2 skip this fallback, so a rejected or failed file is never replaced by
            // a system library with the same name.
            if (response.resultCode == -1 && request.soName.indexOf(File.separatorChar) < 0) {
                try {
                    // Strips a "lib" prefix and a ".so" suffix, so "libgame.so" loads "game".
                    // Names shorter than six characters, and libraries not found, throw and are
                    // reported as code 3.
                    System.loadLibrary(request.soName
                            .substring(3, request.soName.length() - 3));
                    response.resultCode = 0;
                    response.resultMsg = "System.loadLibrary " + request.soName;
                } catch (Throwable e) {
                    e.printStackTrace();
                    response.resultCode = 3;
                    response.resultMsg = e.getMessage();
                }
            }
        }

        // Sent in every case, including empty caller or library names, which leave the code at -1.
        JniCommunicator.invokeGame(request, response);
    }

    /**
     * True only for a single path component that is neither "." nor "..".
     */
    private static boolean isPlainName(String name) {
        return name.indexOf(File.separatorChar) < 0 && !".".equals(name) && !"..".equals(name);
    }

    /**
     * A separator is appended to the base, so "/a/game2/x.so" does not match the prefix "/a/game";
     * an IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Picks the subdirectory with the strictly greatest lastModified, keeping the first one on a
     * tie. It then probes that folder, libs, libs/armeabi-v7a and libs/armeabi in order and
     * returns the first path that exists, e.g. gamePath/v2/libs/libgame.so.
     */
    private String findSoPath(String gamePath, String soName) {
        String[] files = new File(gamePath).list();
        if (files != null && files.length > 0) {
            long lastModify = 0;
            String latestModifiedDir = null;
            for (String dir :
                    files) {
                File f = new File(gamePath, dir);
                if (f.isDirectory() && f.lastModified() > lastModify) {
                    latestModifiedDir = dir;
                    lastModify = f.lastModified();
                }
            }

            String split = File.separator;
            if (latestModifiedDir != null) {
                String prefix = gamePath + split + latestModifiedDir + split;
                String[] splits = new String[] {
                        "",
                        "libs",
                        "libs" + split + "armeabi-v7a",
                        "libs" + split + "armeabi",
                };

                for (String middleDir :
                        splits) {
                    if (middleDir == null) {
                        middleDir = "";
                    } else {
                        // The empty entry also gets a separator, so the first probe is prefix plus
                        // a doubled separator plus soName, which File resolves to the version
                        // folder itself.
                        middleDir += split;
                    }
                    String path = prefix + middleDir + soName;
                    if (new File(path).exists()) {
                        return path;
                    }
                }
            }
        }
        return null;
    }
}
