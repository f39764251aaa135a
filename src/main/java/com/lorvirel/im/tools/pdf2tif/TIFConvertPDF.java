/*
 * Renders each page of an in-memory PDF as a black-and-white 200 DPI image and encodes it as TIFF
 * bytes, one array per page in page order.
 */
package com.lorvirel.im.tools.pdf2tif;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

public class TIFConvertPDF {

	private static final float DPI = 200;

	public static List<byte[]> convertToTif(byte[] pdfBytes) {
		List<byte[]> tifs = new ArrayList<byte[]>();
		// Declared outside the try so the finally block can close it even when loading or
		// rendering fails.
		PDDocument document = null;
		try {
			document = PDDocument.load(pdfBytes);
			PDFRenderer renderer = new PDFRenderer(document);
			for (int i = 0; i < document.getNumberOfPages(); i++) {
				BufferedImage image = renderer.renderImageWithDPI(i, DPI, ImageType.BINARY);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "tif", out);
				tifs.add(out.toByteArray());
			}
		} catch (IOException e) {
			// Load and encoding failures are rethrown unchecked, so callers need no throws clause.
			throw new UncheckedIOException(e);
		} finally {
			try {
				// A failed close is only printed, so a successful conversion still returns its
				// pages.
				if (document != null) document.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tifs;
	}
}
