/*
 * Checks that Pdf2TifConverterImpl turns an in-memory PDF into one TIFF per page, in page order,
 * and that bytes which are not a PDF throw a RuntimeException.
 */
package com.lorvirel.im.tools.pdf2tif;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;

public class Pdf2TifConverterTest {

	private final Pdf2TifConverter converter = new Pdf2TifConverterImpl();

	@Test
	public void eachPageBecomesOneTif() throws Exception {
		// An A6 portrait page and a wide 300 by 100 page, so swapped or rotated pages change the
		// ratios.
		PDRectangle[] pages = {PDRectangle.A6, new PDRectangle(300, 100)};
		PDDocument document = new PDDocument();
		for (PDRectangle page : pages) {
			document.addPage(new PDPage(page));
		}
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		document.save(pdf);
		document.close();

		List<byte[]> tifs = converter.convertToTif(pdf.toByteArray());
		assertEquals(2, tifs.size());
		for (int i = 0; i < pages.length; i++) {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(tifs.get(i)));
			// Only the aspect ratio is compared, within 0.01, since the render size is not fixed
			// here; e.g. the 300 by 100 page must give an image about three times as wide as tall.
			assertEquals(pages[i].getWidth() / pages[i].getHeight(), (float) image.getWidth() / image.getHeight(), 0.01);
		}
	}

	@Test(expected = RuntimeException.class)
	public void bytesThatAreNotAPdfThrow() {
		converter.convertToTif("not a pdf".getBytes());
	}
}
