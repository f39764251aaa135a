/*
 * Declares a client contract whose methods take string keys (image id, barcode, main index, client
 * number, file id or document id, some also a docType or needFileInfo) and return ImageInfo
 * records, plus check-in, check-out and a main-index download returning an SFFile. Every method
 * carries an @EsbMethod annotation naming its own service id, and no two methods share one, so
 * overloads with the same Java name still map to different ids. Query methods declare five checked
 * exceptions, the check methods only ClientException, and the download none; the interface holds
 * no state and imposes no call order.
 */
package com.lorvirel.im.http.client;

import com.lorvirel.im.http.client.exception.ClientException;
import com.lorvirel.im.http.client.exception.ResultException;
import com.lorvirel.im.http.model.ImageInfo;
import com.lorvirel.sf.esb.EsbMethod;
import com.lorvirel.sf.store.SFFile;

import java.io.IOException;
import java.util.List;

import org.apache.commons.httpclient.HttpException;
import org.dom4j.DocumentException;

public interface IM {
	/**
	 * The only method that returns a single ImageInfo rather than a list.
	 */
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByImageId")
	public ImageInfo queryImageByImageId(String imageid, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByBarcode")
	public List<ImageInfo> queryImageByBarcode(String barcode, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException;

	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByMainIndex")
	public List<ImageInfo> queryImageByMainIndex(String mainIndex, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	/**
	 * Overloads the two-argument queryImageByMainIndex with needFileInfo and maps to a different
	 * service id; a two-argument call resolves to the version above at compile time.
	 */
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByMainIndex2")
	public List<ImageInfo> queryImageByMainIndex(String mainIndex, String flag, String needFileInfo) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByClientNo")
	public List<ImageInfo> queryImageByClientNo(String clientNo, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByFileId")
	public List<ImageInfo> queryImageByFileId(String fileId, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryFaileImageByDocId")
	public List<ImageInfo> queryFaileImageByDocId(String docId, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByDocId")
	public List<ImageInfo> queryImageByDocId(String docId, String flag) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByFileIdAndDocType")
	public List<ImageInfo> queryImageByFileIdAndDocType(String fileId, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByBarcodeAndDocType")
	public List<ImageInfo> queryImageByBarcodeAndDocType(String barcode, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	/**
	 * Each numbered variant takes the same parameters as its unnumbered twin and differs only in
	 * service id, so callers pick the service by method name.
	 */
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByFileIdAndDocType2")
	public List<ImageInfo> queryImageByFileIdAndDocType2(String fileId, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByBarcodeAndDocType2")
	public List<ImageInfo> queryImageByBarcodeAndDocType2(String barcode, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByClientNoAndDocType")
	public List<ImageInfo> queryImageByClientNoAndDocType(String clientNo, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByClientNoAndDocType2")
	public List<ImageInfo> queryImageByClientNoAndDocType2(String clientNo, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByMainIndexAndDocType")
	public List<ImageInfo> queryImageByMainIndexAndDocType(String mainIndex, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByMainIndexAndDocType2")
	public List<ImageInfo> queryImageByMainIndexAndDocType2(String mainIndex, String flag, String docType) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	/**
	 * Shares its Java name with the three-argument queryImageByMainIndexAndDocType2 but maps to
	 * the ...DocType3 id; only the extra needFileInfo argument selects this overload.
	 */
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByMainIndexAndDocType3")
	public List<ImageInfo> queryImageByMainIndexAndDocType2(String mainIndex, String flag, String docType,String needFileInfo) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	/**
	 * Returns a bare int and declares only ClientException; this interface gives the int values no
	 * meaning.
	 */
	@EsbMethod(esbServiceId = "com.lorvirel.im.checkInFile")
	public int checkInFile(String fileId) throws ClientException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.checkOutFile")
	public int checkOutFile(String fileId) throws ClientException;
	
	/**
	 * The ForFS queries take their two keys in different orders: barcode first here, mainIndex
	 * first in queryImageByMainIndexForFS, so switching methods without swapping arguments puts
	 * each value in the wrong slot.
	 */
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByBarcodeForFS")
	public List<ImageInfo> queryImageByBarcodeForFS(String barcode, String mainIndex) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByMainIndexForFS")
	public List<ImageInfo> queryImageByMainIndexForFS(String mainIndex, String barcode) throws ClientException, HttpException, IOException, DocumentException, ResultException;
	
	/**
	 * Declares no checked exceptions, so an implementation must handle or wrap any failure itself
	 * instead of throwing ClientException or IOException.
	 */
	@EsbMethod(esbServiceId = "com.lorvirel.im.downLoadImageByMainIndexForFS")
	public SFFile downLoadImageByMainIndexForFS(String mainIndex);
	
	@EsbMethod(esbServiceId = "com.lorvirel.im.queryImageByDocIdForFS")
	public List<ImageInfo> queryImageByDocIdForFS(String docId,String barcode) throws ClientException, HttpException, IOException, DocumentException, ResultException;
}
