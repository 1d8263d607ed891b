// Stand-in for the framework's analytics server (http://analytics.example). It listens on 127.0.0.1
// at the port of the JVM setting http.proxyPort, which with http.proxyHost=127.0.0.1 sends the app's
// requests here; it base64-decodes each POST body, prints and keeps path and JSON record, and answers
// 200 with an empty body.
package com.beldaza.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsServer {
	public static final List<String> records = new CopyOnWriteArrayList<String>();
	private static HttpServer server = null;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String record = exchange.getRequestURI().getPath() + " "
					+ new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8);
			records.add(record);
			System.out.println("analytics <- " + record);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}
}
