/*
 * Tests ZipScanUploadServiceImpl against ImStubServer. Uploading twoDocs must leave one unpacked
 * batch folder in the stub's store, whose index.xml records the operator, branch, indexes and each
 * image in scan order, and the temp folder must end empty. An empty address, an image whose suffix
 * is a MIME type and refused credentials must each end in UploadException. A last test reads
 * settings from several threads. twoDocs is shared with IMImplTest.
 */
package com.lorvirel.im.scan.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvirel.im.scan.http.common.util.XMLCommonFun;
import com.lorvirel.im.scan.upload.common.PropertiesUtils;
import com.lorvirel.im.stub.ImStubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipScanUploadServiceImplTest {

	/**
	 * Read from the same settings as the stub's expected credentials, so uploads from both test
	 * classes carry matching security headers.
	 */
	public static final String USER = PropertiesUtils.getValues("com.lorvirel.sf.rpc.vurtual.user");

	public static final String PASSWORD = PropertiesUtils.getValues("com.lorvirel.sf.rpc.vurtual.user.password");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File store;

	private File temp;

	private ImStubServer server;

	private String address;

	/**
	 * Two docs, three images: 000001.tif (front page) and 000002.tif of doc 1176, 000003.jpg of doc 1169.
	 */
	public static ScanFile twoDocs() {
		// The third ScanImage argument marks the front page; the upload writes it as IsFront 1,
		// and the other images as 0.
		ScanDoc doc1 = new ScanDoc("1176");
		doc1.addScanImage(new ScanImage(new byte[] {1, 2, 3}, ".tif", true));
		doc1.addScanImage(new ScanImage(new byte[] {4, 5}, ".tif", false));
		ScanDoc doc2 = new ScanDoc("1169");
		doc2.addScanImage(new ScanImage(new byte[] {6}, ".jpg", false));
		// These four strings are expected in index.xml as MainIndex, ImageMainIndex, ScanOper and
		// ScanBranch, in that order.
		ScanFile scanFile = new ScanFile("1114019211119016", "IMI-7", "scan.user", "8648");
		scanFile.addScanDoc(doc1);
		scanFile.addScanDoc(doc2);
		return scanFile;
	}

	@Before
	public void startServer() throws Exception {
		store = tmp.newFolder("store");
		temp = tmp.newFolder("scan.temp");
		// Port 0 lets the server pick a free port; start returns it.
		server = new ImStubServer(0, store.getPath(), USER, PASSWORD);
		address = "http://127.0.0.1:" + server.start() + "/SL_IM/";
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void uploadsTheScanAsOneBatch() throws Exception {
		ScanFile scanFile = twoDocs();
		ScanUploadService service = new ZipScanUploadServiceImpl(temp.getPath(), address + "UploadZip");
		service.upload(scanFile);

		// The stub unpacks each uploaded zip into a folder named after it, so counting folders
		// counts batches; the zip file itself is not counted.
		File[] batches = store.listFiles(File::isDirectory);
		assertEquals(1, batches.length);
		String index = new File(batches[0], "index.xml").getPath();
		assertEquals("scan.user", XMLCommonFun.readNodeValueByName(index, "ScanOper"));
		assertEquals("8648", XMLCommonFun.readNodeValueByName(index, "ScanBranch"));
		Element file = new SAXReader().read(index).getRootElement().element("File");
		assertEquals("1114019211119016", file.elementText("MainIndex"));
		assertEquals("IMI-7", file.elementText("ImageMainIndex"));

		List<Element> images = file.elements("Image");
		// Expected values listed by scan order: file names are numbered across docs, 000001 to
		// 000003, each with its image's own suffix.
		String[] docTypes = {"1176", "1176", "1169"};
		String[] fronts = {"1", "0", "0"};
		String[] names = {"000001.tif", "000002.tif", "000003.jpg"};
		int i = 0;
		for (ScanDoc doc : scanFile.getScanDocList()) {
			for (ScanImage image : doc.getScanImageList()) {
				assertEquals(docTypes[i], images.get(i).elementText("DocType"));
				assertEquals(fronts[i], images.get(i).elementText("IsFront"));
				assertEquals(names[i], images.get(i).elementText("ImageFile"));
				// Each stored file must hold exactly the bytes of its ScanImage.
				assertArrayEquals(image.getContent(), Files.readAllBytes(new File(batches[0], names[i]).toPath()));
				i++;
			}
		}
		assertEquals(3, images.size());
		// An empty temp folder shows the service removed its working files after the upload.
		assertEquals(0, temp.list().length);
	}

	@Test
	public void failuresEndInUploadException() throws Exception {
		try {
			new ZipScanUploadServiceImpl(temp.getPath(), "").upload(twoDocs());
			fail("no server address");
		} catch (UploadException e) {
		}
		ScanFile mimeTyped = twoDocs();
		// A fourth image with "image/tiff" as its suffix; the upload is expected to fail because
		// that image is not written.
		mimeTyped.getScanDocList().get(0).addScanImage(new ScanImage(new byte[] {7}, "image/tiff", false));
		try {
			new ZipScanUploadServiceImpl(temp.getPath(), address + "UploadZip").upload(mimeTyped);
			fail("image not written");
		} catch (UploadException e) {
		}
		// The stub expects another password, so the headers the service sends do not match and it
		// answers 401, which the message must carry.
		ImStubServer refusing = new ImStubServer(0, store.getPath(), USER, "other");
		try {
			new ZipScanUploadServiceImpl(temp.getPath(), "http://127.0.0.1:" + refusing.start() + "/SL_IM/UploadZip").upload(twoDocs());
			fail("credentials refused");
		} catch (UploadException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("401"));
		} finally {
			// Stops the second server even when an assertion fails.
			refusing.stop();
		}
	}

	@Test
	public void settingsReadFromManyThreads() throws Exception {
		// Eight threads each read the same key 200 times, 1600 reads in all; any null is counted
		// as missing.
		final AtomicInteger missing = new AtomicInteger();
		Thread[] threads = new Thread[8];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 200; i++) {
					if (PropertiesUtils.getValues("im.server.port") == null) {
						missing.incrementAndGet();
					}
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		assertEquals(0, missing.get());
	}
}
