// Stand-in for the app's HTTP server (http://HOST/point/...): routes each path to a handler that works on Store
// and answers JSON {"state":"success"|"error","message","code",...}; serves uploaded images under /point/upload/.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PointServer {
	public interface Handler {
		JSONObject handle(Request r) throws Exception;
	}

	private static final Map<String, Handler> ROUTES = new HashMap<>();
	private static HttpServer server;

	/** path below /point, e.g. "/mobile/customer/register-s" */
	public static void route(String path, Handler h) {
		ROUTES.put(path, h);
	}

	public static synchronized HttpServer start(int port) throws IOException {
		if (server != null) return server;
		// the areas: each calls route(...) for its paths
		AccountApi.routes();
		BrowseApi.routes();
		OrderApi.routes();
		WalletApi.routes();
		ShopApi.routes();
		TechApi.routes();
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/", PointServer::serve);
		s.setExecutor(Executors.newCachedThreadPool()); // requests side by side, as the app sends them
		s.start();
		return server = s;
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** The port of the setting point.host (host:port). */
	public static int port() {
		String h = System.getProperty("point.host", "");
		int i = h.lastIndexOf(':');
		if (i < 0) throw new IllegalStateException("point.host (host:port) is not set");
		return Integer.parseInt(h.substring(i + 1));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : port();
		start(port);
		System.out.println("PointServer: http://127.0.0.1:" + port + "/point/");
	}

	public static JSONObject ok() {
		return answer("success", "");
	}

	public static JSONObject ok(String message) {
		return answer("success", message);
	}

	public static JSONObject error(String message) {
		return answer("error", message);
	}

	private static JSONObject answer(String state, String message) {
		try {
			return new JSONObject().put("state", state).put("message", message).put("code", "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		JSONObject answer = null;
		byte[] out = null;
		try {
			Request r = new Request(ex);
			String p = r.path;
			Store.Upload u = p.startsWith("/point/upload/") ? Store.uploads.get(p.substring(14)) : null;
			Handler h = p.startsWith("/point/") ? ROUTES.get(p.substring(6)) : null;
			if (u != null) {
				out = u.data;
				type = u.type;
			} else if (h == null) {
				System.err.println("PointServer: no handler for " + p);
				status = 404;
				answer = error("没有这个接口: " + p);
			} else {
				synchronized (Store.class) {
					answer = h.handle(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = error("服务器错误: " + e);
		}
		if (out == null) out = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}
}
