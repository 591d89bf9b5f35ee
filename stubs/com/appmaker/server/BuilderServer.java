// Stand-in for the app builder's server (pack.appmaker.example:8181), which the app asks for its
// version/status record and from which it fetches its config (xml) files. Reached as an HTTP proxy:
// the JVM's http.proxyHost/http.proxyPort point at it, so the app's fixed addresses stay as they are.
// Its data live in stubs/appmaker/: apps.json (the app records, keyed by app id) and xml/ (the files
// served under /xml/). As a licence server's stand-in it always refuses: isTimeOut is always "1".
package com.appmaker.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BuilderServer {

	static final File DATA = new File("stubs/appmaker");
	private static HttpServer server;

	private BuilderServer() {
	}

	/** Starts the server once, on a free loopback port, and returns its port. */
	public static synchronized int start() {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			server.createContext("/", BuilderServer::handle);
			// started from a daemon thread, so the server's own thread does not keep the JVM alive
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return server.getAddress().getPort();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		// a proxy request carries the absolute address; only its path and query matter here
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		byte[] body = null;
		String type = "text/xml; charset=utf-8";
		try {
			if (path.equalsIgnoreCase("/Default.aspx") && query != null && query.contains("type=app")) {
				String id = query.replaceAll(".*\\bid=([^&]*).*", "$1");
				JSONObject apps = new JSONObject(read(new File(DATA, "apps.json")));
				JSONObject record = apps.optJSONObject(id);
				if (record != null) {
					record.put("isTimeOut", "1");
					body = new JSONObject().put("Table", new JSONArray().put(record)).toString()
							.getBytes(StandardCharsets.UTF_8);
					type = "application/json; charset=utf-8";
				}
			} else if (path.startsWith("/xml/")) {
				File file = new File(DATA, "xml/" + new File(path).getName());
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
				}
			}
		} catch (Exception e) {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
