// Stand-in for SignalA's LongPollingTransport (com.zsoft.SignalA.Transport.Longpolling): the HTTP side of a hub
// connection. Wire format (shared with the backend stand-in's hub): POST <url>/invoke with the form fields
// connectionId, hub, method, args (a JSON array of strings) answers {"ok":bool,"result":text}; GET
// <url>/poll?connectionId=.. waits for broadcasts and answers a JSON array of {"hub","method","args":[..]}.
package com.zsoft.SignalA.Transport.Longpolling;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class LongPollingTransport {
	public String poll(String url, String connectionId) throws IOException {
		return send(url + "/poll?connectionId=" + URLEncoder.encode(connectionId, "UTF-8"), null);
	}

	public String invoke(String url, String form) throws IOException {
		return send(url + "/invoke", form);
	}

	private static String send(String url, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(60000);
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode() + " " + url);
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
		in.close();
		return body.toString("UTF-8");
	}
}
