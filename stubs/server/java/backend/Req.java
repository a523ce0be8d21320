package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request: query string, urlencoded or multipart form (fields and files), UTF-8; names case-insensitive. */
public final class Req {
	public final String method, path, host;
	private final HttpExchange ex;
	private final byte[] body;
	private final Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, byte[]> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	String rest = "";

	Req(HttpExchange ex) throws IOException {
		this.ex = ex;
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getPath();
		String h = ex.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceAll(":\\d+$", "");
		body = readAll(ex.getRequestBody());
		parseForm(ex.getRequestURI().getRawQuery());
		String type = header("Content-Type");
		if (type == null) return;
		if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8));
		else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
	}

	public String get(String name) {
		return fields.get(name);
	}

	public String get(String name, String def) {
		String v = fields.get(name);
		return v == null ? def : v;
	}

	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(fields.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public String header(String name) {
		return ex.getRequestHeaders().getFirst(name);
	}

	public Map<String, byte[]> files() {
		return files;
	}

	public String body() {
		return new String(body, StandardCharsets.UTF_8);
	}

	public String rest() {
		return rest;
	}

	private void parseForm(String form) {
		if (form == null) return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			fields.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private void parseMultipart(String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split);
			String name = attribute(head, "name");
			if (name == null) continue;
			String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (attribute(head, "filename") != null) files.put(name, bytes);
			else fields.putIfAbsent(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
