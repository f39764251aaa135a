/*
 * Turns a ScanFile into a zip package and posts it over HTTP. upload calls getZipFilePath, which
 * checks the input and server URL and makes a working directory with a unique name under the temp
 * path. It then calls markFileToDir to write an index.xml rendered from the classpath template
 * index.ftl plus one file per image, and zips that directory. sendFile posts the zip as a
 * multipart part with security headers, then deletes the zip and the working directory whether or
 * not the post succeeded. The three attribute maps are instance state shared by every upload.
 */
package com.lorvirel.im.scan.upload;

import com.lorvirel.im.commons.util.SecurityHeaderUtil;
import com.lorvirel.im.scan.http.common.util.Zip;
import com.lorvirel.im.scan.upload.common.DefUtils;
import com.lorvirel.im.scan.upload.common.PropertiesUtils;
import com.lorvirel.im.scan.upload.model.Batch;
import com.lorvirel.im.scan.upload.model.DefinedFile;
import com.lorvirel.im.scan.upload.model.DefinedImage;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.util.log.Log;

/**
 * 图像上传的zip压缩实现方式。
 *
 */
public class ZipScanUploadServiceImpl implements ScanUploadService{
	
	/**
	 * Root folder for the working directories and zips; it must be non-null before upload, because
	 * getZipFilePath builds a File from it.
	 */
	private String tempFilePath;
	
	private String serverURL;

	/**
	 * Seeded by initAttributes, then extended by addBatchAttributes; toBatch also writes ScanOper
	 * and ScanBranch here, so those values stay on the instance between uploads.
	 */
	private Map<String, String> batchAttributes = new HashMap<String, String>();
	
	private Map<String, String> fileAttributes = new HashMap<String, String>();
	
	private Map<String, String> imageAttributes = new HashMap<String, String>();
	
	/**
	 * @return the tempFilePath
	 */
	public String getTempFilePath() {
		return tempFilePath;
	}

	/**
	 * @param tempFilePath the tempFilePath to set
	 */
	public void setTempFilePath(String tempFilePath) {
		this.tempFilePath = tempFilePath;
	}

	/**
	 * @return the serverURL
	 */
	public String getServerURL() {
		return serverURL;
	}

	/**
	 * @param serverURL the serverURL to set
	 */
	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	/**
	 * <默认构造函数>
	 */
	public ZipScanUploadServiceImpl(){
		// Leaves tempFilePath and serverURL null, so both setters must be called before upload.
		initAttributes();
	}
	
	/**
	 * <带临时目录和上传地址的构造函数>
	 */
	public ZipScanUploadServiceImpl(String tempFilePath,String serverURL){
		this.tempFilePath = tempFilePath;
		this.serverURL = serverURL;
		initAttributes();
	}
	
	/**方法摘要：增加配置批文件信息
	 * @param mapBatchAttributes 配置批文件信息
	 */
	public void addBatchAttributes(Map<String, String> mapBatchAttributes) {
		// putAll replaces existing keys, so passing ArchType overrides the default "12"; ScanOper
		// and ScanBranch passed here are overwritten on the next upload.
		batchAttributes.putAll(mapBatchAttributes);
	}
	
	/**
	 * 方法摘要：增加配置文件信息
	 * @param mapFileAttributes 配置文件信息
	 */
	public void addFileAttributes(Map<String, String> mapFileAttributes){
		// These are copied into the file before Images and MainIndex are set, so those two keys
		// supplied here never reach the output.
		fileAttributes.putAll(mapFileAttributes);
	}
	
	/**
	 * 方法摘要：增加配置图片信息
	 * @param mapImageAttributes 配置图片信息
	 */
	public void addImageAttributes(Map<String, String> mapImageAttributes){
		// Copied into every image first, so ImageFile, DocType and IsFront supplied here are
		// overwritten per image.
		imageAttributes.putAll(mapImageAttributes);
	}
		
	@Override
	public void upload(ScanFile scanDocument) {
		String zipFilePath = getZipFilePath(scanDocument);
		sendFile(zipFilePath);
	}
	
	/**
	 * Both constructors call this before any add method can run, so values passed to the add
	 * methods override these defaults.
	 */
	private void initAttributes(){
		//-----------------------------------------------------
		//配置批文件信息
		//必填字段
		this.batchAttributes.put("Files", "1");						//文件分拣时确定的文件数量;在每个批文件中文件数量固定为1
		this.batchAttributes.put("ArchType", "12");					//批次型号(系统按此进行配置)，此处配置为12
		this.batchAttributes.put("OperType", "1");					//操作类型(系统按此进行配置)，0-退批；1-单证录入批
		this.batchAttributes.put("ProdType", "1");					//产品类型(系统按此进行配置)
		this.batchAttributes.put("RegFlag", "0");					//特情标记，0-正常的批次；1-特情的批次
		
		//可选字段
		this.batchAttributes.put("ProcessFiles", "");				//批文件预处理数量
		this.batchAttributes.put("ProcessImages", "");				//批影像文件预处理数量
		
		//-----------------------------------------------------
		//文件默认信息
		//必填字段信息
		this.fileAttributes.put("ArchType", "12");					//批次型号(系统按此进行配置)，此处配置为12
		this.fileAttributes.put("ProdType", "1");					//产品类型(系统按此进行配置)
		this.fileAttributes.put("OperType", "1");					//操作类型(系统按此进行配置)，0-退批；1-单证录入批
		
		//--------------------------------------------------------
		//图像默认信息
		//选填字段信息
		this.imageAttributes.put("Page", "0");						//页数
	}
	
