/*
 * Receives the state codes that the downloader posts on the main looper and logs each one. For
 * start and progress codes it also updates the owner's progress percentage from the owner's byte
 * counters.
 */
package com.tencent.tbsplus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler extends Handler {
	final QbDownloader owner;
	ProgressHandler(QbDownloader downloader, Looper looper) {
		super(looper);
		this.owner = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case -1:
				Logger2.log("tbsplus-QbDownloader-hd", "download error");
				break;
			case 0:
				owner.progress = 0;
				Logger2.log("tbsplus-QbDownloader-hd", "startdownload");
				break;
			case 1:
				if (owner.fileSize == 0) {
					owner.progress = 0;
				} else {
					// The multiply is done in long so that downloadedBytes * 100 cannot overflow
					// int. For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
					owner.progress = (int) (owner.downloadedBytes * 100L / owner.fileSize);
				}

				Logger2.log("tbsplus-QbDownloader-hd", "progress:" + owner.progress);
				break;
			case 2:
				Logger2.log("tbsplus-QbDownloader-hd", "enddownload");
		}

	}

}
