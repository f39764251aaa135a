/*
 * Zips a file or directory tree into a named archive, and extracts archives into a directory.
 * doZip recurses through directories and adds an entry for each directory as well as for each
 * file. Every entry name starts with the last "/"-separated part of the source path. unZip skips
 * entries that resolve outside the target directory and creates parent directories as it writes.
 */
package com.lorvirel.im.scan.http.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 解压ZIP压缩文件的工具类
 *
 */
public class ZipUtil {

	public static void doZip(String srcFile, String descFile) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(descFile));
		// Example: "/data/scan" gives the prefix "scan", so /data/scan/a.txt is stored as
		// "scan/a.txt"; a path ending in "/" gives an empty prefix.
		String srcfolder=srcFile.substring(srcFile.lastIndexOf("/")+1,srcFile.length());
		File file = new File(srcFile);
		doZip(zip, file,srcfolder);
		zip.close();
	}

	private static void doZip(ZipOutputStream zip, File srcFile,String srcfolder) throws IOException {
		FileInputStream fis = null;
		System.out.println(srcFile.isDirectory());
		if (srcFile.isDirectory()) {
			//增加子文件夹记录；
			File[] files=srcFile.listFiles();
			zip.putNextEntry(new ZipEntry(srcfolder+"/"));
			// With an empty prefix, children are named without a leading slash, although the "/"
			// entry above is still added.
			srcfolder=srcfolder.length()==0?"":srcfolder+"/";
			System.out.println(srcfolder);
			//递归查所有层级的文件
			for(int i=0;i<files.length;i++){
				doZip(zip,files[i],srcfolder+files[i].getName());
			}
		} else {
			// A file passed directly to the public doZip is stored under the prefix alone, such as
			// "report.txt".
			zip.putNextEntry(new ZipEntry(srcfolder));
			fis = new FileInputStream(srcFile);
			byte[] bytes = new byte[2048];
			int n = 0;
			while ((n = fis.read(bytes)) != -1) {
				zip.write(bytes, 0, n);
			}
		}
		try {
			if (fis != null)
				fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void unZip(String srcFile, String descFile) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(srcFile));
		ZipEntry z = in.getNextEntry();
		while (z != null) {
			File f = new File(descFile);
			// mkdir creates only the last level, so the parent of descFile must already exist.
			f.mkdir();
			// skip entries that would land outside the target directory
			String entryPath = new File(descFile, z.getName()).getCanonicalPath();
			if (!entryPath.startsWith(f.getCanonicalPath() + File.separator)) {
				z = in.getNextEntry();
				continue;
			}
			if (!z.isDirectory()) {
				f = new File(descFile + File.separator + z.getName());
				f.getParentFile().mkdirs();
				f.createNewFile();
				FileOutputStream out = new FileOutputStream(f);
				int b;
				while ((b=in.read())!= -1) {
					out.write(b);					
				}
				out.close();
			} else {
				String name = z.getName();
				// A directory entry name ends with a separator, which is dropped before the
				// directory is created.
				name = name.substring(0, name.length() - 1);
				f = new File(descFile + File.separator + name);
				f.mkdirs();
			}
			z = in.getNextEntry();
		}
		in.close();
	}
	
}
