/*
 * Manual driver that reads two sample images from a configured folder, wraps each in its own
 * ScanDoc, and adds both to one ScanFile. It then uploads that ScanFile through the zip
 * implementation, using a temp folder and server URL read from properties.
 */
package com.lorvirel.im.scan.upload;

import com.lorvirel.im.scan.upload.common.PropertiesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("unused")
public class Test
{
	
	public static void main(String[] args) {
		byte[] b = null;
		File tfile = null;
		InputStream in = null;
		ScanImage scanImage1 = null;
		ScanImage scanImage2 = null;
		ScanImage scanImage3 = null;
		ScanImage scanImage4 = null;
		ScanImage scanImage5 = null;
		try {
			// The folder comes from the im.example.imagePath property.
			tfile = new File(PropertiesUtils.getValues("im.example.imagePath"), "000001.tif");
			// The buffer is sized from the file length, which is cast to int.
			b= new byte[(int) tfile.length()];
			in = new FileInputStream(tfile);
			in.read(b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the image is created even when opening or reading threw; b then
			// holds whatever was assigned before the failure.
			scanImage1 = new ScanImage(b,".tif", false);
			try {
				if(in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The string becomes the DocType attribute of every image in this doc.
		ScanDoc scanDoc1 = new ScanDoc("1176");
		scanDoc1.addScanImage(scanImage1);

		try {
			tfile = new File(PropertiesUtils.getValues("im.example.imagePath"), "000002.jpg");
			b= new byte[(int) tfile.length()];
			in = new FileInputStream(tfile);
			in.read(b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			scanImage5 = new ScanImage(b,".jpg",true);
			try {
				if(in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ScanDoc scanDoc5 = new ScanDoc("1169");
		scanDoc5.addScanImage(scanImage5);

		// Built with the three-argument constructor, so no ImageMainIndex is sent.
		ScanFile scanDocument = new ScanFile("1114019211119016", "scan.user", "8648");

		scanDocument.addScanDoc(scanDoc1);
		scanDocument.addScanDoc(scanDoc5);

		// The temp folder and server URL come from properties; the service zips the upload there
		// and posts the result.
		ScanUploadService scanUploadService = new ZipScanUploadServiceImpl(PropertiesUtils.getValues("im.example.tempPath"), PropertiesUtils.getValues("im.example.serverURL"));
		scanUploadService.upload(scanDocument);
	}
}
