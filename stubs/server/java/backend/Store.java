package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in's data: tables of rows kept in memory, seeded from <backend.data>/<table>.json (a JSON array each). */
public final class Store {
	private final Map<String, JSONArray> tables = new ConcurrentHashMap<>();

	Store() {
		reset();
	}

	/** Reloads every table from the seed files. */
	synchronized void reset() {
		tables.clear();
		File[] files = new File(System.getProperty("backend.data", "stubs/server/data")).listFiles((d, n) -> n.endsWith(".json"));
		if (files == null) return;
		for (File f : files) {
			try {
				tables.put(f.getName().replace(".json", ""), JSON.parseArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
			} catch (IOException | RuntimeException e) {
				throw new IllegalStateException("bad seed file " + f, e);
			}
		}
	}

	/** The live rows of a table (an empty one if it has no seed). */
	public JSONArray table(String name) {
		return tables.computeIfAbsent(name, n -> new JSONArray());
	}

	/** The row whose "id" equals id (compared as strings), or null. */
	public JSONObject byId(String table, Object id) {
		for (Object row : table(table)) {
			JSONObject r = (JSONObject) row;
			if (id != null && String.valueOf(r.get("id")).equals(String.valueOf(id))) return r;
		}
		return null;
	}

	/** The largest numeric "id" of a table plus one. */
	public int nextId(String table) {
		int max = 0;
		for (Object row : table(table)) {
			try {
				max = Math.max(max, Integer.parseInt(String.valueOf(((JSONObject) row).get("id"))));
			} catch (NumberFormatException notNumeric) {
			}
		}
		return max + 1;
	}
}
