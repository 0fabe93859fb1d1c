/*
 * Test entry screen: each engine button stores an engine type and opens PickSDFileNameActivity.
 * The file name the picker returns is passed, with that type, to a new EmbeddedGameLauncher, which
 * does the rest. On creation the screen asks for external storage write permission and shows the
 * debug state in the payment checkbox. engineType is the only state kept between the click and the
 * result.
 */
package com.tencent.qqgame.testembeddedgame;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;

import com.tencent.activity.BaseActivity;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.qqgame.GameType;
import com.tencent.qqgame.QQGameApp;

/**
 * 测试内置游戏的入口
 * <p/>
 * 这里可以选择游戏类型和游戏压缩包
 */

public class TestEmbeddedGameActivity extends BaseActivity {

    /**
     * Sent to the picker as the request code; the picker also returns it as its result code.
     */
    public static int REQUEST_CODE = 0x123;
    // 0: cocos tsdk, 1: unity, 2: cocos, 3: h5
    private int engineType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_embedded_game);
        View vi = 
                findViewById(R.id.cb_pay_evn); 
        if (vi != null && vi instanceof CheckBox) {
            CheckBox cb = (CheckBox) vi; 
            // Only the checkbox display follows the debug flag here; the payment environment
            // changes only when the box is clicked.
            cb.setChecked(QQGameApp.getInstance().isDebugEnabled());
        }
        requestStoragePermission();
    }

    /**
     * @return 是否已申请
     */
    private boolean requestStoragePermission() {
        // Returns true only when a request is actually sent: on Android 6.0 or later, while the
        // permission is not yet granted. Earlier versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] requestPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Must match case 0 in onRequestPermissionsResult.
            int requestCode = 0;

            if (checkSelfPermission(requestPermission[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(requestPermission, requestCode);
                return true;
            }
        }

        return false;
    }

    boolean permissionGranted = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;

                } else {
                    permissionGranted = false;
                    // Asked again only after a denial the user may still change: a cancelled request
                    // (no results) or "never ask again" would answer at once, in a loop.
                    if (Build.VERSION.SDK_INT >= 23 && grantResults.length > 0
                            && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        requestStoragePermission();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the app's game type every time this screen resumes, including on return from the
        // picker.
        QQGameApp.getInstance().setGameType(GameType.NONE);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_h5:
                engineType = 3;
                break;
            case R.id.btn_cocos_tsdk:
                engineType = 0;
                break;
            case R.id.btn_unity:
                engineType = 1;
                break;
            case R.id.btn_cocos:
                engineType = 2;
                break;
            // The checkbox only switches the payment environment between "test" and "release", and
            // returns before the picker can open.
            case R.id.cb_pay_evn:
                APMidasPayAPI.setEnv(((CheckBox) v).isChecked() ? "test" : "release");
                return;
            // Any other view falls through and opens the picker with the engine type chosen last.
            default:
                break;
        }

        Intent intent = new Intent(this, PickSDFileNameActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // A null Intent means the picker closed without a choice, for example when back is
            // pressed.
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            String url = bundle.getString("url");
            System.out.println("robin no " + url);
            if (url == null || url.trim().equals("")) {
                return;
            }
            // The launcher is not kept: its constructor starts extraction, and the listener it
            // holds starts the game.
            new EmbeddedGameLauncher(this, url, engineType);
        }
    }

    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, TestEmbeddedGameActivity.class);
        context.startActivity(intent);
    }

}
