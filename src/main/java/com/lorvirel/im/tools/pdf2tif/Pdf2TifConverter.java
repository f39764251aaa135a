package com.lorvirel.im.tools.pdf2tif;

import java.util.List;

/**
 * Callers depend on this type; Pdf2TifConverterImpl supplies the conversion.
 */
public interface Pdf2TifConverter {

	/************
	 * @param pdfBytes PDF文件内容
	 * @return 返回每个tiff文件byte[]
	 ************/
	public List<byte[]> convertToTif(byte[] pdfBytes);
}
