// Stand-in for the ad network's server: it answers the banner SDK's reports and serves the ads and
// files of a JSON data file, on 127.0.0.1, for runs and tests on this machine.
package adserver;

import com.dorlavo.momark.util.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad network's server. Each report is a POST of a JSON body to url() + "/" + type;
 * the answer is JSON: {"status", "interval", "adid"} for "init", the same plus the next ad of the
 * data file's "ads" (in turn; none when the list is empty) as "ad" for "ad", {"status"} for "ckup",
 * "show" and "click"; other types get 404. The ads' file values (logo, image, link, and the list
 * entries' image and link) name files beside the data file: they are answered as URLs under url(),
 * where a GET serves the file (404 when it is missing). Values holding "://" are left as they are.
 */
public final class AdServerStub {

	private static final String BASE = "/momark";
	private static final String[] FILE_KEYS = { "logo", "image", "link" };

	private final HttpServer server;
	private final ExecutorService executor;
	private final File dir;
	private final JSONObject data;
	private final Map<String, List<String>> received = new HashMap<String, List<String>>();
	private int nextAd;

	private AdServerStub(File dataFile, int port) throws IOException {
		try {
			data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(dataFile + ": " + e.getMessage(), e);
		}
		dir = dataFile.getAbsoluteFile().getParentFile().getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "ad-server-stub");
			thread.setDaemon(true);
			return thread;
		});
		server.setExecutor(executor);
		server.createContext(BASE + "/", this::handle);
		server.start();
	}

	/** Serves dataFile on a free port of 127.0.0.1. */
	public static AdServerStub start(File dataFile) throws IOException {
		return new AdServerStub(dataFile, 0);
	}

	/** The base URL, for Constants.serverUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
	}

	/** The bodies of the reports of that type received so far, in order. */
	public List<String> received(String type) {
		synchronized (received) {
			List<String> bodies = received.get(type);
			return bodies == null ? new ArrayList<String>() : new ArrayList<String>(bodies);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Args: the data file, then the port (8765, the SDK's default address, when not given). */
	public static void main(String[] args) throws IOException {
		AdServerStub stub = new AdServerStub(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("Ad server stand-in at " + stub.url());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String name = exchange.getRequestURI().getPath().substring(BASE.length() + 1);
			if ("POST".equals(exchange.getRequestMethod())) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				synchronized (received) {
					received.computeIfAbsent(name, key -> new ArrayList<String>()).add(body);
				}
				JSONObject answer = answer(name);
				if (answer == null) {
					reply(exchange, 404, "application/json", new byte[0]);
				} else {
					reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
				}
			} else {
				File file = new File(dir, name).getCanonicalFile();
				if (file.getPath().startsWith(dir.getPath() + File.separator) && file.isFile()) {
					reply(exchange, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream",
							Files.readAllBytes(file.toPath()));
				} else {
					reply(exchange, 404, "text/plain", new byte[0]);
				}
			}
		} catch (JSONException e) {
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** The answer to a report of that type; null for a type the server doesn't know. */
	private JSONObject answer(String type) throws JSONException {
		JSONObject answer = new JSONObject();
		answer.put("status", data.optInt("status"));
		if (type.equals(Constants.typeInit) || type.equals(Constants.typeMessage)) {
			answer.put("interval", data.optInt("interval", 30));
			answer.put("adid", data.optString("adid"));
		} else if (!type.equals("ckup") && !type.equals(Constants.typeStats) && !type.equals(Constants.typeClick)) {
			return null;
		}
		JSONArray ads = data.optJSONArray("ads");
		if (type.equals(Constants.typeMessage) && ads != null && ads.length() > 0) {
			JSONObject ad;
			synchronized (this) {
				ad = new JSONObject(ads.getJSONObject(nextAd++ % ads.length()).toString());
			}
			toUrls(ad);
			JSONArray list = ad.optJSONArray("list");
			for (int i = 0; list != null && i < list.length(); i++) {
				toUrls(list.getJSONObject(i));
			}
			answer.put("ad", ad);
		}
		return answer;
	}

	private void toUrls(JSONObject object) throws JSONException {
		for (String key : FILE_KEYS) {
			String value = object.optString(key, null);
			if (value != null && !value.contains("://")) {
				object.put(key, url() + "/" + value);
			}
		}
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
