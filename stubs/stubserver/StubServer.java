/*
 * Stand-in for the ad server (www.adserver.example, pp.offers.example, www.offers.example) and the
 * topic service (www.topic-service.example), which cannot be had. The code's URLs stay: with
 * useAsProxy() the JVM sends them here as proxy requests, and each is answered with the file
 * <dataDir>/<host><path> (query ignored), report calls included; anything else is 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubServer {

	/** "host/path?query" of every request, in arrival order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private final File dataDir;
	private final HttpServer server;

	private StubServer(String dataDir) throws IOException {
		this.dataDir = new File(dataDir);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	public static StubServer start(String dataDir) throws IOException {
		StubServer stub = new StubServer(dataDir);
		stub.server.start();
		return stub;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Sends this JVM's plain HTTP requests here; loopback addresses stay direct. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		System.clearProperty("http.nonProxyHosts");
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		}
		String path = uri.getPath();
		requests.add(host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
		File file = new File(dataDir, host + path);
		if (path.contains("..") || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", contentType(path));
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		exchange.close();
	}

	private static String contentType(String path) {
		if (path.endsWith(".png")) {
			return "image/png";
		}
		if (path.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		if (path.endsWith(".html")) {
			return "text/html; charset=utf-8";
		}
		return "text/plain; charset=utf-8";
	}

	/** Runs the server on its own: java stubserver.StubServer [dataDir] */
	public static void main(String[] args) throws IOException {
		StubServer stub = start(args.length > 0 ? args[0] : "stubs/data");
		System.out.println(stub.getPort());
	}
}
