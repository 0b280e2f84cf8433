// Stand-in for the art effect server at https://upload.example/upload_image.php, which cannot be
// had: a small HTTPS server on this machine doing the real work. It keeps each uploaded photo under
// its key and file name and answers with the photo after effect effectId, one effect per
// assets/art_thumbs entry in sorted order. Its certificate (server.p12) is the one that
// res/raw/keystore2 trusts; the hosts file beside it points upload.example at 127.0.0.1.
package effectserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class EffectServer {

	/** The effects, in the order of the sorted art_thumbs files. */
	static final String[] EFFECTS = { "grey", "sepia", "negative", "posterize" };

	private static EffectServer running;
	private final Map<String, byte[]> photos = new ConcurrentHashMap<String, byte[]>();
	private HttpsServer server;

	/** Starts the server on 127.0.0.1:443 once per JVM and returns it. */
	public static synchronized EffectServer start() throws Exception {
		if (running == null) {
			running = new EffectServer();
			running.listen(443);
		}
		return running;
	}

	/** Forgets every stored photo, as after a restart. */
	public void forget() {
		photos.clear();
	}

	private void listen(int port) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(new File(System.getProperty("effectserver.dir", "stubs/effectserver"), "server.p12"));
		keys.load(in, "changeit".toCharArray());
		in.close();
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/upload_image.php", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = parse(exchange.getRequestBody());
		int status;
		byte[] reply = new byte[0];
		String key = form.get("key");
		if (key == null || key.isEmpty()) {
			status = 401;
		} else {
			String name = key + "/" + form.get("filename");
			byte[] photo;
			if ("0".equals(form.get("isProcessed"))) {
				photo = decode(form.get("image"));
				if (photo != null) photos.put(name, photo);
			} else {
				photo = photos.get(name);
			}
			if (photo == null) {
				status = "0".equals(form.get("isProcessed")) ? 500 : 404;
			} else {
				reply = apply(photo, form.get("effectId"));
				status = reply == null ? 500 : 200;
			}
		}
		if (reply == null) reply = new byte[0];
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static Map<String, String> parse(InputStream body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = body.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static byte[] decode(String image) {
		if (image == null) return null;
		try {
			return Base64.getMimeDecoder().decode(image.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The photo after the effect, as PNG; null for an unknown effect or an undecodable photo. */
	static byte[] apply(byte[] photo, String effectId) throws IOException {
		int effect;
		try {
			effect = Integer.parseInt(effectId);
		} catch (NumberFormatException e) {
			return null;
		}
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(photo));
		if (effect < 0 || effect >= EFFECTS.length || image == null) return null;
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
				int grey = (r * 30 + g * 59 + b * 11) / 100;
				switch (effect) {
					case 0: r = g = b = grey; break;
					case 1: r = Math.min(255, grey + 40); g = Math.min(255, grey + 20); b = Math.max(0, grey - 20); break;
					case 2: r = 255 - r; g = 255 - g; b = 255 - b; break;
					default: r = r / 64 * 85; g = g / 64 * 85; b = b / 64 * 85; break;
				}
				result.setRGB(x, y, (r << 16) | (g << 8) | b);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(result, "png", out);
		return out.toByteArray();
	}

	/** Runs the server until the process is stopped. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("effect server on https://127.0.0.1:443/upload_image.php (upload.example)");
		Thread.currentThread().join();
	}
}
