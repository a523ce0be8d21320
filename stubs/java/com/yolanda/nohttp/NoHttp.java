// Stand-in for NoHttp (com.yolanda.nohttp): makes string requests and request queues (HttpURLConnection underneath).
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {

	public static void init(Context context) {
	}

	public static RequestQueue newRequestQueue(int threadPoolSize) {
		return new RequestQueue(threadPoolSize);
	}

	public static Request<String> createStringRequest(String url, RequestMethod method) {
		return new Request<String>(url, method);
	}
}
