// Stands in for the spot-ad network's server: ad list, images and APKs from files in a folder, click reports kept in memory.
package cn.zendedex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {

	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer server;

	public static synchronized void start(int port, String dir) throws IOException {
		if (server != null) {
			return;
		}
		Path root = Paths.get(dir);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ads", x -> send(x, 200, Files.readAllBytes(root.resolve("ads.json"))));
		server.createContext("/files/", x -> {
			Path file = root.resolve(Paths.get(x.getRequestURI().getPath()).getFileName().toString());
			send(x, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
		});
		server.createContext("/click", x -> {
			if (!"POST".equals(x.getRequestMethod())) {
				send(x, 405, new byte[0]);
				return;
			}
			reports.add(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			send(x, 200, "ok".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/reports", x -> send(x, 200, String.join("\n", reports).getBytes(StandardCharsets.UTF_8)));
		server.start();
	}

	private static void send(HttpExchange x, int code, byte[] body) throws IOException {
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		start(port, args.length > 1 ? args[1] : "stubs/server/data");
		System.out.println("ad server on http://127.0.0.1:" + port + "/");
	}
}
