// Stand-in for the shop's web server: a static file server over stubs/server/files/ that answers
// whatever host name is asked for, so http://shop.example/mobilemarket/x.json is served from
// stubs/server/files/mobilemarket/x.json. start() also points the JVM's proxy settings at it.
// https is served the same way: a tunnel on https.proxyPort passes each CONNECT on to an HttpsServer
// whose certificate, made by the JDK's keytool for shop.example and downloads.example, the JVM trusts.
package mmsd.phyochan.mmmobilemarket;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ShopServer {
	public static final File FILES = new File("stubs/server/files");
	/** The paths served over https. */
	public static final List<String> SECURE = Collections.synchronizedList(new ArrayList<String>());
	static final char[] PASSWORD = "shopserver".toCharArray();
	static HttpsServer secure;

	public static HttpServer start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		HttpHandler files = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				if (exchange instanceof HttpsExchange) {
					SECURE.add(exchange.getRequestURI().getPath());
				}
				File file = new File(FILES, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		};
		server.createContext("/", files);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		startSecure(files);
		return server;
	}

	/** Starts the https side once for the JVM. */
	static synchronized void startSecure(HttpHandler files) throws Exception {
		if (secure != null) {
			return;
		}
		File store = new File("target/shop-server.p12");
		store.delete();
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
				"-storepass", new String(PASSWORD), "-alias", "shop", "-keyalg", "RSA", "-dname", "CN=shop.example",
				"-ext", "SAN=dns:shop.example,dns:downloads.example").inheritIO().start().waitFor();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(context));
		secure.createContext("/", files);
		secure.start();
		final ServerSocket tunnels = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				final Socket client = tunnels.accept();
				daemon(() -> tunnel(client));
			}
		});
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
	}

	/** Reads the CONNECT request, whatever host it names, then passes the bytes both ways to the HttpsServer. */
	static void tunnel(Socket client) throws IOException {
		InputStream in = client.getInputStream();
		for (int last = 0, c; last != 0x0d0a0d0a; last = last << 8 | c) {
			if ((c = in.read()) < 0) {
				client.close();
				return;
			}
		}
		client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
		final Socket server = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
		daemon(() -> copy(server.getInputStream(), client.getOutputStream(), client));
		copy(in, server.getOutputStream(), server);
	}

	static void copy(InputStream from, OutputStream to, Socket toSocket) throws IOException {
		try {
			from.transferTo(to);
		} finally {
			toSocket.close();
		}
	}

	interface Job {
		void run() throws IOException;
	}

	static void daemon(final Job job) {
		Thread thread = new Thread(() -> {
			try {
				job.run();
			} catch (IOException e) {
				// the other side closed
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
