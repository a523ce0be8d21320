package backend;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The backend stand-in's paths, matched case-insensitively on any host, GET or POST. */
public final class Routes {
	private static final Map<String, Endpoint> exact = new ConcurrentHashMap<>();
	private static final Map<String, Endpoint> prefixes = new ConcurrentHashMap<>();

	private Routes() {
	}

	public static void add(String path, Endpoint e) {
		exact.put(path.toLowerCase(Locale.ROOT), e);
	}

	/** For paths with an id in them; Req.rest() gives what follows the prefix. */
	public static void prefix(String prefix, Endpoint e) {
		prefixes.put(prefix.toLowerCase(Locale.ROOT), e);
	}

	static Endpoint find(Req req) {
		String path = req.path.toLowerCase(Locale.ROOT);
		Endpoint e = exact.get(path);
		if (e != null) return e;
		String best = null;
		for (String p : prefixes.keySet())
			if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
		if (best == null) return null;
		req.rest = req.path.substring(best.length());
		return prefixes.get(best);
	}
}
