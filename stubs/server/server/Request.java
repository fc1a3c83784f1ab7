// Stand-in for the app's HTTP server: one request, its path ('//' made '/'), its parameters from the query string,
// a form body (UTF-8) or a multipart body, and its uploaded files.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
	public final String method, path;
	private final Map<String, String> params = new HashMap<>();
	private final Map<String, Store.Upload> files = new HashMap<>();

	Request(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) multipart(body, find(type, "boundary=\"?([^\";]+)"));
		else form(new String(body, StandardCharsets.UTF_8));
	}

	/** The parameter, "" when absent. */
	public String param(String name) {
		return params.getOrDefault(name, "");
	}

	/** The uploaded file of a multipart field, null when absent. */
	public Store.Upload file(String name) {
		return files.get(name);
	}

	private void form(String raw) {
		if (raw == null || raw.isEmpty()) return;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			params.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private void multipart(byte[] b, String boundary) {
		byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		for (int p = indexOf(b, d, 0), n; p >= 0 && (n = indexOf(b, d, p + d.length)) >= 0; p = n) {
			int h = indexOf(b, gap, p);
			if (h < 0 || h > n) break;
			String head = new String(b, p + d.length, h - p - d.length, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, h + 4, n - 2);
			String name = find(head, "[; ]name=\"([^\"]*)\""), file = find(head, "filename=\"([^\"]*)\"");
			if (file == null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			} else if (data.length > 0) {
				Store.Upload u = new Store.Upload();
				u.name = file;
				u.data = data;
				u.type = find(head, "(?i)content-type:\\s*(\\S+)");
				if (u.type == null || u.type.equals("application/octet-stream")) u.type = URLConnection.guessContentTypeFromName(file);
				if (u.type == null) u.type = "application/octet-stream";
				files.put(name, u);
			}
		}
	}

	private static int indexOf(byte[] b, byte[] d, int from) {
		outer:
		for (int i = from; i <= b.length - d.length; i++) {
			for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static String find(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.find() ? m.group(1) : null;
	}
}
