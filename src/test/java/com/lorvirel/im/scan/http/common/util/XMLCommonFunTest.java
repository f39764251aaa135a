/*
 * Tests XMLCommonFun on a file written to a temporary folder: reading a root child's text by name,
 * rewriting several children in one call, and what both give for a missing file.
 */
package com.lorvirel.im.scan.http.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLCommonFunTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsAndModifiesChildrenOfTheRoot() throws Exception {
		File xml = tmp.newFile("index.xml");
		Files.write(xml.toPath(), "<Batch><ScanOper>scan.user</ScanOper><ScanBranch>8648</ScanBranch></Batch>".getBytes("UTF-8"));
		String path = xml.getAbsolutePath();
		assertEquals("scan.user", XMLCommonFun.readNodeValueByName(path, "ScanOper"));
		// Names and values pair by position: ScanOper gets "2" and ScanBranch gets "33".
		assertTrue(XMLCommonFun.modifyElementText(path, new String[] {"ScanOper", "ScanBranch"}, new String[] {"2", "33"}));
		assertEquals("2", XMLCommonFun.readNodeValueByName(path, "ScanOper"));
		assertEquals("33", XMLCommonFun.readNodeValueByName(path, "ScanBranch"));
	}

	@Test
	public void missingFileGivesEmptyAndFalse() {
		String path = new File(tmp.getRoot(), "none.xml").getAbsolutePath();
		// A missing file gives an empty string from reading and false from modifying, not an
		// exception.
		assertEquals("", XMLCommonFun.readNodeValueByName(path, "ScanOper"));
		assertFalse(XMLCommonFun.modifyElementText(path, new String[] {"ScanOper"}, new String[] {"2"}));
	}
}
