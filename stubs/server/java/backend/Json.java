package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

/** The answer shapes the app reads: {"success":..,"message":..,"data":..}. */
public final class Json {
	private Json() {
	}

	public static JSONObject ok(Object data) {
		return answer(true, "", data);
	}

	public static JSONObject fail(String msg) {
		return answer(false, msg, null);
	}

	private static JSONObject answer(boolean success, String message, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("success", success);
		o.put("message", message);
		o.put("data", data);
		return o;
	}

	/** Page pageIndex (1-based) of pageSize rows. */
	public static <T> List<T> page(List<T> rows, int pageIndex, int pageSize) {
		int from = Math.max(pageIndex - 1, 0) * Math.max(pageSize, 0);
		if (from >= rows.size()) return Collections.emptyList();
		return rows.subList(from, Math.min(from + pageSize, rows.size()));
	}
}
