/*
 * Tells a listener where the cached H5 game lives. init records a cache directory keyed by the
 * game's index page URL, and setCacheListener reports that URL, the directory and the app version
 * code. If neither configured game URL ends in ".zip", it reports a null URL and path with version
 * -1 instead. init must run before setCacheListener for a directory to be reported; otherwise the
 * map is empty and the listener is not called at all.
 */
package com.tencent.qqgame.decompressiongame.h5.cache;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.AppEnvironment;
import com.tencent.component.net.download.DownloadPathUtil;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.upgrade2.EmbeddedGameUpgrade;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * minifilecache
 */
public class MiniFileCache {

	private final static String tag = MiniFileCache.class.getSimpleName();
	private static volatile MiniFileCache instance = null;
	/**
	 * Maps index page URL to cache directory; a repeated init with the same index URL overwrites
	 * the entry.
	 */
	private Map<String, String> cacheMap = new HashMap<String, String>(1);
	/**
	 * Only ever set to false in this class, so the report in setCacheListener depends on whether
	 * init has filled the map.
	 */
	private boolean pending;
	private OnMiniFileCacheListener listener;

	private static final byte[] lock = new byte[1];


	/**
	 * 同步初始化文件缓存实例
	 * 
	 * @return 返回文件缓存实例对象
	 */
	public static MiniFileCache getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new MiniFileCache();
				}
			}
		}
		return instance;

	}
	public void init(){
		String appKey = EmbeddedGameUpgrade.appKey;
		pending = false;
		// Built as cache root + appKey + cached cache version, each followed by the separator;
		// e.g. appKey "abc" and cache version 3 give <root>abc/3/.
		String cacheDir = DownloadPathUtil.getCacheDir(190000, true) + appKey + File.separator
				+ AppEnvironment.getInstance().getCacheVersionCached() + File.separator;
		Log.i(tag, "init:" + cacheDir);
		cacheMap.put(getIndexUrl(), cacheDir);
	}

	private boolean isZipMissing() {
		String findZipUrl = getZipUrl();
		return TextUtils.isEmpty(findZipUrl);
	}

	// 从游戏配置中查找h5入口页地址，找不到时按 http://{appId}_{gameId}/index.html 拼接
	public static String getIndexUrl()
	{
		String indexPage = null;
		// The page URL is checked before the download URL, so a page URL containing ".html" or
		// ".htm" wins.
		for (String url : new String[] { YsdkConfig.getInstance().gamePageUrl, YsdkConfig.getInstance().gameDownloadUrl }) {
			if (url != null && (url.contains(".html") || url.contains(".htm"))) {
				indexPage = url;
				break;
			}
		}
		if (indexPage == null) {
			indexPage = "http://" + YsdkConfig.getInstance().getQqAppIdLong() + "_" + YsdkConfig.getInstance().gameId  +"/index.html";
		}
		return indexPage;
	}

	private static String findZipUrl() {
		String zipName = null;
		for (String url : new String[] { YsdkConfig.getInstance().gamePageUrl, YsdkConfig.getInstance().gameDownloadUrl }) {
			// Only a suffix match counts, so a URL with a query string after ".zip" is not treated
			// as a package.
			if (url != null && url.endsWith(".zip")) {
				zipName = url;
				break;
			}
		}
		return zipName;
	}

	private String getZipUrl() {
		return findZipUrl();
	}
	private int getVersion() {
		return AppEnvironment.getInstance().getVersionCode();
	}


	public void setCacheListener(OnMiniFileCacheListener listener) {
		Log.i(tag, "setOnMiniFilesCacheListener");
		this.listener = listener;
		// A missing zip URL is reported at once with null URL, null path and version -1, even
		// before init.
		if (isZipMissing()) {
			notifyCacheFound(null, null, -1);
		} else {
			if (!cacheMap.isEmpty() && !pending) {
				String cacheUrl = getIndexUrl();
				Log.i(tag, cacheUrl);
				notifyCacheFound(cacheUrl, cacheMap.get(cacheUrl), getVersion());
			}
		}
	}

	/**
	 * Synchronized on the instance, so callbacks run one at a time, on the caller's thread.
	 */
	private synchronized void notifyCacheFound(String url, String cachePath, int versionCode) {
		Log.i(tag, "notifyCacheFound ");
		if (this.listener != null) {
			this.listener.onCacheFound(url, cachePath, versionCode);
		}
	}
}
