/*
 * Downloads a package file into a directory and opens the system installer on it, posting progress
 * codes to a main-thread handler. downloadAndInstall marks the shared state DOWNLOADING and starts
 * a DownloadThread, which calls download and then resets the state to IDLE. download streams the
 * data into a .tmp file and copies it to the target name. ProgressHandler turns the posted codes
 * into the progress field that getProgress reads.
 */
package com.tencent.tbsplus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class QbDownloader {
	private static QbDownloader sInstance = new QbDownloader();
	private Handler handler = new ProgressHandler(this, Looper.getMainLooper());
	/**
	 * Volatile because the download thread resets it while other threads read it in
	 * downloadAndInstall and getProgress.
	 */
	volatile DownloadState state = DownloadState.IDLE;
	/**
	 * Written by the download thread and read on the main thread by ProgressHandler to compute the
	 * percentage.
	 */
	int fileSize;
	int downloadedBytes;
	int progress = 0;

	private QbDownloader() {

	}

	private static long getFileSize(File file) {
		long n = 0L;

		try {
			if (file.exists()) {
				FileInputStream stream = new FileInputStream(file);
				// The stream's available() count stands in for the file length. The result stays 0
				// when the file is missing or cannot be opened.
				n = stream.available();
				stream.close();
			} else {
				Logger2.log("tbsplus-QbDownloader-getFileSize", "file not exist");
			}
		} catch (Exception e) {
			Logger2.logError("tbsplus-QbDownloader-getFileSize", "error: " + e.getMessage(), e);
		}

		Logger2.log("tbsplus-QbDownloader-getFileSize", "filesize:" + n);
		return n;
	}

	static QbDownloader getInstance() {
		return sInstance;
	}

	// Posts a state code (-1 error, 0 start, 1 progress, 2 end) to the main-thread handler
	private void sendMessageWhat(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	final void download(Context context, String url, String directory, String fileName) {
		FileOutputStream outputStream = null;
		InputStream inputStream = null;

		try {
			File dir = new File(directory);
			if (!dir.exists()) {
				dir.mkdir();
			}
			File tempFile = new File(directory, fileName + ".tmp");
			File targetFile = new File(directory, fileName);
			URLConnection connection = (new URL(url)).openConnection();
			connection.connect();
			inputStream = connection.getInputStream();
			this.fileSize = connection.getContentLength();
			Logger2.log("tbsplus-QbDownloader-dfs", "fileSize:" + this.fileSize);
			// A server length equal to the existing target's size counts as already downloaded.
			// The start, progress and end codes are still posted so that progress reaches 100, and
			// then the installer opens without fetching anything.
			if (this.fileSize == getFileSize(targetFile)) {
				Logger2.log("tbsplus-QbDownloader-dfs", "apk exist");
				this.sendMessageWhat(0);
				this.downloadedBytes = this.fileSize;
				this.sendMessageWhat(1);
				this.sendMessageWhat(2);
				this.install(context, targetFile);
			} else {
				// getContentLength gives -1 when the length is unknown. A non-positive size is
				// treated as an error because progress needs the total.
				if (this.fileSize <= 0) {
					throw new RuntimeException("cannot get file size");
				}

				if (inputStream == null) {
					throw new RuntimeException("stream is null");
				}

				outputStream = new FileOutputStream(tempFile);
				byte[] buffer = new byte[1024];
				this.downloadedBytes = 0;
				this.sendMessageWhat(0);

				int read;
				while((read = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, read);
					this.downloadedBytes = read + this.downloadedBytes;
					// One progress message is posted per buffer read of up to 1024 bytes.
					this.sendMessageWhat(1);
				}

				outputStream.flush();
				// Until this copy runs, bytes go only to the .tmp file, so a network failure
				// leaves the target file as it was.
				this.copyFile(tempFile, targetFile);
				tempFile.delete();
				this.sendMessageWhat(2);
				this.install(context, targetFile);
				return;
			}
		} catch (Exception e) {
			Logger2.logError("tbsplus-QbDownloader-dfs", "error:" + e.getMessage(), e);
			// Every failure, including the size and null-stream checks, is logged and then posted
			// as code -1.
			this.sendMessageWhat(-1);
			return;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void install(Context context, File file) {
		Logger2.log("tbsplus-QbDownloader-install", "file:" + file.toString());
		if (file != null && file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// NEW_TASK is required because the context passed in need not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Relax the VM policy so the file:// URI can be handed to the installer
				StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
				context.startActivity(intent);
				StrictMode.setVmPolicy(oldPolicy);
			} else {
				context.startActivity(intent);
			}
		}
	}

	public void copyFile(File source, File target) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[1024];

			while(true) {
				int read;
				if ((read = in.read(buffer)) <= 0) {
					out.flush();
					return;
				}

				out.write(buffer, 0, read);
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean downloadAndInstall(Context context, String url, String directory, String fileName) {
		boolean started = false;
		// While a download is running, further requests are refused and return false.
		if (this.state == DownloadState.DOWNLOADING) {
			Logger2.log("tbsplus-QbDownloader-downloadAndInstall", "downloading");
		} else {
			this.state = DownloadState.DOWNLOADING;
			Thread thread = new DownloadThread(this, "tbsplus-download", context, url, directory, fileName);
			started = true;
			thread.start();
			Logger2.log("tbsplus-QbDownloader-downloadAndInstall", "downloaded");
		}

		return started;
	}

	public boolean isFileExists(String directory, String fileName) {
		return (new File(directory, fileName)).exists();
	}

	public int getProgress() {
		// Returns -1 whenever no download is running, because the thread sets the state back to
		// IDLE when it finishes.
		return this.state == DownloadState.DOWNLOADING ? this.progress : -1;
	}

}
