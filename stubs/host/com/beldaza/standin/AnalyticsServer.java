// Stand-in for the framework's analytics server (https://analytics.example). It listens on 127.0.0.1
// at the port of the JVM setting https.proxyPort, which with https.proxyHost=127.0.0.1 sends the app's
// requests here as a proxy tunnel (CONNECT); it speaks TLS with the key in the store that the JVM
// setting javax.net.ssl.trustStore names (made by the build for analytics.example), base64-decodes
// each POST body, prints and keeps path and JSON record, and answers 200 with an empty body.
package com.beldaza.standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class AnalyticsServer {
	public static final List<String> records = new CopyOnWriteArrayList<String>();
	private static ServerSocket listener = null;

	public static synchronized void start() throws Exception {
		if (listener != null) {
			return;
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		listener = new ServerSocket(Integer.getInteger("https.proxyPort"), 50, InetAddress.getByName("127.0.0.1"));
		Thread accepting = new Thread(() -> {
			while (true) {
				try (Socket tunnel = listener.accept()) {
					serve(tls, tunnel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "analytics-server");
		accepting.setDaemon(true);
		accepting.start();
	}

	/** One tunnel: the CONNECT, then TLS, then one POST. */
	private static void serve(SSLContext tls, Socket tunnel) throws IOException {
		String connect = readHead(tunnel.getInputStream())[0];
		if (!connect.startsWith("CONNECT ")) {
			reply(tunnel.getOutputStream(), "405 Method Not Allowed");
			return;
		}
		tunnel.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
		SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(tunnel, "127.0.0.1", tunnel.getPort(), false);
		secure.setUseClientMode(false);
		InputStream in = secure.getInputStream();
		String[] head = readHead(in);
		int length = 0;
		for (String header : head) {
			if (header.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		byte[] body = in.readNBytes(length);
		String record = head[0].split(" ")[1] + " "
				+ new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8);
		records.add(record);
		System.out.println("analytics <- " + record);
		reply(secure.getOutputStream(), "200 OK");
		secure.close();
	}

	private static String[] readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		while (!head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
			int b = in.read();
			if (b == -1) {
				throw new IOException("connection closed in the request head");
			}
			head.write(b);
		}
		return head.toString(StandardCharsets.US_ASCII).split("\r\n");
	}

	private static void reply(OutputStream out, String status) throws IOException {
		out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}
}
