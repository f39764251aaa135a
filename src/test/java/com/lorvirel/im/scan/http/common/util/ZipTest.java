/*
 * Round-trip tests for Zip and ZipUtil on a folder holding a text file and a binary file. The
 * asserts show their layouts differ: Zip.doZip writes src.zip beside the folder and its unZip puts
 * entries straight into the target, while ZipUtil archives the folder under its own name, so
 * unpacking yields out/src. Further tests check that subfolders keep their place and that an entry
 * naming a path above the target is not written.
 */
package com.lorvirel.im.scan.http.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File src;

	@Before
	public void makeFolder() throws Exception {
		src = tmp.newFolder("src");
		Files.write(new File(src, "a.txt").toPath(), "first".getBytes("UTF-8"));
		// Bytes 0 and 255 make the comparison hold byte for byte rather than as text.
		Files.write(new File(src, "b.bin").toPath(), new byte[] {0, 1, 2, (byte) 255});
	}

	private void assertSameFiles(File dir) throws Exception {
		for (String name : new String[] {"a.txt", "b.bin"}) {
			assertArrayEquals(Files.readAllBytes(new File(src, name).toPath()), Files.readAllBytes(new File(dir, name).toPath()));
		}
	}

	@Test
	public void zipRoundTrip() throws Exception {
		// doZip takes only the folder; the archive is expected as src.zip in the folder's parent.
		new Zip().doZip(src.getAbsolutePath());
		File out = new File(tmp.getRoot(), "out");
		new Zip().unZip(new File(tmp.getRoot(), "src.zip").getAbsolutePath(), out.getAbsolutePath());
		assertSameFiles(out);
	}

	@Test
	public void zipUtilRoundTrip() throws Exception {
		String zip = new File(tmp.getRoot(), "desc.zip").getAbsolutePath();
		ZipUtil.doZip(src.getAbsolutePath(), zip);
		File out = new File(tmp.getRoot(), "out");
		ZipUtil.unZip(zip, out.getAbsolutePath());
		// ZipUtil's archive nests the files under a folder named after the source, hence out/src.
		assertSameFiles(new File(out, "src"));
	}

	@Test
	public void nestedFoldersKeepTheirPlace() throws Exception {
		for (String folder : new String[] {"one", "two"}) {
			new File(src, folder).mkdir();
			Files.write(new File(src, folder + "/a.txt").toPath(), folder.getBytes("UTF-8"));
		}
		new Zip().doZip(src.getAbsolutePath());
		String zip = new File(tmp.getRoot(), "src.zip").getAbsolutePath();
		File out = new File(tmp.getRoot(), "out");
		File outUtil = new File(tmp.getRoot(), "outUtil");
		new Zip().unZip(zip, out.getAbsolutePath());
		// The same archive from Zip is unpacked by both classes, so each is checked on nested
		// entries.
		ZipUtil.unZip(zip, outUtil.getAbsolutePath());
		for (File dir : new File[] {out, outUtil}) {
			assertSameFiles(dir);
			assertArrayEquals("one".getBytes("UTF-8"), Files.readAllBytes(new File(dir, "one/a.txt").toPath()));
			assertArrayEquals("two".getBytes("UTF-8"), Files.readAllBytes(new File(dir, "two/a.txt").toPath()));
		}
	}

	@Test
	public void entriesClimbingOutAreNotWritten() throws Exception {
		File zip = tmp.newFile("evil.zip");
		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zip));
		// "../x" would resolve to x in the temporary root if written as named; ok.txt checks that
		// the rest of the archive is still extracted.
		for (String name : new String[] {"../x", "ok.txt"}) {
			zipOut.putNextEntry(new ZipEntry(name));
			zipOut.write(1);
			zipOut.closeEntry();
		}
		zipOut.close();
		File out = new File(tmp.getRoot(), "out");
		new Zip().unZip(zip.getAbsolutePath(), out.getAbsolutePath());
		// Both unpack into the same folder, so ok.txt must survive a second extraction over the
		// first.
		ZipUtil.unZip(zip.getAbsolutePath(), out.getAbsolutePath());
		assertTrue(new File(out, "ok.txt").exists());
		assertFalse(new File(tmp.getRoot(), "x").exists());
	}
}
