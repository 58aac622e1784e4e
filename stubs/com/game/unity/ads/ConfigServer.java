// Stand-in for the game's remote config server (not the real server): serves a file's key=value
// lines at /samplecfg over HTTPS on 127.0.0.1. The game reaches it as its HTTPS proxy
// (https.proxyHost/Port): the tunnel it asks for ends here, in TLS with a self-signed certificate
// for samplecfg.example that keytool makes into a PKCS12 store (password "samplecfg").
package com.game.unity.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class ConfigServer {

	static final String HOST = "samplecfg.example";
	static final String PASSWORD = "samplecfg";

	private final ServerSocket socket;
	private final KeyStore store;

	private ConfigServer(ServerSocket socket, KeyStore store) {
		this.socket = socket;
		this.store = store;
	}

	/**
	 * Makes the certificate store at the given path and serves the file (read on each request) on
	 * the given port, 0 for a free one: see getPort().
	 */
	public static ConfigServer start(Path file, int port, Path storeFile) throws Exception {
		Files.deleteIfExists(storeFile);
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", HOST, "-keyalg", "EC", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
				"-validity", "365", "-storetype", "PKCS12", "-keystore", storeFile.toString(), "-storepass", PASSWORD)
				.inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IOException("keytool failed");
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(storeFile)) {
			store.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					serve(client, tls, file);
				} catch (IOException e) {
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return new ConfigServer(socket, store);
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** A client context that trusts this server's certificate. */
	public SSLContext trust() throws Exception {
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trust.getTrustManagers(), null);
		return context;
	}

	private static void serve(Socket client, SSLContext tls, Path file) throws IOException {
		OutputStream out = client.getOutputStream();
		if (!head(client.getInputStream()).startsWith("CONNECT " + HOST + ":443 ")) {
			out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			return;
		}
		out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
		out.flush();
		try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, HOST, 443, false)) {
			secure.setUseClientMode(false);
			boolean found = head(secure.getInputStream()).startsWith("GET /samplecfg");
			byte[] body = found ? Files.readAllBytes(file) : new byte[0];
			OutputStream answer = secure.getOutputStream();
			answer.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
					+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			answer.write(body);
			answer.flush();
		}
	}

	/** Reads a request's head up to its blank line and gives its first line. */
	private static String head(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			head.write(c);
			if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n"))
				break;
		}
		return head.toString(StandardCharsets.US_ASCII).split("\r\n")[0];
	}

	/** Arguments: the config file, the port and the certificate store to make. */
	public static void main(String[] args) throws Exception {
		ConfigServer server = start(Path.of(args[0]), Integer.parseInt(args[1]), Path.of(args[2]));
		System.out.println("Config server on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
