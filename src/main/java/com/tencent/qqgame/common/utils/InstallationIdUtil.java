/*
 * Gives each installation a stable identifier. The first call writes a random UUID to a file named
 * INSTALLATION in the app's files directory. That call and later ones read the file back and cache
 * it in a static field. Methods are synchronized, so concurrent first calls do not both write the
 * file.
 */
package com.tencent.qqgame.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationIdUtil {
	/**
	 * Holds the identifier once it has been read, so the file is read at most once per process.
	 */
	private static String cachedInstallationId = null;

	public synchronized static String getInstallationId(Context context) {
		if (cachedInstallationId != null)
			return cachedInstallationId;
		File installation = new File(context.getFilesDir(), "INSTALLATION");
		try {
			if (!installation.exists())
				writeInstallationId(installation);
			cachedInstallationId = readInstallationId(installation);
		} catch (Exception e) {
			// Any I/O failure surfaces to the caller as an unchecked exception rather than a null
			// id.
			throw new RuntimeException(e);
		}
		return cachedInstallationId;
	}

	private static String readInstallationId(File file) throws Exception {
		RandomAccessFile installation = new RandomAccessFile(file, "r");
		byte[] installationIdBytes = new byte[(int) installation.length()];
		installation.readFully(installationIdBytes);
		installation.close();
		// Decodes with the platform default charset; the stored UUID text is plain ASCII.
		return new String(installationIdBytes);
	}

	private static void writeInstallationId(File file) throws Exception {
		FileOutputStream installation = new FileOutputStream(file);
		try {
			// Writes the 36-character UUID text with no trailing newline, so reading the whole
			// file gives back exactly the id.
			installation.write(UUID.randomUUID().toString().getBytes());
			installation.close();
		} catch (Exception e) {
			// A file left empty or partial would be read as the identifier from then on.
			installation.close();
			file.delete();
			throw e;
		}
	}

}
