/*
 * Holds process-wide app facts in one singleton that exists from class load. init copies package
 * name, version and screen size from the Application, and the getters read them afterwards. The
 * cache version comes from scanning the hidden H5 cache folder that DownloadPathUtil resolves.
 * That path is built from getContext, so init must run before any scan. configure stores a load
 * type and value and pushes matching fields into the statistics protocol, and getPreloadUrl reads
 * them back. No field access is synchronized.
 */
package com.tencent.component;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.component.net.download.DownloadPathUtil;
import com.tencent.qqgame.common.device.StatisticsHelper;

import java.io.File;

public class AppEnvironment {

	/**
	 * Created eagerly, so getInstance never returns null, but its fields stay unset until init
	 * runs.
	 */
	private static AppEnvironment instance = new AppEnvironment();
	private Application application;
	private String packageName;
	private String versionName;
	private String channel;
	private String appKey;
	private int versionCode;

	/**
	 * screenLong and screenShort hold the larger and smaller pixel size whatever the orientation.
	 */
	private int screenLong;
	private int screenShort;
	private int densityDpi;

	private String cachePath;

	private String source;

	private String expireFlag; 

	private long cacheExpire;
	private long cacheTime;

	private int loadType;
	private String loadValue;

	private int cacheVersion;
	/**
	 * Becomes true once any game folder under H5 holds at least one entry, even a non-numeric one;
	 * after that no further scans run.
	 */
	private boolean cacheScanned;

	/**
	 * Starts at 0, so the first throttled call always scans.
	 */
	private long lastScanTime = 0;

	private AppEnvironment() {
		this.expireFlag = "-3";
	}

	public static void init(Application application) {
		getInstance().initInfo(application);
	}

	/**
	 * If the package lookup throws, application and packageName are already set but version and
	 * screen fields keep their defaults.
	 */
	private void initInfo(Application application) {
		this.application = application;
		PackageManager packageManager = this.application
				.getPackageManager();
		this.packageName = application.getPackageName();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					this.packageName, 0);
			this.versionName = packageInfo.versionName;
			this.versionCode = packageInfo.versionCode;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) application
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(
					displayMetrics);
			this.densityDpi = displayMetrics.densityDpi;
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;
			// Example: 1080x1920 and 1920x1080 both give screenLong 1920 and screenShort 1080.
			if (height < width) {
				this.screenLong = width;
				this.screenShort = height;
			} else {
				this.screenLong = height;
				this.screenShort = width;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// Rescans the cache at most once per second until a version folder was found.
	public int getCacheVersion() {
		if (!this.cacheScanned
				&& System.currentTimeMillis() - this.lastScanTime > 1000L) {
			this.lastScanTime = System.currentTimeMillis();
			scanCacheVersions();
		}
		// With no version folder found, this falls back to the installed versionCode.
		int i = this.cacheVersion;
		if (i == 0) {
			com.tencent.baselibrary.log.Logger2.debug("alien", "has no cache file");
			i = this.versionCode;
		}
		return i;
	}

	/**
	 * Unlike getCacheVersion, this scans on every call until cacheScanned is true, with no
	 * one-second throttle.
	 */
	public int getCacheVersionCached() {
		if (!this.cacheScanned)
			scanCacheVersions();
		int i = this.cacheVersion;
		if (i == 0) {
			com.tencent.baselibrary.log.Logger2.debug("alien", "has no cache file");
			i = this.versionCode;
		}
		return i;
	}

	/**
	 * A later scan with a non-zero result overwrites the value set here.
	 */
	public void setCacheVersion(int cacheVersion) {
		this.cacheVersion = cacheVersion;
	}

	// Takes the highest numeric folder name found one level below the H5 cache directories.
	public void scanCacheVersions() {
		// Type 190000 maps to the "/H5/" subfolder; the path ends with "/", so appending gameDir
		// forms a child path.
		String cacheDir = DownloadPathUtil.getCacheDir(190000, true);
		File cacheRoot = new File(cacheDir);
		int maxVersion = 0;
		if (cacheRoot.isDirectory()) {
			String[] gameDirs = cacheRoot.list();
			for (String gameDir : gameDirs) {
				File gameRoot = new File(
						DownloadPathUtil.getCacheDir(190000, true)
								+ gameDir);
				if (gameRoot.isDirectory()) {
					String[] versionDirs = gameRoot.list();
					// cacheScanned is set here even if none of the names below parse as numbers.
					if (versionDirs.length >= 1) {
						this.cacheScanned = true;
						for (String versionDir : versionDirs) {
							try {
								// A non-numeric name is skipped; the scan goes on with the next.
								int version = Integer.parseInt(versionDir);
								if (version > maxVersion) {
									maxVersion = version;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		
		// Only a positive maximum replaces cacheVersion, so a failed scan keeps the earlier value;
		// folders "3", "12" and "tmp" give 12.
		if (maxVersion != 0)
			this.cacheVersion = maxVersion;
	}

	/**
	 * Returns null until init has run.
	 */
	public static Context getContext() {
		return getInstance().application;
	}

	public static AppEnvironment getInstance() {
		return instance;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public String getCachePath() {
		return this.cachePath;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public String getVersionName() {
		return this.versionName;
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public String getVersionCodeText() {
		return "" + this.versionCode;
	}

	public void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	public long getCacheTime() {
		return this.cacheTime;
	}

	public void setCacheExpire(long cacheExpire) {
		this.cacheExpire = cacheExpire;
	}

	public long getCacheExpire() {
		return this.cacheExpire;
	}

	public void setExpireFlag(String expireFlag) {
		this.expireFlag = expireFlag;
	}

	public String getExpireFlag() {
		return this.expireFlag;
	}

	/**
	 * Type 1 treats loadValue as the preload URL and clears the key; type 2 treats it as the load
	 * key and clears the URL. Any other type is only stored.
	 */
	public void configure(int loadType, String loadValue) {
		this.loadType = loadType;
		this.loadValue = loadValue;
		if (1 == loadType) {
			StatisticsHelper.getStatisticsProtocol().setLoadId(0L);
			StatisticsHelper.getStatisticsProtocol().setPreloadUrl(loadValue);
			StatisticsHelper.getStatisticsProtocol().setLoadKey("");
		}
		if (2 == loadType) {
			StatisticsHelper.getStatisticsProtocol().setLoadKey(loadValue);
			StatisticsHelper.getStatisticsProtocol().setPreloadUrl("");
			StatisticsHelper.getStatisticsProtocol().setLoadId(0L);
		}
	}

	public void setAppKey(String key) {
		this.appKey = key;
	}

	public String getChannel() {
		return this.channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * Returns loadValue only for load type 1; otherwise, and before configure, it returns "".
	 */
	public String getPreloadUrl() {
		int i = 0;
		if (this.loadType == 1) {
			i = 1;
		}
		if (i != 0)
			return this.loadValue;
		return "";
	}

	public String getSource() {
		return this.source;
	}

	public void setSource(String value) {
		this.source = value;
	}
	
}
