// Stand-in for NoHttp's Request (com.yolanda.nohttp.rest): URL, method, parameters and headers of one request.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request<T> {
	final String url;
	final RequestMethod method;
	final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final StringBuilder query = new StringBuilder();

	public Request(String url, RequestMethod method) {
		this.url = url;
		this.method = method;
	}

	public void add(String key, String value) {
		try {
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	String fullUrl() {
		return query.length() == 0 || method == RequestMethod.POST ? url : url + (url.contains("?") ? "&" : "?") + query;
	}

	/** The parameters as a form, for a POST. */
	String form() {
		return query.toString();
	}
}
