/*
 * Static helpers: checking whether a named process is running, hiding the system bars for
 * full-screen play, and loading the voice native library from a given directory.
 */
package com.tencent.qqgame.decompressiongame.util;

import android.app.ActivityManager;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.qqgame.QQGameApp;

import java.io.File;

public class SystemUtil {
	/**
	 * The name must match a running process name exactly. A null name returns false without
	 * querying ActivityManager.
	 */
	public static boolean isProcessRunning(String processName) {
		if(processName != null) {
			for(ActivityManager.RunningAppProcessInfo pi : ((ActivityManager) QQGameApp.getInstance().getSystemService("activity")).getRunningAppProcesses()) {
				if(processName.equals(pi.processName)) {
					return true;
				}
			}
		}
		return false;
	}


	public static void setImmersiveMode(Window window){
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		// Versions strictly between HONEYCOMB and KITKAT get a single flag. KITKAT and later get
		// sticky immersive mode with the navigation bar hidden. HONEYCOMB and older are left
		// unchanged.
		if (currentApiVersion> Build.VERSION_CODES.HONEYCOMB && currentApiVersion < Build.VERSION_CODES.KITKAT) {
			window.getDecorView().setSystemUiVisibility(8);
		} else if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	public static void loadVoiceLibrary(String libPath){
		try {
			// The library is loaded only if libGCloudVoice.so exists in libPath. Load errors,
			// including link errors, are caught and printed.
			File file = new File(libPath, "libGCloudVoice.so");
			if(file.exists()) {
				Logger2.info("Morgan", "loadGVoice");
				System.load(file.getAbsolutePath());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
