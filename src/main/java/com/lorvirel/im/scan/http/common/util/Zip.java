/*
 * Compresses a file or a whole directory tree into a .zip file placed next to it, and extracts
 * archives into a directory. doZip stores the root directory and the output stream in fields that
 * handleDir and handleFile read while they recurse, so one instance can run only one doZip at a
 * time. Directories are walked recursively but get no entries of their own, so empty directories
 * are left out.
 */
package com.lorvirel.im.scan.http.common.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Zip {

	private ZipInputStream zipIn;
	private ZipOutputStream zipOut;
	private ZipEntry zipEntry;
	/**
	 * The base that entry names are made relative to during doZip.
	 */
	private File zipRoot;
	/**
	 * 默认缓冲区
	 */

	private int bufSize;
	private byte[] buf;
	private int readedBytes;

	public Zip() {
		this(512);
	}

	public Zip(int bufSize) {
		this.bufSize = bufSize;
		this.buf = new byte[this.bufSize];
	}

	public void doZip(String zipDirectory) throws IOException {
		File zipDir = new File(zipDirectory);
		// For a directory, entry names are relative to the directory itself; for a single file
		// they are relative to its parent, so the file is stored under its bare name.
		zipRoot = zipDir.isDirectory() ? zipDir : zipDir.getAbsoluteFile().getParentFile();
		String filePath = zipDir.getAbsolutePath();
		// Example: "/data/scan" becomes "/data/scan.zip", and "/data/scan.v2" also becomes
		// "/data/scan.zip", because the full path is cut at its last dot.
		String zipFileName = (zipDir.getName().indexOf(".") == -1 ? filePath : filePath
				.substring(0, filePath.lastIndexOf(".")))
				+ ".zip";
		File zipFile = new File(zipFileName);
		if (zipFile.exists()) {
			zipFile.delete();
		} else {
			zipFile.createNewFile();
		}
		zipOut = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFile)));
		if (zipDir.isDirectory()) {
			handleDir(zipDir, zipOut);
		} else {
			handleFile(zipDir, zipOut);
		}
		zipOut.close();
	}

	private void handleFile(File file, ZipOutputStream zipOut)
			throws IOException {
		FileInputStream fileIn = new FileInputStream(file);
		// Example: with zipRoot /data/scan, the file /data/scan/a/b.txt is stored as "a/b.txt".
		this.zipOut.putNextEntry(new ZipEntry(zipRoot.toURI().relativize(file.toURI()).getPath()));

		while ((readedBytes = fileIn.read(buf)) > 0) {
			this.zipOut.write(buf, 0, readedBytes);
		}
		this.zipOut.closeEntry();
		fileIn.close();
	}

	private void handleDir(File dir, ZipOutputStream zipOut) throws IOException {
		File[] files = dir.listFiles();

		for (File file : files) {
			if (file.isDirectory()) {
				handleDir(file, this.zipOut);
			} else {
				handleFile(file, this.zipOut);
			}
		}
	}

	public void unZip(String unZipfileName) {
		try {
			// The target directory is the name up to the first ".zip", so "in/a.zip" extracts into
			// "in/a"; the name must contain ".zip".
			unZip(unZipfileName, unZipfileName.substring(0, unZipfileName
					.indexOf(".zip")));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void unZip(String unZipfileName, String descFile) throws IOException {
		zipIn = new ZipInputStream(new FileInputStream(unZipfileName));
		zipEntry = zipIn.getNextEntry();

		while (zipEntry != null) {
			File f = new File(descFile);
			f.mkdir();
			// skip entries that would land outside the target directory
			String entryPath = new File(descFile, zipEntry.getName()).getCanonicalPath();
			if (!entryPath.startsWith(f.getCanonicalPath() + File.separator)) {
				zipEntry = zipIn.getNextEntry();
				continue;
			}
			if (!zipEntry.isDirectory()) {
				f = new File(descFile+File.separator+zipEntry.getName());
				// Parent directories are created because a file entry can come before its
				// directory entry, or without one.
				f.getParentFile().mkdirs();
				f.createNewFile();
				FileOutputStream out = new FileOutputStream(f);
				int b;
				while ((b=zipIn.read())!= -1) {
					out.write(b);					
				}
				out.close();
			} else {
				String name = zipEntry.getName();
				// A directory entry name ends with a separator, which is dropped before the
				// directory is created.
				name = name.substring(0, name.length() - 1);
				f = new File(descFile + File.separator + name);
				f.mkdirs();
			}
			zipEntry = zipIn.getNextEntry();
		}
		zipIn.close();
	}

	public void setBufSize(int bufSize) {
		this.bufSize = bufSize;
	}

}
