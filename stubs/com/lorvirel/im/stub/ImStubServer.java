package com.lorvirel.im.stub;

import com.lorvirel.im.commons.util.SecurityHeaderUtil;
import com.lorvirel.im.scan.http.common.util.ZipFileUploadUtil;
import com.lorvirel.im.scan.http.common.util.ZipUtil;
import com.lorvirel.im.scan.upload.common.PropertiesUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Stand-in for the IM server, which can't be had here: an embedded Jetty on a loopback port.
 * /SL_IM/UploadZip receives the zipped batches of the scan upload from the configured virtual user
 * and unpacks each into a folder of its store.
 */
public class ImStubServer {

	private final Server server;

	private final File store;

	private final Map<String, String> securityHeaders;

	public ImStubServer(int port, String storePath, String user, String password) {
		store = new File(storePath);
		securityHeaders = SecurityHeaderUtil.getSecurityHttpHeader(user, password);
		server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/SL_IM");
		context.addServlet(new ServletHolder(new UploadZipServlet()), "/UploadZip");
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
			ZipUtil.unZip(zipPath, zipPath.substring(0, zipPath.lastIndexOf(".")));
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
