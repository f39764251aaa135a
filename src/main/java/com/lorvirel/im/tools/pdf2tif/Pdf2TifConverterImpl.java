/*
 * Satisfies the converter interface by delegating each call to TIFConvertPDF's static
 * convertToTif.
 */
package com.lorvirel.im.tools.pdf2tif;

import java.util.List;

public class Pdf2TifConverterImpl implements Pdf2TifConverter {

	@Override
	public List<byte[]> convertToTif(byte[] pdfBytes) {
		return TIFConvertPDF.convertToTif(pdfBytes);
	}
	
}
