/*
 * Lists the archive names in the qqgameTest folder and returns the one the user taps to the
 * calling activity. A worker thread reads the folder, gives the list to ZipNameAdapter, and posts
 * message 291 to a main-looper Handler so the list refreshes on the UI thread. A tap goes from the
 * adapter to zipSelectListener, which puts the name in the result and finishes.
 */
package com.tencent.qqgame.testembeddedgame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.tencent.activity.BaseActivity;
import com.tencent.gnyx.jiaqi.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 列出SD卡上指定文件夹中的压缩包文件名 可供选择使用
 */
public class PickSDFileNameActivity extends BaseActivity {
    private ZipNameAdapter adapter;
    private ArrayList<String> fileNames = new ArrayList<String>();

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private SelectZipInterface zipSelectListener = new SelectZipInterface() {
        @Override
        public void selectZipDone(String fileName) {
            Intent intent = new Intent();
            intent.putExtra("url", fileName);
            // REQUEST_CODE is used as the result code here; the caller checks only its request
            // code and reads the name from the "url" extra.
            setResult(TestEmbeddedGameActivity.REQUEST_CODE, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_sd_file_name);
        ListView listview = (ListView) findViewById(R.id.file_name_list);
        adapter = new ZipNameAdapter(this, zipSelectListener);
        listview.setAdapter(adapter);

        new Thread(new Runnable() {
            @Override
            public void run() {
                fileNames.clear();
                File rootDir = EmbeddedGameLauncher.getTestRootDir();
                // When external storage is not mounted, no message is posted and the list stays
                // empty.
                if (rootDir != null) {
                    String[] names = rootDir.list();
                    if (names != null) {
                        for (String name : names) {
                            // Any name that contains ".zip" is listed, such as "a!1.zip.bak"; the
                            // launcher later ignores names that do not end in ".zip".
                            if (name.contains(".zip")) {
                                fileNames.add(name);
                            }
                        }
                    }
                    adapter.fileNames = fileNames;
                    handler.sendEmptyMessage(291);
                }
            }
        }).start();
    }
}
