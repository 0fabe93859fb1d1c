/*
 * Base for the app's activities that lets one broadcast close them all. Each instance registers a
 * receiver for the package-scoped ".exit" action in onCreate and unregisters it in onDestroy. On
 * each resume it checks whether WeGame still holds an activity. If not, it sends that broadcast
 * through ProcessUtils, so every live BaseActivity finishes, the sender included.
 */
package com.tencent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.msdk.WeGame;

public class BaseActivity extends FragmentActivity {

    private static boolean finishOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerExitReceiver();
        Logger2.info("James", getClass().getSimpleName() + " onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finish();
        } else {
            exitIfServiceGone();
            Logger2.info("James", getClass().getSimpleName() + " onResume");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.info("James", getClass().getSimpleName() + " onNewIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
    }


    protected void exitIfServiceGone() {
        // A null activity from WeGame is taken to mean the host is gone, and the broadcast reaches
        // this activity's own receiver too.
        if (WeGame.getInstance().getActivity() == null){
            Logger2.info("BaseActivity", "主进程被回收了，直接杀死全部activity");
            ProcessUtils.sendExitBroadcast(this);
        }
    }

    private BroadcastReceiver exitReceiver;

    private void registerExitReceiver() {
        // Must match the action built in ProcessUtils.sendExitBroadcast, or the broadcast finishes
        // nothing.
        String action = getPackageName() + ".exit";
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Skips activities already closing, so repeated broadcasts do not call finish
                // twice.
                if (!isFinishing()) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter(action);
        registerReceiver(exitReceiver, filter);
    }
}
