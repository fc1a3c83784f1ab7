// Stand-in for xUtils 2's RequestParams: body parameters, sent as a UTF-8 form, or multipart when a file is among them.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<Object[]> params = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		if (value != null)
			params.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		if (file != null)
			params.add(new Object[] { name, file });
	}

	/** Writes the parameters as the request body of c (used by HttpUtils). */
	public void writeTo(HttpURLConnection c) throws IOException {
		String b = null;
		for (Object[] p : params)
			if (p[1] instanceof File)
				b = "----xu" + System.nanoTime();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", b == null ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + b);
		try (OutputStream out = c.getOutputStream()) {
			if (b == null) {
				StringBuilder s = new StringBuilder();
				for (Object[] p : params)
					s.append(s.length() > 0 ? "&" : "").append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
							.append(URLEncoder.encode((String) p[1], "UTF-8"));
				out.write(s.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			for (Object[] p : params) {
				File f = p[1] instanceof File ? (File) p[1] : null;
				out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\""
						+ (f == null ? "" : "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream")
						+ "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				if (f == null)
					out.write(((String) p[1]).getBytes(StandardCharsets.UTF_8));
				else
					Files.copy(f.toPath(), out);
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
	}
}
