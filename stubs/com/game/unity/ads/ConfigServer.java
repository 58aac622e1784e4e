// Stand-in for the game's remote config server (not the real server): serves a file's key=value
// lines at /samplecfg on 127.0.0.1. The game reaches it as its HTTP proxy (http.proxyHost/Port).
package com.game.unity.ads;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {

	/** Serves the file (read on each request) on the given port, 0 for a free one: see getAddress(). */
	public static HttpServer start(Path file, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/samplecfg", exchange -> {
			byte[] body = Files.readAllBytes(file);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** Arguments: the config file and, optionally, the port. */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("Config server on 127.0.0.1:" + server.getAddress().getPort());
	}
}
