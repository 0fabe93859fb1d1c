/*
 * Coordinates the bar through one process-wide instance that owns the current ConfigInfo and
 * BarDialogFragment. Callers set extras and activity mode, then call openUrl, which marks the
 * config as type 1 with portrait orientation. openUrl then either starts TbsPlusActivity with the
 * config in its intent or shows the fragment as a dialog. The fragment registers itself through
 * setBarDialog when its view is built, and close dismisses it and finishes the hosting activity.
 */
package com.tencent.tbsplus;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * TBSPLUS功能的统一控制类
 */
public class TbsPlusController {

    static String configInfoKey = "CONFIG_INFO_KEY";
    private static TbsPlusController instance = null;
    private ConfigInfo configInfo = new ConfigInfo();

    private BarDialogFragment barDialog;
    private Context context;
    private Handler handler;
    private PromptHandler webHandler;

    private TbsPlusController(Context ctx) {

            this.context = ctx;
    }

    private void showBarDialog(FragmentManager fm) {
        if(!ensureBarDialog().isAdded())
            barDialog.show(fm, "TbsPlus");
    }

    /**
     * Only the context from the first call is kept; later calls return the same instance with that
     * context.
     */
    public static TbsPlusController getInstance(Context ctx) {
        if (instance == null) {

            synchronized (TbsPlusController.class) {
                if (instance == null)
                    instance = new TbsPlusController(ctx);
            }

        }

        return instance;
    }

    public static int getVersionCode(){
        return 1027;
    }

    BarDialogFragment getBarDialog() {
        return barDialog;
    }

    /**
     * In activity mode the FragmentManager is unused and the config travels in the intent extras
     * instead.
     */
    public void openUrl(FragmentManager fm, String url) {
        configInfo.setUrl(url);
        configInfo.setType(1);
        setOrientation(ScreenDir.PORTRAIT);

        Logger2.log("tbsplus-openUrl1", "url:"+url);
        if(configInfo.isUseActivity()) {
            Intent intent = new Intent(context, TbsPlusActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(TbsPlusController.configInfoKey, configInfo);
            context.startActivity(intent);
        }else{
            showBarDialog(fm);
        }
    }

    public void setBundleArgs(Bundle args){
        Logger2.log("tbsplus-setArgs", "args:"+configInfo.getExtras());
        // Copies the mappings, so later puts into the caller's bundle are not seen; the log shows
        // the previous extras.
        configInfo.setExtras(new Bundle(args));
    }

    void setConfigInfo(ConfigInfo info){
        configInfo = info;
    }

    void setOrientation(ScreenDir screenDir) {
        Logger2.log("tbsplus-setOrientation", "screenDir:"+screenDir.toString());
        configInfo.setOrientation(screenDir.getValue());
        // The original orientation is recorded only when the stored context is an Activity, for
        // BarDialogFragment to restore on dismiss.
        if(context instanceof Activity && screenDir != null){
            configInfo.setOriginalOrientation(((Activity) context).getRequestedOrientation());
        }
    }

    void setBarDialog(BarDialogFragment barDialog) {
        this.barDialog = barDialog;
    }

    public void setNeedDialog(boolean useActivity) {
        configInfo.setUseActivity(useActivity);
    }

    /**
     * An existing fragment is reused and given the current config instead of being recreated.
     */
    BarDialogFragment ensureBarDialog(){
        if(barDialog == null) {
            barDialog = BarDialogFragment.newInstance(configInfo);
        }else{
            barDialog.setConfigInfo(configInfo);
        }
        return barDialog;
    }

    /**
     * 关闭barDialog，并结束TbsPlusActivity
     */
    public void close() {
        // In the activity form the bar sits in TbsPlusActivity, whatever context made this controller.
        Activity host = barDialog != null ? barDialog.getActivity() : null;
        if (barDialog != null && barDialog.isAdded()) {
            barDialog.dismiss();
        }

        // Only the activity form is finished; the delayed task runs on the main looper 200 ms
        // later.
        if(host instanceof TbsPlusActivity){
            host.finish();
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new DelayedCloseTask(this), 200);
        }
    }

    Bundle getBundleArgs(){
        return configInfo.getExtras();
    }

    PromptHandler getQuanHandler(){
        if(webHandler == null){
            webHandler = new QuanGameHandler();
        }
        return webHandler;
    }
}
