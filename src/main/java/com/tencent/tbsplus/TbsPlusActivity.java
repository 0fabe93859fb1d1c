/*
 * Hosts the bar fragment when ConfigInfo asks for activity mode. It reads the config from the
 * launching intent, hands it to the controller and places the controller's fragment in a plain
 * frame. Pressing back closes through the controller.
 */
package com.tencent.tbsplus;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class TbsPlusActivity extends Activity{

    private TbsPlusController controller;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fl = new FrameLayout(this);
        // The container needs an id because the fragment transaction targets it by id.
        fl.setId(123456);
        setContentView(fl);
        ConfigInfo config = this.getIntent().getParcelableExtra(TbsPlusController.configInfoKey);
        if(controller == null) {
            controller = TbsPlusController.getInstance(this);
            controller.setConfigInfo(config);
            BarDialogFragment dialog = controller.ensureBarDialog();
            getFragmentManager().beginTransaction().replace(fl.getId(), dialog).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(controller != null){
                controller.close();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