	/**
	 * 转化扫描资料对象为待上传批次对象
	 * @param scanDocument
	 * @param batch
	 */
	private void toBatch(ScanFile scanDocument,Batch batch){
		
		//配置批文件个性信息
		this.batchAttributes.put("ScanOper", scanDocument.getScanUser());
		this.batchAttributes.put("ScanBranch", scanDocument.getBranchCode());
		
		// A running count across all docs; it gives each image its 1-based position and ends as
		// the Images total.
		int i = 0;
		
		// Exactly one DefinedFile is built per ScanFile, consistent with the Files default of "1".
		DefinedFile dfile = new DefinedFile();
		
		for(ScanDoc scanDoc : scanDocument.getScanDocList()){
			for(ScanImage scanImage : scanDoc.getScanImageList()){
				
				DefinedImage image = new DefinedImage();
				
				// The name is built from the 1-based position and ends with the mimeType string;
				// markFileToDir later writes the image under this name.
				String imageName = DefUtils.addZero(i+1,6)+scanImage.getMimeType();
				
				// Defaults go in first so the per-image keys below take precedence.
				image.getImageAttributes().putAll(this.imageAttributes);
				image.getImageAttributes().put("ImageFile", imageName);
				image.setImageContent(scanImage.getContent());
				image.getImageAttributes().put("DocType", scanDoc.getImageType());
				image.getImageAttributes().put("IsFront", scanImage.isFrontPage()?"1":"0");
				
				dfile.getDefinedImages().add(image);
				i++;
			}	
		}
		
		dfile.getFileAttributes().putAll(this.fileAttributes);
		// With no docs or no images this is "0", and the file carries no images.
		dfile.getFileAttributes().put("Images", String.valueOf(i));
		dfile.getFileAttributes().put("MainIndex", scanDocument.getBarCode());
		
		// Null and the empty string both leave ImageMainIndex out entirely.
		if(scanDocument.getImageMainIndex()!=null&&!"".equals(scanDocument.getImageMainIndex())){
			dfile.getFileAttributes().put("ImageMainIndex", scanDocument.getImageMainIndex());
		}
		
		batch.getBatchFiles().add(dfile);
		// Copied last, after ScanOper and ScanBranch were set at the top of this method.
		batch.getBatchAttributes().putAll(this.batchAttributes);
	}
	
	
	/**
	 * Combined with the current time to make the working directory name unique per upload.
	 */
	private Random rand = new Random(System.currentTimeMillis());

	private String getZipFilePath(ScanFile scanDocument){
		
		String zipFilePath = null;
		
		if(scanDocument == null){
			throw new UploadException("上传信息为空。");
		}
		
		if(this.serverURL == null || "".equals(this.serverURL)){
			throw new UploadException("请设置上传服务地址。");
		}
		
		File tempFile = new File(getTempFilePath());
		// The result of mkdirs is only logged; the isDirectory check below rejects a path that
		// still is not a directory.
		if(!tempFile.exists()){
			boolean createFlag = tempFile.mkdirs();
			Log.info("method>getZipFilePath,tempFile not exist! path="+tempFile.getAbsolutePath()+",createDirs is succeed?"+createFlag);
		}
		Log.info("uploader:getTempFilePath="+getTempFilePath()+":serverURL="+this.serverURL+",tempFile.path="+tempFile.getAbsolutePath());
		if(!tempFile.isDirectory()){
			throw new UploadException("请设置一个正确的临时上传目录。");
		}
		
		// For example, time 1000 and a nextLong of -42 give "1000-42"; nextLong can be negative,
		// so a minus sign may appear in the name.
		String current = (System.currentTimeMillis())+String.valueOf(rand.nextLong());
		
		File upLoadDir = new File(tempFile,"upLoadDir"+current);
		upLoadDir.mkdir();
		
		String upLoadPathZip = upLoadDir.getAbsolutePath();
		
		// The directory must be fully populated before it is zipped.
		markFileToDir(scanDocument,upLoadDir);
		
		
		Zip zip = new Zip();
		try {
			zip.doZip(upLoadPathZip);//生成
		} catch (IOException e) {
			throw new UploadException("打包出错。",e);
		}
		
		// Derived from the directory name plus ".zip"; sendFile strips that suffix to find the
		// directory again for cleanup.
		zipFilePath = this.tempFilePath+File.separator+"upLoadDir"+current+".zip";
		
		Log.info("zipFilePath="+zipFilePath);
		
		
		return zipFilePath;
	}
	
