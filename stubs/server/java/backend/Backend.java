package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend stand-in: the app's server can't be had, so this small replacement answers the app's paths from an
 * in-memory store (Store), HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80. Every host name the app uses resolves
 * there (target/hosts, -Djdk.net.hosts.file); the certificate is target/tls.p12, also the client's trust store.
 * Each part's paths are registered by its <Part>Endpoints.register().
 */
public final class Backend {
	/** The servers outlive a Robolectric sandbox; each sandbox's Backend class puts its own handler here. */
	private static final String HANDLER = "backend.handler";
	private static Store store;
	private static byte[] png;
	/** Requests answered since the last reset, by lower-case path. */
	private static final Map<String, AtomicInteger> answered = new ConcurrentHashMap<>();

	private Backend() {
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in on 127.0.0.1:443 and :80");
		Thread.currentThread().join();
	}

	/** Starts the servers once per JVM, and makes them serve this class's routes and store (a sandbox's own). */
	@SuppressWarnings("unchecked")
	public static synchronized void start() {
		try {
			if (store == null) {
				store = new Store();
				StartEndpoints.register();
				HomeEndpoints.register();
				BuyEndpoints.register();
				SellEndpoints.register();
				WantBuyEndpoints.register();
				ConsignmentEndpoints.register();
				AuctionEndpoints.register();
				AccountEndpoints.register();
				WeatherEndpoints.register();
			}
			synchronized (System.class) {
				AtomicReference<Consumer<Object>> handler = (AtomicReference<Consumer<Object>>) System.getProperties().get(HANDLER);
				if (handler == null) {
					handler = new AtomicReference<>();
					serve(handler);
					System.getProperties().put(HANDLER, handler);
				}
				handler.set(ex -> handle((HttpExchange) ex));
			}
		} catch (Exception e) {
			store = null;
			throw new IllegalStateException("backend stand-in failed to start", e);
		}
	}

	/** Reloads the seed data and forgets the requests answered. */
	public static void reset() {
		store().reset();
		answered.clear();
	}

	/** How many requests for this path (any host) have been answered, their answers sent, since the last reset. */
	public static int answered(String path) {
		AtomicInteger n = answered.get(path.toLowerCase(Locale.ROOT));
		return n == null ? 0 : n.get();
	}

	public static Store store() {
		start();
		return store;
	}

	private static void serve(AtomicReference<Consumer<Object>> handler) throws Exception {
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/tls.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pass);
		SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
		tls.init(kmf.getKeyManagers(), null, null);
		// Robolectric puts Conscrypt first; SunJSSE builds its curve tables on first use and Conscrypt's EC
		// parameters reject binary curves, so the server's first SSLEngine is made with Conscrypt out of the way.
		Provider conscrypt = Security.getProvider("Conscrypt");
		if (conscrypt != null) Security.removeProvider("Conscrypt");
		try {
			tls.createSSLEngine();
		} finally {
			if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
		}
		InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
		HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
		for (HttpServer s : new HttpServer[] {https, http}) {
			s.createContext("/", ex -> handler.get().accept(ex));
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			s.start();
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			int status = 200;
			Object answer;
			Req req = new Req(ex);
			String path = req.path.toLowerCase(Locale.ROOT);
			Endpoint e = Routes.find(req);
			if (e != null) {
				try {
					answer = e.handle(req);
				} catch (Exception fault) {
					fault.printStackTrace();
					status = 500;
					answer = Json.fail(String.valueOf(fault));
				}
			} else if (req.host.matches("(image|img|media|video)\\..*") || path.matches(".*\\.(jpg|jpeg|png|gif)")) {
				answer = placeholder();
			} else if (path.startsWith("/api/")) {
				status = 404;
				answer = Json.fail("no such endpoint: " + req.path);
			} else {
				answer = "<html><head><meta charset=\"utf-8\"></head><body><p>" + req.host + req.path + "</p></body></html>";
			}
			send(ex, status, answer);
		} catch (Exception fault) {
			fault.printStackTrace();
		} finally {
			ex.close();
			answered.computeIfAbsent(ex.getRequestURI().getPath().toLowerCase(Locale.ROOT), p -> new AtomicInteger()).incrementAndGet();
		}
	}

	private static void send(HttpExchange ex, int status, Object answer) throws Exception {
		byte[] bytes;
		String type;
		if (answer instanceof byte[]) {
			bytes = (byte[]) answer;
			type = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' ? "image/png" : "application/octet-stream";
		} else if (answer instanceof Map || answer instanceof Collection) {
			bytes = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else {
			String text = answer == null ? "" : answer.toString();
			bytes = text.getBytes(StandardCharsets.UTF_8);
			type = (text.startsWith("<?xml") ? "text/xml" : text.startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static synchronized byte[] placeholder() throws Exception {
		if (png == null) {
			BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 48; y++) img.setRGB(x, y, 0xB0BEC5);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
		}
		return png;
	}
}
