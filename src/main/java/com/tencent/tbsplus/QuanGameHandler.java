package com.tencent.tbsplus;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QuanGameHandler implements PromptHandler {

    /**
     * Interception and handling test this same prefix, so a prompt accepted by
     * shouldInterceptPrompt reaches the action switch.
     */
    private final String schemePrefix = "tbsplus://quan_for_game/v1/";

    private Object[] getDownloadProgress(){
        int progress = QbDownloader.getInstance().getProgress();
        Logger2.log("tbsplus-GameQuan-get_download_progress", ""+progress);
        // Progress comes straight from QbDownloader with error code 0; no failure case is
        // reported.
        return buildResult(Integer.valueOf(progress), 0);
    }

    private Object[] isQbInstalled(Context context){
        Object[] result = null;
        InfoHolder holder = QbChecker.getStatus(context);
        // Only state 2 counts as installed; any other status returns false, still with code 0.
        if(holder.state == 2){
            //installed
            Logger2.log("tbsplus-GameQuan-is_qb_installed", "qb installed");
            result = buildResult(Boolean.valueOf(true), 0);
        }else{
            Logger2.log("tbsplus-GameQuan-is_qb_installed", "qb not installed");
            result = buildResult(Boolean.valueOf(false), 0);
        }
        return result;
    }

    private Object[] downloadAndInstallQb(Context context, String url){
        // Files go to the app's external files directory under tbsplus; getExternalFilesDir
        // returns null when external storage is unavailable, reported as -4.
        File dir = context.getExternalFilesDir("tbsplus");
        Object[] result = null;
        if(dir != null) {
            boolean downloadSuccess = QbDownloader.getInstance().downloadAndInstall(context, url, dir.getAbsolutePath(), "mtt4quan.apk");
            // A false return from downloadAndInstall is reported as -3 with the payload apk
            // downloading.
            if(downloadSuccess) {
                Logger2.log("tbsplus-GameQuan-download_and_install_qb", "normal");
                result = buildResult("normal", 0);
            }else{
                Logger2.log("tbsplus-GameQuan-download_and_install_qb", "downloading");
                result = buildResult("apk downloading", -3);
            }
        }else {
            Logger2.log("tbsplus-GameQuan-download_and_install_qb", "error");
            result = buildResult("path error", -4);
        }

        return result;
    }

    /**
     * Index 0 holds the payload and index 1 the error code boxed as an Integer.
     */
    private Object[] buildResult(Object result, int errorCode){
        return new Object[]{result, errorCode};
    }

    private Object[] isApkExist(Context context){
        File dir = context.getExternalFilesDir("tbsplus");
        if(dir != null) {
            // Checks the same directory and file name that downloadAndInstallQb writes, so the two
            // agree on where the apk lives.
            if (QbDownloader.getInstance().isFileExists(dir.getAbsolutePath(), "mtt4quan.apk")) {
                return buildResult(Boolean.valueOf(true), 0);
            } else {
                return buildResult(Boolean.valueOf(false), 0);
            }
        }else{
            return buildResult("path error", -6);
        }
    }

    private Object[] launchQb(Context context, String url){
        Object[] result = null;
        boolean launched = QbChecker.launch(context, url, "");

        if(launched){
            //success
            Logger2.log("tbsplus-GameQuan-launch_qb", "success with url:" + url);
            result = buildResult("normal", 0);
        }else{
            //failure
            Logger2.log("tbsplus-GameQuan-launch_qb", "failure with url:" + url);
            // A failed launch keeps the payload normal; only the code -5 marks the failure.
            result = buildResult("normal", -5);
        }
        return result;
    }

    private Object[] openUrl(Context context, String url){
        // The controller holds a fragment only after ensureBarDialog or
        // BarDialogFragment.onCreateView has set it; otherwise the answer is -7.
        BarDialogFragment bdFragment = TbsPlusController.getInstance(context).getBarDialog();
        if(bdFragment != null){
            bdFragment.loadUrl(url);
            return buildResult("normal", 0);
        }else{
            return buildResult("fragment not exist", -7);
        }
    }

    @Override
    public void config(Context context, Bundle args) {

        // Without arguments nothing is changed, not even existing cookies.
        if(args == null){
            Logger2.log("tbsplus-GameQuan", "args null");
            return;
        }

        // The sync manager instance is created first because the sync call at the end fetches it
        // through getInstance.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // The last entry is the caller's KEY_URL, which defaults to an empty string and is then
        // skipped by the loop.
        String[] domains = new String[] {
                "portal.example",
                "portal-alt.example",
                "store.example",
                "forum.example",
                "store-staging.example",
                "staging.forum.example",
                "preview.forum.example",
                args.getString("KEY_URL", ""),
        };
        String idType = args.getString("_quan_idtype", "");
        String openid = args.getString("_quan_openid", "");
        String accessToken = args.getString("_quan_accesstoken", "");
        String appId = args.getString("_quan_appid", "");

        // The error message is URL-encoded so spaces, semicolons and non-ASCII text fit in a
        // cookie value; if encoding fails it stays empty.
        String errMsg = "";
        try {
            errMsg = URLEncoder.encode(args.getString("_quan_errmsg", "页面过期，请重新打开"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logger2.log("tbsplus-GameQuan-cookie-v", "_quan_idtype="+idType);
        Logger2.log("tbsplus-GameQuan-cookie-v", "_quan_openid="+openid);
        // 不输出token的值
        Logger2.log("tbsplus-GameQuan-cookie-v", "_quan_accesstoken=***");
        Logger2.log("tbsplus-GameQuan-cookie-v", "_quan_appid="+appId);
        Logger2.log("tbsplus-GameQuan-cookie-v", "_quan_errmsg="+errMsg);

        // All cookies, not only those for these domains, are cleared before writing, so values
        // from an earlier identity cannot linger.
        cookieManager.removeAllCookie();
        Logger2.log("tbsplus-GameQuan", "cookie removed");

        // Each nonempty domain gets the same five cookies; with all eight entries set that is
        // forty setCookie calls.
        for(String domain : domains){
            if(domain == null || domain.equals("")){
                continue;
            }
            cookieManager.setCookie(domain, "_quan_idtype="+idType);
            cookieManager.setCookie(domain, "_quan_openid="+openid);
            cookieManager.setCookie(domain, "_quan_accesstoken="+accessToken);
            cookieManager.setCookie(domain, "_quan_appid="+appId);
            cookieManager.setCookie(domain, "_quan_errmsg="+errMsg);
            Logger2.log("tbsplus-GameQuan-cookie-url", domain+"");
        }
        // Flushes the cookies just set from memory to persistent storage.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public Object[] handlePrompt(Context context, String promptString) {

        Logger2.log("tbsplus-GameQuan-intercept", "handlePrompt url:" + promptString);

        int type = -1;
        // Null or foreign prompts skip parsing and get code -1.
        if(promptString != null && promptString.startsWith(schemePrefix)){

            Object[] result = null;
            try{
                Uri uri = Uri.parse(promptString);

                // Switching on a String throws NullPointerException when the URI has no path
                // segment, and the catch below turns that into code -2. Unknown segments leave
                // type at -1 and fall to the default branch.
                switch (uri.getLastPathSegment()) {
                    case "get_download_progress":
                        type = 3;
                        break;
                    case "is_qb_installed":
                        type = 0;
                        break;
                    case "download_and_install_qb":
                        type = 1;
                        break;
                    case "launch_qb":
                        type = 2;
                        break;
                    case "is_apk_exist":
                        type = 4;
                        break;
                    case "open_url":
                        type = 5;
                        break;
                }

                switch (type){
                    case 0:
                        Logger2.log("tbsplus-GameQuan-intercept", "is_qb_installed");
                        result = isQbInstalled(context);
                        break;
                    case 1:{
                        String url = uri.getQueryParameter("url");
                        Logger2.log("tbsplus-GameQuan-intercept", "download_and_install_qb:url="+url);

                        if(url == null || url.equals("")){
                            result = buildResult("unrecognized path or param", -1);
                        }else {
                            result = downloadAndInstallQb(context, url);
                        }
                        break;
                    }
                    case 2:{
                        String url = uri.getQueryParameter("url");
                        Logger2.log("tbsplus-GameQuan-intercept", "launch_qb:url="+url);
                        if(url == null || url.equals("")){
                            result = buildResult("unrecognized path or param", -1);
                        }else {
                            result = launchQb(context, url);
                        }
                        break;
                    }
                    case 3:
                        Logger2.log("tbsplus-GameQuan-intercept", "get_download_progress");
                        result = getDownloadProgress();
                        break;
                    case 4:
                        Logger2.log("tbsplus-GameQuan-intercept", "is_apk_exist");
                        result = isApkExist(context);
                        break;
                    case 5:{
                        String url = uri.getQueryParameter("url");
                        Logger2.log("tbsplus-GameQuan-intercept", "open_url:url="+url);
                        if(url == null || url.equals("")){
                            result = buildResult("unrecognized path or param", -1);
                        }else {
                            result = openUrl(context, url);
                        }
                        break;
                    }
                    default:
                        Logger2.log("tbsplus-GameQuan-intercept", "unknow");
                        result = buildResult("unrecognized path or param", -1);
                        break;
                }
            } catch (Exception e) {
                Logger2.logError("tbsplus-GameQuan-intercept", "exception:", e);
                result = buildResult(e.toString(), -2);
            }

            return result;

        }else{
            Logger2.log("tbsplus-GameQuan-intercept", "" + promptString);
            return buildResult("unrecognized path or param", -1);
        }
    }

    @Override
    public boolean shouldInterceptPrompt(String url) {
        return (url != null && url.startsWith(schemePrefix));
    }
}
