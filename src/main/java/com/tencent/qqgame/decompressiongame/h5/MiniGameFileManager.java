/*
 * Manages two file areas. A tmp directory under the app files root is where pages write through
 * writeFile. A pdk directory under the download path receives copies of share pictures. The
 * constructor runs init, which builds both paths and creates the folders; getTmpDir and
 * copyToPdkDir depend on them. writeFile keeps each path inside tmpDir, decodes the data by its
 * encoding and writes it with FileUtils, then maps the outcome to an errorCode and message in the
 * RequestData response.
 */
package com.tencent.qqgame.decompressiongame.h5;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.Base64Util;
import com.tencent.component.net.download.DownloadPathUtil;
import com.tencent.qqgame.decompressiongame.HexCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class MiniGameFileManager {
    private static final String TAG = MiniGameFileManager.class.getSimpleName();

    /**
     * volatile lets getInstance's double-checked locking see a fully built instance.
     */
    private volatile static MiniGameFileManager instance;

    /**
     * getAppSubPath appends this directly, giving <filesRoot>/MiniGame.
     */
    private static final String MINI_GAME_DIR_SUFFIX = File.separator + "MiniGame";

    private boolean initialized = false;

    /**
     * <filesRoot>/MiniGame/pdk/tmp, with no trailing separator; null until init runs.
     */
    private String tmpDir;

    //需要分享,用于存储图片的地址.
    private String pdkDir;

    public static MiniGameFileManager getInstance() {
        if(instance == null) {
            synchronized (MiniGameFileManager.class) {
                if(instance == null) {
                    instance = new MiniGameFileManager();
                }
            }
        }

        return instance;
    }

    private MiniGameFileManager() {
        init();
    }

    public void init() {
        if(!initialized) {
            initialized = true;
            String base = FileUtils.getAppSubPath(MINI_GAME_DIR_SUFFIX) + File.separator + "pdk" + File.separator;
            tmpDir = base + "tmp";
            // The trailing separator makes mkdirsForFile create tmpDir itself rather than only its
            // parent.
            FileUtils.mkdirsForFile(tmpDir + File.separator);
            // The pdk folder sits inside the directory DownloadPathUtil returns for these
            // arguments.
            pdkDir = DownloadPathUtil.getDirectory(170000,true, false) + File.separator + "pdk";
            FileUtils.mkdirsForFile(pdkDir + File.separator);
        }
    }

    String getTmpDir() {
        return tmpDir;
    }

    /**
     * Copies filePath to pdkDir/fileName and returns the new path. If fileName resolves outside pdkDir, or
     * creating or copying fails, the original filePath is returned.
     */
    String copyToPdkDir(String filePath, String fileName) {
        // The target is built from pdkDir plus the caller's name, so a name such as "../x" is
        // refused by the canonical check below.
        String targetPath = pdkDir + File.separator + fileName;
        if(!isInsideDir(pdkDir, targetPath)) {
            return filePath;
        }
        File file = new File(targetPath);
        try {
            if(!file.exists()) {
               boolean ret = file.createNewFile();
                if(!ret){
                    return filePath;
                }
            }
            // FileOutputStream truncates an existing target, and try-with-resources closes both
            // streams; if copying fails partway, the partly written target stays but the original
            // path is returned.
            try (InputStream in = new FileInputStream(filePath);
                 OutputStream out = new FileOutputStream(targetPath)) {
                byte[] buffer = new byte[1024];
                int len = 0;
                // read returns -1 at end of file, which ends the loop.
                while ((len = in.read(buffer))>0){
                    out.write(buffer, 0, len);
                }
            }
            filePath = targetPath;
        }catch (Exception e){
            e.printStackTrace();
        }


        return filePath;

    }



    /**
     * Missing or empty filePath gives 100001 "parameter error". Otherwise the path is taken
     * relative to tmpDir. A path outside it gives code 2 "permission denied". From
     * writeFileWithEncoding, 0 returns a body echoing encoding, 1 gives "no such file or
     * directory", and other codes keep the existing errorMsg.
     */
    public JSONObject writeFile(RequestData requestData) {
        JSONObject response = null;

        if(!JsBridge.checkRequiredParams(requestData, new String[]{"filePath"})) {
            requestData.errorCode = 100001;
            requestData.errorMsg = "parameter error";
            response = requestData.buildResponse(null);
        } else {
            String filePath = requestData.body.optString("filePath");
            String data = requestData.body.optString("data");
            String encoding = requestData.body.optString("encoding");
            String fullPath = getTmpDir() + File.separator + filePath;
            // Example: "a/b.txt" with tmpDir "/d/tmp" becomes "/d/tmp/a/b.txt" and is written;
            // "../x" resolves to "/d/x", so code 2 is set and nothing is written.
            int ret = isInsideDir(getTmpDir(), fullPath) ? writeFileWithEncoding(fullPath, data, encoding) : 2;
            requestData.errorCode = ret;
            if(ret == 0) {
                try {
                    JSONObject body = new JSONObject();
                    body.put("encoding", encoding);
                    requestData.errorCode = 0;
                    // If building the body throws, control falls through to a response with a null
                    // body and errorCode 0.
                    return requestData.buildResponse(body);
                } catch (Exception e) {

                }

            } else if(ret == 2) {
                requestData.errorMsg = "fail permission denied, open " + filePath;
            } else if(ret == 1) {
                requestData.errorMsg = "fail no such file or directory, open  " + filePath;
            }

            response = requestData.buildResponse(null);
        }

        return response;
    }

    /**
     *
     * @param filePath 全路径
     * @param data  写入的内容
     * @param encoding 字符编码
     * @return 0 ok
     *          1 no such catalog
     *          other error
     */
    public int writeFileWithEncoding(String filePath, String data, String encoding) {
        // Returns -1 for an empty path or a failed decode or write. An empty encoding writes UTF-8
        // text. "binary", "byte" and "base64" all decode base64 with NO_WRAP, and "hex" goes
        // through HexCodec. Any other value is used as a charset name. Every write replaces the
        // file.
        int ret = -1;
        Logger2.info(TAG, "filePath =" + filePath);
        if (!TextUtils.isEmpty(filePath)) {
            // The parent directory must already exist; nothing here creates it, so writing "sub/x"
            // needs "sub" made earlier.
            if(!isParentDirExists(filePath)) {
                ret = 1;
            } else {
                if (TextUtils.isEmpty(encoding)) {
                    if (FileUtils.writeText(filePath, data, "UTF-8", false)) {
                        ret = 0;
                    }
                } else {
                    if (encoding.equals("binary")) {
                        byte[] bytes = Base64Util.decode(data, Base64.NO_WRAP);
                        if (FileUtils.writeBytes(bytes, filePath, false)) {
                            ret = 0;
                        }
                    } else if(encoding.equals("byte")) {
                        byte[] bytes = Base64Util.decode(data, Base64.NO_WRAP);
                        if (FileUtils.writeBytes(bytes, filePath, false)) {
                            ret = 0;
                        }
                    } else if(encoding.equals("base64")) {
                        byte[] bytes = Base64Util.decode(data, Base64.NO_WRAP);
                        if (FileUtils.writeBytes(bytes, filePath, false)) {
                            ret = 0;
                        }
                    } else if(encoding.equals("hex")) {
                        byte[] bytes = HexCodec.decode(data);
                        if(FileUtils.writeBytes(bytes, filePath, false)) {
                            ret = 0;
                        }
                    } else {
                        if (FileUtils.writeText(filePath, data, encoding, false)) {
                            ret = 0;
                        } else {
                            Logger2.info(TAG, "UnsupportedEncodingException encoding =" + encoding);
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Compares canonical paths with a trailing separator, so only paths strictly below baseDir
     * pass; an IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Rebuilds the parent by splitting on the separator and rejoining all but the last part, each
     * with a leading separator. Example: "/d/tmp/a.txt" gives "//d/tmp", which File normalizes to
     * "/d/tmp". A path without a separator gives "", which does not exist.
     */
    private boolean isParentDirExists(String path) {
        boolean ret = false;
        if(!TextUtils.isEmpty(path)) {
            String[] fileNames = path.split(File.separator);
            StringBuilder sb = new StringBuilder();
            int length = fileNames.length;
            if(length > 1) {
                for(int index = 0; index < length - 1; index++) {
                    sb.append(File.separator).append(fileNames[index]);
                }
            }

            if(FileUtils.fileExists(sb.toString())) {
                ret = true;
            }
        }


        return ret;

    }

}
