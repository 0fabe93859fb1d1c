/*
 * Runs one download-and-install on a named background thread by passing its stored arguments to
 * the owner's download method.
 */
package com.tencent.tbsplus;

import android.content.Context;

class DownloadThread extends Thread {
	final String url;
	final String directory;
	final String fileName;
	final Context context;
	DownloadThread(QbDownloader qbDownloader, String threadName, Context context, String url, String directory, String fileName) {
		super(threadName);
		this.owner = qbDownloader;
		this.context = context;
		this.url = url;
		this.directory = directory;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		owner.download(this.context, this.url, this.directory, this.fileName);
		// Reached after download returns, including after its caught errors, so the owner accepts
		// a new request afterwards.
		owner.state = DownloadState.IDLE;
	}
	final QbDownloader owner;
}
