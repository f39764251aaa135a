package com.lorvirel.im.stub;

import com.lorvirel.im.commons.util.SecurityHeaderUtil;
import com.lorvirel.im.http.model.Constant;
import com.lorvirel.im.http.model.ImageInfo;
import com.lorvirel.im.scan.http.common.util.Zip;
import com.lorvirel.im.scan.http.common.util.ZipFileUploadUtil;
import com.lorvirel.im.scan.http.common.util.ZipUtil;
import com.lorvirel.im.scan.upload.common.PropertiesUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Stand-in for the IM server, which can't be had here: an embedded Jetty on a loopback port.
 * /SL_IM/UploadZip receives the zipped batches of the scan upload from the configured virtual user
 * and unpacks each into a folder of its store; /SL_IM/IM answers the IM queries of IMImpl from the images
 * uploaded since it started, each kept under ImageInfo's field names.
 */
public class ImStubServer {

	private final Server server;

	private final File store;

	private final Map<String, String> securityHeaders;

	private final List<Map<String, String>> images = new ArrayList<Map<String, String>>();

	/** CHECKFLAG of each file_id */
	private final Map<String, String> checkFlags = new HashMap<String, String>();

	public ImStubServer(int port, String storePath, String user, String password) {
		store = new File(storePath);
		securityHeaders = SecurityHeaderUtil.getSecurityHttpHeader(user, password);
		server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/SL_IM");
		context.addServlet(new ServletHolder(new UploadZipServlet()), "/UploadZip");
		context.addServlet(new ServletHolder(new IMServlet()), "/IM");
		server.setHandler(context);
	}

	/**
	 * @return the port it listens on
	 */
	public int start() throws Exception {
		store.mkdirs();
		server.start();
		return server.getConnectors()[0].getLocalPort();
	}

	public void stop() throws Exception {
		server.stop();
	}

	private class UploadZipServlet extends HttpServlet {

		private static final long serialVersionUID = 1L;

		@Override
		protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
			for (Map.Entry<String, String> header : securityHeaders.entrySet()) {
				if (!header.getValue().equals(request.getHeader(header.getKey()))) {
					response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
					return;
				}
			}
			String zipPath = ZipFileUploadUtil.uploadFile(request, response, store.getAbsolutePath());
			if (zipPath == null) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			}
			File batchDir = new File(zipPath.substring(0, zipPath.lastIndexOf(".")));
			ZipUtil.unZip(zipPath, batchDir.getPath());
			try {
				index(batchDir);
			} catch (DocumentException e) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}

	private synchronized void index(File batchDir) throws DocumentException {
		Element batch = new SAXReader().read(new File(batchDir, "index.xml")).getRootElement();
		for (Element file : batch.elements("File")) {
			String fileId = String.valueOf(checkFlags.size() + 1);
			checkFlags.put(fileId, Constant.CHECK_IN);
			for (Element image : file.elements("Image")) {
				Map<String, String> fields = new HashMap<String, String>();
				fields.put("bar_code", file.elementText("MainIndex"));
				fields.put("image_main_index", file.elementText("ImageMainIndex"));
				fields.put("image_type", image.elementText("DocType"));
				fields.put("frontbackpage", image.elementText("IsFront"));
				fields.put("filename", image.elementText("ImageFile"));
				fields.put("filepath", new File(batchDir, image.elementText("ImageFile")).getAbsolutePath());
				fields.put("page_no", image.elementText("Page"));
				fields.put("scan_user_id", batch.elementText("ScanOper"));
				fields.put("dept_no", batch.elementText("ScanBranch"));
				fields.put("file_id", fileId);
				fields.put("document_id", fileId + "-" + image.elementText("DocType"));
				fields.put("image_id", fileId + "-" + image.elementText("ImageFile"));
				images.add(fields);
			}
		}
	}

	/**
	 * @return the images whose fields equal every ImageInfo field of the request
	 */
	private synchronized List<Map<String, String>> find(Map<String, String[]> parameters) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> fields : images) {
			boolean matches = true;
			for (Map.Entry<String, String[]> parameter : parameters.entrySet()) {
				if (ImageInfo.isImageInfoKey(parameter.getKey()) && !parameter.getValue()[0].equals(fields.get(parameter.getKey()))) {
					matches = false;
				}
			}
			if (matches) {
				found.add(fields);
			}
		}
		return found;
	}

	private synchronized String check(String fileId, String checkFlag) {
		if (!checkFlags.containsKey(fileId)) {
			return Constant.FILE_IS_NOT_EXIST;
		}
		checkFlags.put(fileId, checkFlag);
		return Constant.IMAGE_STORE_SUCCESS;
	}

	private class IMServlet extends HttpServlet {

		private static final long serialVersionUID = 1L;

		@Override
		protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
			List<Map<String, String>> found = find(request.getParameterMap());
			if ("downLoadImageByMainIndexForFS".equals(request.getParameter(Constant.QUERYTYPE))) {
				download(found, response);
				return;
			}
			Document answer = DocumentHelper.createDocument();
			Element root = answer.addElement("Result");
			String checkFlag = request.getParameter(Constant.CHECKFLAG);
			if (checkFlag != null) {
				root.addAttribute("code", check(request.getParameter("file_id"), checkFlag));
			} else {
				root.addAttribute("code", Constant.IMAGE_STORE_SUCCESS);
				for (Map<String, String> fields : found) {
					Element image = root.addElement("Image");
					for (Map.Entry<String, String> field : fields.entrySet()) {
						if (field.getValue() != null) {
							image.addElement(field.getKey()).setText(field.getValue());
						}
					}
				}
			}
			response.setContentType("text/xml;charset=UTF-8");
			response.getWriter().write(answer.asXML());
		}

		private void download(List<Map<String, String>> found, HttpServletResponse response) throws IOException {
			if (found.isEmpty()) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			File dir = Files.createTempDirectory("im-download").toFile();
			for (Map<String, String> fields : found) {
				FileUtils.copyFile(new File(fields.get("filepath")), new File(dir, fields.get("image_id")));
			}
			new Zip().doZip(dir.getPath());
			File zip = new File(dir.getPath() + ".zip");
			response.getOutputStream().write(FileUtils.readFileToByteArray(zip));
			FileUtils.deleteDirectory(dir);
			zip.delete();
		}
	}

	public static void main(String[] args) throws Exception {
		ImStubServer imServer = new ImStubServer(Integer.parseInt(PropertiesUtils.getValues("im.server.port")), PropertiesUtils.getValues("im.server.store"),
				PropertiesUtils.getValues("com.lorvirel.sf.rpc.vurtual.user"), PropertiesUtils.getValues("com.lorvirel.sf.rpc.vurtual.user.password"));
		imServer.start();
		System.out.println("IM stand-in listening, store: " + imServer.store.getAbsolutePath());
		imServer.server.join();
	}
}
