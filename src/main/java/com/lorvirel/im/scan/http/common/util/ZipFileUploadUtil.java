/*
 * Saves the file parts of a multipart HTTP request into a given directory, under the name passed
 * in the FILENAME request parameter. Returns the absolute path of the saved file. Returns null
 * when parsing or writing fails, or when the request holds no file part.
 */
package com.lorvirel.im.scan.http.common.util;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * zip文件上传工具类
 *
 */

public class ZipFileUploadUtil {

	private static final Log log = LogFactory.getLog(ZipFileUploadUtil.class);
	
	/**
	 * 
	 * @param request 请求
	 * @param response 响应
	 * @param applyFilePath 文件存放路径
	 * @return 成功，则返回文件路径，失败则返回 null
	 */
	public static String uploadFile(HttpServletRequest request, HttpServletResponse response , String applyFilePath) {
		
		String reciveFilePath = null;
		
		// If FILENAME is missing, the File constructor below throws NullPointerException, which
		// the inner catch turns into null.
		String newFileName = request.getParameter("FILENAME");
		log.info("要接收的文件名称为FILENAME：" + newFileName);
		DiskFileUpload fu = new DiskFileUpload();
		// 最大允许的文件大小(size in bytes)
		fu.setSizeMax(1000000);
		// 放在何处
		fu.setRepositoryPath(applyFilePath);
		try {
			 // A request body over 1000000 bytes makes parseRequest throw FileUploadException,
			 // which ends in null.
			 List fileItems = fu.parseRequest(request);
		        // 得到文件数据
		        Iterator itr = fileItems.iterator();
		        while (itr.hasNext()) {
		            FileItem fi = (FileItem) itr.next();
		            // 检查当前项目是普通的表单项目还是一个上传的文件
		            if (!fi.isFormField()) {
		                // 文件
		            	try{
		            		// 文件目录，只取文件名部分
		            		File fNew = new File(applyFilePath, new File(newFileName).getName());
		            		
		            		// Every file part is written to the same name, so with several parts
		            		// the last one written stays on disk and its path is returned.
		            		fi.write(fNew);
		            		reciveFilePath = fNew.getAbsolutePath();
		            		log.info("存储文件的路径为:" +fNew.getAbsolutePath());
		            	}catch(Exception e){
		            		e.printStackTrace();
		            		log.error("接收文件出错，错误信息如下:"+e.getMessage());
		            		return null;
		            	}
		            }
		        }		
			
		} catch (FileUploadException e1) {
			e1.printStackTrace();
    		log.error("接收文件出错，错误信息如下:"+e1.getMessage());
			return null;
		}
		
		return reciveFilePath;
	}
	
}
