// Stand-in for the app's backend and for the outside services it leans on: the SMS gateway (an
// outbox a test reads), WeChat web sign-in (access_token/userinfo) and the WeChat Pay notify.
// A small working server on its own in-memory state; plain JDK 17, no dependencies.
// Usage: java -cp target StubServer [dir-with-keystore.p12] [http-port] [https-port]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

	/** One API call: its form parameters, the caller's account (when a token is needed) and the host base URL. */
	static class Req {
		Map<String, String> p;
		Store.Rec user;
		String base;
		String msg = "success";

		String p(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(p(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** A refused call: a non-zero Code with its Msg. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	interface Handler {
		Object handle(Req r);
	}

	record Route(boolean token, Handler handler) {
	}

	/** The dispatch table: path after App/V2/, lower case. */
	static final Map<String, Route> API = new HashMap<>();

	static void api(String path, boolean token, Handler h) {
		API.put(path.toLowerCase(), new Route(token, h));
	}

	static int httpPort = 80;

	public static void main(String[] args) throws Exception {
		String dir = args.length > 0 ? args[0] : "stubs/server/target";
		httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
		Store.seed();
		Api.register();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(dir, "keystore.p12"))) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
		// One thread for both: every call sees the state alone.
		var exec = Executors.newSingleThreadExecutor();
		for (HttpServer s : List.of(http, https)) {
			s.createContext("/", StubServer::serve);
			s.setExecutor(exec);
			s.start();
		}
		System.out.println("stub server ready");
	}

	static void serve(HttpExchange x) throws IOException {
		try {
			URI uri = x.getRequestURI();
			String path = URLDecoder.decode(uri.getRawPath(), UTF_8).trim();
			Map<String, String> p = form(uri.getRawQuery());
			p.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
			String host = x.getRequestHeaders().getFirst("Host");
			host = host == null ? "127.0.0.1" : host.replaceFirst(":\\d+$", "");
			String base = "http://" + host + (httpPort == 80 ? "" : ":" + httpPort);
			int v2 = path.indexOf("/App/V2/");
			if (v2 < 0) {
				Pages.serve(x, path, p, base);
				return;
			}
			String key = path.substring(v2 + 8).trim().toLowerCase();
			Map<String, Object> reply = call(key, p, base);
			System.out.println(x.getRequestMethod() + " " + key + " " + p.keySet() + " -> " + reply.get("Code") + " " + reply.get("Msg"));
			send(x, 200, "application/json; charset=UTF-8", json(reply).getBytes(UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
		}
	}

	static Map<String, Object> call(String key, Map<String, String> params, String base) {
		Req r = new Req();
		r.p = params;
		r.base = base;
		Object data = null;
		int code = 0;
		try {
			Route route = API.get(key);
			if (route == null) {
				throw new Fail(404, "unknown api " + key);
			}
			if (!sign(params).equals(params.get("sign"))) {
				throw new Fail(3, "sign error");
			}
			if (route.token()) {
				r.user = Store.byToken(r.p("token"));
				if (r.user == null) {
					throw new Fail(9, "token error");
				}
			}
			data = route.handler().handle(r);
		} catch (Fail f) {
			code = f.code;
			r.msg = f.getMessage();
		}
		return m("Code", code, "Msg", r.msg, "Data", data);
	}

	/** SignUtils' rule: every parameter but sign, sorted by key, key=value joined by &, MD5 lower hex of the UTF-8 bytes. */
	static String sign(Map<String, String> params) {
		TreeMap<String, String> sorted = new TreeMap<>(params);
		sorted.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		return md5(sb.toString());
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, String> form(String raw) {
		Map<String, String> p = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
				p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return p;
	}

	static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			x.getResponseBody().write(body);
		}
		x.close();
	}

	/** An ordered map from key, value pairs. */
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	static String json(Object o) {
		if (o == null) {
			return "null";
		}
		if (o instanceof Number || o instanceof Boolean) {
			return o.toString();
		}
		if (o instanceof Map<?, ?> map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : map.entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (o instanceof Collection<?> list) {
			StringBuilder sb = new StringBuilder("[");
			for (Object e : list) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e));
			}
			return sb.append(']').toString();
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