	private void sendFile(String filePath) {
		
		Log.info("uploader:sendFile:filePath="+filePath);
		File sendFile = null;
		try {
			sendFile = new File(filePath);
			
			StringBuffer sendURL = new StringBuffer("");
			
			// FILESIZE is the zip's length in bytes at this moment; File.length gives 0 if the
			// file is absent.
			sendURL.append(this.serverURL+"?")
					.append("FILENAME="+sendFile.getName())
					.append("&FILESIZE="+sendFile.length())
					.append("&FILETYPE="+"ZIP");
			PostMethod  postMethod= new PostMethod(sendURL.toString());
			
			System.out.println(sendURL.toString());
			
			// The credentials are read from properties, and every returned entry is copied onto
			// the request as a header.
			Map<String,String> headerMap = SecurityHeaderUtil.getSecurityHttpHeader(PropertiesUtils.getValues("com.lorvirel.sf.rpc.vurtual.user"), PropertiesUtils.getValues("com.lorvirel.sf.rpc.vurtual.user.password"));
			
			Iterator<String> keyIterator = headerMap.keySet().iterator();
			
			while(keyIterator.hasNext()){
				String key = keyIterator.next();
				postMethod.setRequestHeader(key, headerMap.get(key));
			}
			FilePart[] parts = new FilePart[1];
			// The single part is named after the zip file itself.
			FilePart f1 = new FilePart(sendFile.getName(), sendFile);
			parts[0] = f1;
			MultipartRequestEntity reqEntity = new MultipartRequestEntity(parts, postMethod.getParams());
			postMethod.setRequestEntity(reqEntity);
			
			HttpClient httpClient = new HttpClient();
			
			int statusCode = httpClient.executeMethod(postMethod);
			// Only status 200 counts as success; any other status throws with the code in the
			// message.
			if(statusCode==HttpStatus.SC_OK){
				System.out.println("文件发送成功！");
			}else{
				throw new UploadException(new StringBuilder("文件发送失败-HttpStatus(").append(statusCode).append(")").toString());
			}
			
		} catch (FileNotFoundException ef) {
			throw new UploadException("文件上传失败出错。",ef);
		}catch(HttpException eh) {
			throw new UploadException("文件上传失败出错。",eh);
		}catch(IOException ei) {
			throw new UploadException("文件上传失败出错。",ei);
		} finally{
			// Runs after success or failure; deleteQuietly ignores a null or missing file, so
			// cleanup here never throws.
			FileUtils.deleteQuietly(sendFile);
			// 去掉".zip"后缀得到打包前的临时目录
			File fdir = new File(filePath.substring(0,filePath.lastIndexOf(".")));
			// For example, ".../upLoadDir1000-42.zip" becomes ".../upLoadDir1000-42"; the last dot
			// is always the one in ".zip", even when the temp path contains dots.
			if(fdir.exists())
				try {
					FileUtils.deleteDirectory(fdir);
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Writes index.xml from the batch, then writes each image's bytes under its ImageFile name in
	 * the same directory.
	 */
	private void markFileToDir(ScanFile scanDocument,File upLoadDir) {
		
		String upLoadPathZip = upLoadDir.getAbsolutePath();
		Batch batch          = new Batch();
		
		// The batch must be filled before the template renders it.
		toBatch(scanDocument,batch);
		
		Configuration cfg = new Configuration();
		Template template = null;
		
		try {
			// index.ftl is loaded from the classpath root.
			cfg.setClassForTemplateLoading(this.getClass(), "/");
			//内置一文件上传模板index.ftl
			template = cfg.getTemplate("index.ftl");
			// 得到模板后就开始构造数据了
			Map<String, Object> root = new HashMap<String, Object>();
			//写入批文件信息
			root.put("batch", batch);
			
			//生成index.xml
			String realFileName = upLoadPathZip+File.separator+"index.xml";
			File f = new File(realFileName);
			// A stale index.xml is removed so the render starts from an empty file.
			if(f.exists()){
				f.delete();
			}
			
			f.createNewFile();
			OutputStream out = new FileOutputStream(f);
			// No charset is given, so the XML is written in the platform default encoding.
			Writer writer = new OutputStreamWriter(out);
		
			template.process(root, writer);// 合并
			
			out.close();
		} catch (IOException ie) {
			throw new UploadException("写入配置文件出错。",ie);
		} catch (TemplateException te) {
			throw new UploadException("写入配置文件出错。",te);
		}
		
		List<DefinedFile> listFiles = batch.getBatchFiles();
		
		for(DefinedFile definedFile : listFiles){
			
			List<DefinedImage> listImages = definedFile.getDefinedImages();
			
			for(DefinedImage definedImage : listImages){
				
				Map<String,String> ImageAttributes = definedImage.getImageAttributes();
				
				// The name matches the ImageFile value that index.xml refers to.
				File fi = new File(upLoadDir,ImageAttributes.get("ImageFile"));
				OutputStream out = null;
				try {
					out = new FileOutputStream(fi);
					out.write(definedImage.getImageContent());
					fi.createNewFile();
				} catch (FileNotFoundException e) {
					throw new UploadException("写入影像文件出错。",e);
				} catch (IOException e) {
					throw new UploadException("写入影像文件出错。",e);
				} finally{
					if(out!=null){
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}	
	}
}
