/*
 * Sends image queries and file check-in/out requests to one IM server URL as form POSTs, and turns
 * the XML answers into ImageInfo lists or result codes. Each public method names a query type and
 * passes parameter name/value pairs. post sends them and checks the HTTP status, answer parses the
 * body into a dom4j root, and query checks the root's code attribute and maps each child element
 * onto an ImageInfo through setters looked up by tag name. post hands back a PostMethod whose
 * connection is still held, so every caller must release it once it has read the body.
 */
package com.lorvirel.im.http.client;

import com.lorvirel.im.http.client.exception.ClientException;
import com.lorvirel.im.http.client.exception.ResultException;
import com.lorvirel.im.http.model.Constant;
import com.lorvirel.im.http.model.ImageInfo;
import com.lorvirel.sf.store.SFFile;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * IM查询接口的HTTP实现：以QUERYTYPE向IM服务器提交查询，读取返回的XML。
 *
 */
public class IMImpl implements IM {

	/**
	 * Address that every request posts to; each call builds a new HttpClient, so no connection is
	 * kept between calls.
	 */
	private String serverURL;

	public IMImpl(String serverURL) {
		this.serverURL = serverURL;
	}

	/**
	 * @param params 参数名、参数值成对排列，第一个参数值不能为空
	 */
	private PostMethod post(String queryType, String... params) throws ClientException, IOException {
		// Only the first value is required: a null or empty one fails here, before any request,
		// and the message names the parameter, e.g. an empty barcode gives ClientException
		// "bar_code is empty". params needs an even length of at least two.
		if (params[1] == null || "".equals(params[1])) {
			throw new ClientException(params[0] + " is empty");
		}
		PostMethod postMethod = new PostMethod(serverURL);
		postMethod.addParameter(Constant.QUERYTYPE, queryType);
		// Pairs are read two at a time and a pair with a null value is left out of the request, so
		// callers can pass null for optional flags or doc types; an empty string after the first
		// pair is still sent.
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] != null) {
				postMethod.addParameter(params[i], params[i + 1]);
			}
		}
		int statusCode = new HttpClient().executeMethod(postMethod);
		// On a non-200 status the connection is released here, since no caller gets the method
		// back; HttpException is an IOException, so it passes through the callers' IOException
		// clauses.
		if (statusCode != HttpStatus.SC_OK) {
			postMethod.releaseConnection();
			throw new HttpException("HttpStatus(" + statusCode + ")");
		}
		// The connection is still open: the caller reads the body and must then call
		// releaseConnection.
		return postMethod;
	}

	private Element answer(String queryType, String... params) throws ClientException, IOException, DocumentException {
		PostMethod postMethod = post(queryType, params);
		try {
			// The body is read as a stream while the connection is open; the finally releases it
			// whether parsing succeeds or throws DocumentException.
			return new SAXReader().read(postMethod.getResponseBodyAsStream()).getRootElement();
		} finally {
			postMethod.releaseConnection();
		}
	}

	/**
	 * Expects a root with a code attribute and one child per image whose own children are fields,
	 * e.g. <Image><filename>000001.tif</filename></Image> yields one ImageInfo on which the setter
	 * found for "filename" gets 000001.tif.
	 */
	private List<ImageInfo> query(String queryType, String... params) throws ClientException, IOException, DocumentException, ResultException {
		Element root = answer(queryType, params);
		String code = root.attributeValue("code");
		// Any other code, including a missing attribute (null), throws ResultException carrying
		// that code, and no images are read.
		if (!Constant.IMAGE_STORE_SUCCESS.equals(code)) {
			throw new ResultException(code);
		}
		List<ImageInfo> images = new ArrayList<ImageInfo>();
		for (Element element : root.elements()) {
			ImageInfo image = new ImageInfo();
			for (Element field : element.elements()) {
				// Tag names are lowercased before lookup, so their case in the answer does not
				// matter; tags with no setter are skipped rather than failing.
				Method setter = ImageInfo.getImageInfoKey(field.getName().toLowerCase());
				if (setter == null) {
					continue;
				}
				try {
					// Only two cases are handled: for an int parameter the text goes through
					// Integer.valueOf, so non-numeric text throws an uncaught
					// NumberFormatException; any other parameter type gets the raw text.
					setter.invoke(image, setter.getParameterTypes()[0] == int.class ? Integer.valueOf(field.getText()) : field.getText());
				} catch (ReflectiveOperationException e) {
					// Reflection failures, including exceptions thrown inside a setter, become
					// ClientException carrying only the message.
					throw new ClientException(e.getMessage());
				}
			}
			images.add(image);
		}
		return images;
	}

	private int checkFile(String queryType, String fileId, String checkFlag) throws ClientException {
		try {
			// Unlike query, the code is not compared with success but returned as an int for the
			// caller to judge. IOException (including a non-200 HttpException) and parse errors
			// become ClientException; a missing code attribute makes parseInt throw
			// NumberFormatException.
			return Integer.parseInt(answer(queryType, "file_id", fileId, Constant.CHECKFLAG, checkFlag).attributeValue("code"));
		} catch (IOException e) {
			throw new ClientException(e.getMessage());
		} catch (DocumentException e) {
			throw new ClientException(e.getMessage());
		}
	}

	@Override
	public ImageInfo queryImageByImageId(String imageid, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		List<ImageInfo> images = query("queryImageByImageId", "image_id", imageid, "flag", flag);
		// Returns the first image, or null when the server sends none; any further images are
		// dropped.
		return images.isEmpty() ? null : images.get(0);
	}

	@Override
	public List<ImageInfo> queryImageByBarcode(String barcode, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByBarcode", "bar_code", barcode, "flag", flag);
	}

	@Override
	public List<ImageInfo> queryImageByMainIndex(String mainIndex, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByMainIndex", "image_main_index", mainIndex, "flag", flag);
	}

	@Override
	public List<ImageInfo> queryImageByMainIndex(String mainIndex, String flag, String needFileInfo) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		// This overload sends query type queryImageByMainIndex2 with needFileInfo added; even when
		// needFileInfo is null and so omitted, the query type still differs from the two-argument
		// form.
		return query("queryImageByMainIndex2", "image_main_index", mainIndex, "flag", flag, "needFileInfo", needFileInfo);
	}

	@Override
	public List<ImageInfo> queryImageByClientNo(String clientNo, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByClientNo", "client_no", clientNo, "flag", flag);
	}

	@Override
	public List<ImageInfo> queryImageByFileId(String fileId, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByFileId", "file_id", fileId, "flag", flag);
	}

	@Override
	public List<ImageInfo> queryFaileImageByDocId(String docId, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryFaileImageByDocId", "document_id", docId, "flag", flag);
	}

	@Override
	public List<ImageInfo> queryImageByDocId(String docId, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByDocId", "document_id", docId, "flag", flag);
	}

	@Override
	public List<ImageInfo> queryImageByFileIdAndDocType(String fileId, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByFileIdAndDocType", "file_id", fileId, "flag", flag, "image_type", docType);
	}

	@Override
	public List<ImageInfo> queryImageByBarcodeAndDocType(String barcode, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByBarcodeAndDocType", "bar_code", barcode, "flag", flag, "image_type", docType);
	}

	@Override
	public List<ImageInfo> queryImageByFileIdAndDocType2(String fileId, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByFileIdAndDocType2", "file_id", fileId, "flag", flag, "image_type", docType);
	}

	@Override
	public List<ImageInfo> queryImageByBarcodeAndDocType2(String barcode, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByBarcodeAndDocType2", "bar_code", barcode, "flag", flag, "image_type", docType);
	}

	@Override
	public List<ImageInfo> queryImageByClientNoAndDocType(String clientNo, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByClientNoAndDocType", "client_no", clientNo, "flag", flag, "image_type", docType);
	}

	@Override
	public List<ImageInfo> queryImageByClientNoAndDocType2(String clientNo, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByClientNoAndDocType2", "client_no", clientNo, "flag", flag, "image_type", docType);
	}

	@Override
	public List<ImageInfo> queryImageByMainIndexAndDocType(String mainIndex, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByMainIndexAndDocType", "image_main_index", mainIndex, "flag", flag, "image_type", docType);
	}

	@Override
	public List<ImageInfo> queryImageByMainIndexAndDocType2(String mainIndex, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByMainIndexAndDocType2", "image_main_index", mainIndex, "flag", flag, "image_type", docType);
	}

	@Override
	public List<ImageInfo> queryImageByMainIndexAndDocType2(String mainIndex, String flag, String docType, String needFileInfo) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		// Sends query type queryImageByMainIndexAndDocType3; the needFileInfo pair is what sets it
		// apart from the three-argument overload.
		return query("queryImageByMainIndexAndDocType3", "image_main_index", mainIndex, "flag", flag, "image_type", docType, "needFileInfo", needFileInfo);
	}

	@Override
	public int checkInFile(String fileId) throws ClientException {
		// Returns the server's code as is; the CHECKFLAG value picks check-in or check-out, and
		// the query type names the same operation.
		return checkFile("checkInFile", fileId, Constant.CHECK_IN);
	}

	@Override
	public int checkOutFile(String fileId) throws ClientException {
		return checkFile("checkOutFile", fileId, Constant.CHECK_OUT);
	}

	@Override
	public List<ImageInfo> queryImageByBarcodeForFS(String barcode, String mainIndex) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		// In the ForFS queries the second pair takes the place of flag: here image_main_index
		// narrows the barcode query and is left out when null.
		return query("queryImageByBarcodeForFS", "bar_code", barcode, "image_main_index", mainIndex);
	}

	@Override
	public List<ImageInfo> queryImageByMainIndexForFS(String mainIndex, String barcode) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByMainIndexForFS", "image_main_index", mainIndex, "bar_code", barcode);
	}

	@Override
	public SFFile downLoadImageByMainIndexForFS(String mainIndex) {
		try {
			// An empty mainIndex fails in post with ClientException before any request is sent.
			PostMethod postMethod = post("downLoadImageByMainIndexForFS", "image_main_index", mainIndex);
			try {
				// The whole body is taken as bytes, unchecked, and named after the main index,
				// e.g. "IMI-7" gives "IMI-7.zip".
				return new SFFile(mainIndex + ".zip", postMethod.getResponseBody());
			} finally {
				postMethod.releaseConnection();
			}
		} catch (ClientException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after either failure, including a non-200 status, so callers see only null while
		// the stack trace goes to standard error.
		return null;
	}

	@Override
	public List<ImageInfo> queryImageByDocIdForFS(String docId, String barcode) throws ClientException, HttpException, IOException, DocumentException, ResultException {
		return query("queryImageByDocIdForFS", "document_id", docId, "bar_code", barcode);
	}
}
