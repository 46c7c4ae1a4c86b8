/*
 * Extracts a zip archive into a folder on a worker thread that the constructor starts, so
 * construction returns before anything is written. The worker walks the entries in archive order
 * and writes each one under the folder. After each entry it updates progress, which other threads
 * poll through getProgress. The outcome is only visible through the status field it sets on the
 * FileUpZipper passed in.
 */
package com.syritix.dianjiang.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/*
 * Unzips a file into a folder on its own thread, started on construction. Progress is the share of
 * entries written; the owning FileUpZipper's status becomes 1 when done and -1 on failure.
 */
public class UpZipper implements Runnable {
	private FileUpZipper fileUpZipper;

	private File zipFile;

	private String folderPath;

	/**
	 * Written by the worker thread and read by others, so volatile keeps each read current.
	 */
	private volatile float progress;

	public UpZipper(FileUpZipper fileUpZipper, File zipFile, String folderPath) {
		this.fileUpZipper = fileUpZipper;
		this.zipFile = zipFile;
		this.folderPath = folderPath;
		new Thread(this).start();
	}

	public float getProgress() {
		return progress;
	}

	public void run() {
		try {
			ZipFile zip = new ZipFile(zipFile);
			int count = zip.size();
			int done = 0;
			byte[] buffer = new byte[8192];
			// The canonical form resolves ".." and links, so entry paths can be compared to it by
			// prefix.
			String basePath = new File(folderPath).getCanonicalPath();
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(folderPath, entry.getName());
				String filePath = file.getCanonicalPath();
				// Rejects any entry whose canonical path leaves the folder, such as "../x". The
				// separator is appended so that, for a base "/data/out", a path "/data/out2/a"
				// does not pass the prefix test.
				if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator))
					throw new IOException("Entry outside target folder: " + entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// Parent folders are made here because an archive can list a file without a
					// separate directory entry for its folder.
					file.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					OutputStream out = new FileOutputStream(file);
					int n;
					while ((n = in.read(buffer)) != -1)
						out.write(buffer, 0, n);
					out.close();
					in.close();
				}
				done++;
				// With 4 entries, the third finished entry gives 3 / 4 = 0.75. An empty archive
				// never enters the loop, so there is no division by zero.
				progress = (float) done / count;
			}
			zip.close();
			fileUpZipper.status = 1;
		} catch (Exception e) {
			e.printStackTrace();
			fileUpZipper.status = -1;
		}
	}
}
