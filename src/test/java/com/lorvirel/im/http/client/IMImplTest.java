/*
 * End-to-end tests of IMImpl against ImStubServer. Before each test a server with an empty store
 * is started, the two-doc scan of ZipScanUploadServiceImplTest is uploaded through the zip upload
 * service, and IMImpl is pointed at the IM path of the same base address. The server is stopped
 * after each test.
 */
package com.lorvirel.im.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lorvirel.im.http.client.exception.ClientException;
import com.lorvirel.im.http.model.ImageInfo;
import com.lorvirel.im.scan.upload.ZipScanUploadServiceImpl;
import com.lorvirel.im.scan.upload.ZipScanUploadServiceImplTest;
import com.lorvirel.im.stub.ImStubServer;
import com.lorvirel.sf.store.SFFile;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IMImplTest {

	private static final String BARCODE = "1114019211119016";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ImStubServer server;

	private IM im;

	@Before
	public void uploadTwoDocs() throws Exception {
		// Port 0 lets the server pick a free port; start returns it, and it goes into both
		// addresses.
		server = new ImStubServer(0, tmp.newFolder("store").getPath(), ZipScanUploadServiceImplTest.USER, ZipScanUploadServiceImplTest.PASSWORD);
		String address = "http://127.0.0.1:" + server.start() + "/SL_IM/";
		new ZipScanUploadServiceImpl(tmp.newFolder("temp").getPath(), address + "UploadZip").upload(ZipScanUploadServiceImplTest.twoDocs());
		im = new IMImpl(address + "IM");
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void queriesWhatWasUploaded() throws Exception {
		// A null flag is not sent at all; the barcode is the MainIndex of twoDocs, whose three
		// images all match.
		List<ImageInfo> images = im.queryImageByBarcode(BARCODE, null);
		assertEquals(3, images.size());
		List<String> names = new ArrayList<String>();
		for (ImageInfo image : images) {
			assertEquals(BARCODE, image.getBar_code());
			assertNotNull(image.getImage_type());
			names.add(image.getFileName());
		}
		// Names are sorted because the answer's order is not relied on.
		names.sort(null);
		assertEquals(Arrays.asList("000001.tif", "000002.tif", "000003.jpg"), names);

		// Doc type 1169 holds only 000003.jpg in twoDocs.
		List<ImageInfo> doc = im.queryImageByBarcodeAndDocType(BARCODE, null, "1169");
		assertEquals(1, doc.size());
		assertEquals("000003.jpg", doc.get(0).getFileName());

		ImageInfo image = im.queryImageByImageId(images.get(1).getImage_id(), null);
		assertEquals(images.get(1).getFileName(), image.getFileName());
		// An id matching nothing gives an empty list, which queryImageByImageId turns into null.
		assertNull(im.queryImageByImageId("none", null));
	}

	@Test
	public void checkOutEmptyArgumentAndDownload() throws Exception {
		String fileId = im.queryImageByBarcode(BARCODE, null).get(0).getFile_id();
		// The stub answers 0 for a known file id and -9 for one it never registered.
		assertEquals(0, im.checkOutFile(fileId));
		assertEquals(-9, im.checkOutFile("unknown"));
		try {
			// The empty barcode is rejected in post before any request.
			im.queryImageByBarcode("", null);
			fail("empty barcode");
		} catch (ClientException e) {
		}

		// IMI-7 is the image main index of twoDocs, so the zip holds its three images.
		SFFile zip = im.downLoadImageByMainIndexForFS("IMI-7");
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getContent()));
		int entries = 0;
		for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
			entries++;
		}
		assertEquals(3, entries);
		// With no matching image the stub answers an error status, and the download returns null.
		assertNull(im.downLoadImageByMainIndexForFS("none"));
	}
}
