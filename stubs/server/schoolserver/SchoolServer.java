/*
 * Stand-in for the school's server (www.kindergarten.example, server233.kindergarten.example,
 * www.service-host.example), built for the tests and the start only, never into the app. It answers
 * POST .../home/api/android/<call> (form field params = Base64 of a JSON object, reply Base64 of a JSON object)
 * by path whatever the host, and GETs of the image URLs it hands out. The app reaches it through the JVM proxy
 * properties http.proxyHost=127.0.0.1 and http.proxyPort=getPort(). The work is done by School, with data in
 * memory seeded from school-data.json.
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class SchoolServer {
	private static final String API = "/home/api/android/";
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final School school = new School();
	private final Map<String, List<JSONObject>> received = new HashMap<String, List<JSONObject>>();

	private SchoolServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static SchoolServer start(int port) {
		try {
			return new SchoolServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The decoded params of each request to a call (e.g. "sendSms.php"), in order. */
	public List<JSONObject> received(String call) {
		synchronized (received) {
			List<JSONObject> list = received.get(call);
			return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("School server stand-in on 127.0.0.1:" + server.getPort()
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().trim();
			byte[] body;
			if (path.startsWith(API) && "POST".equals(ex.getRequestMethod())) {
				String call = path.substring(API.length());
				JSONObject params = params(ex.getRequestBody().readAllBytes());
				synchronized (received) {
					received.computeIfAbsent(call, k -> new ArrayList<JSONObject>()).add(params);
				}
				body = Base64.getEncoder().encode(school.answer(call, params).toString().getBytes(StandardCharsets.UTF_8));
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			} else if ("GET".equals(ex.getRequestMethod())) {
				body = school.photo(path);
				ex.getResponseHeaders().set("Content-Type", body != null ? "image/jpeg" : "image/png");
				body = body != null ? body : image(path);
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** The JSON object in the form field params; an empty one when it is missing or unreadable. */
	private static JSONObject params(byte[] form) {
		for (String field : new String(form, StandardCharsets.ISO_8859_1).split("&")) {
			if (field.startsWith("params=")) {
				try {
					String b64 = URLDecoder.decode(field.substring(7), "UTF-8");
					return new JSONObject(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8));
				} catch (Exception e) {
					break;
				}
			}
		}
		return new JSONObject();
	}

	/** A small PNG (avatar or picture) whose colour comes from the path. */
	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 64, 64);
		g.setColor(new Color(path.hashCode() & 0xffffff));
		g.fillOval(4, 4, 56, 56);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
