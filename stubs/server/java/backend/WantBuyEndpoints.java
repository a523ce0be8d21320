package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The want-to-buy part's paths: post a request (one row per wanted machine), list and filter the buyers'
 * requests, delete my own, the machines recommended after a post, and the brands of a machine type.
 * Table tobuys (written); reads protypes, brands, areas (sell), members and products. Option names (吨位, 年限, ...)
 * are the Texts of sell's /api/Product/GetRangeValue, asked over the loopback.
 */
public final class WantBuyEndpoints {
	/** Every field the screens read of a row; "" where a row has none (the id and type as numbers: adapter ToBuy casts them). */
	private static final String[] FIELDS = {"protypeid", "protypename", "provinceName", "walktype", "tonname", "brandnames",
			"price", "num", "useYearName", "isEnter", "hourName", "powerName", "equTypeName", "driveTypeName", "boomName",
			"fillName", "kilometreName", "hammerModelName", "workingName", "pavingWidthName", "buydesc", "equipmentNo",
			"createtime", "status"};
	/** AddNew's comma lists: parameter, row field, option group naming the value (or null), name field. */
	private static final String[][] PARTS = {{"Tons", "ton", "Ton", "tonname"}, {"UseYears", "useYear", "Year", "useYearName"},
			{"Hours", "hour", "Hour", "hourName"}, {"Powers", "power", "Power", "powerName"},
			{"Equtypes", "equType", "EquType", "equTypeName"}, {"Drivetypes", "driveType", "DriveType", "driveTypeName"},
			{"Booms", "boom", "Boom", "boomName"}, {"Kilometres", "kilometre", "Kilometre", "kilometreName"},
			{"Fills", "fill", "Fill", "fillName"}, {"Hammermodels", "hammerModel", "HammerModel", "hammerModelName"},
			{"Working", "working", "Working", "workingName"}, {"Widths", "width", "PavingWidth", "pavingWidthName"},
			{"WalkTypes", "walktype", null, null}, {"IsEnters", "isEnter", null, null}, {"Prices", "price", null, null},
			{"Nums", "num", null, null}};
	/** GetBuyInfoByPager's filters: parameter (a comma list of values, any may match), row field. */
	private static final String[][] FILTERS = {{"productType", "protypeid"}, {"ton", "ton"}, {"walkType", "walktype"},
			{"province", "provinceId"}, {"useYear", "useYear"}, {"isEnter", "isEnter"}, {"hour", "hour"}, {"power", "power"},
			{"equType", "equType"}, {"kilometre", "kilometre"}, {"boom", "boom"}, {"fill", "fill"},
			{"hammerModel", "hammerModel"}, {"driveType", "driveType"}, {"working", "working"}, {"pavingWidth", "width"},
			{"createUser", "createUser"}};
	/** The type codes ToBuyTuiFragment and ToBuyYaFragment post from their radio buttons (no option group holds them). */
	private static final Map<String, String> CODES = Map.of("BT001", "标准型", "BT002", "湿地型", "RDM001", "机械驱动", "RDM002", "液压驱动");

	private WantBuyEndpoints() {
	}

	public static void register() {
		Routes.add("/api/Product/GetBrandByProType", req -> {
			JSONArray rows = new JSONArray();
			for (Object o : store().table("brands"))
				if (((JSONObject) o).getString("proTypeId").equals(req.get("proTypeId"))) rows.add(option(((JSONObject) o).get("id"), ((JSONObject) o).get("brandName")));
			return rows.isEmpty() ? Json.fail("该类型暂无品牌") : Json.ok(rows);
		});
		Routes.add("/api/BuyNew/GetBuyInfoByPager", WantBuyEndpoints::list);
		Routes.add("/api/BuyNew/AddNew", WantBuyEndpoints::add);
		Routes.add("/api/BuyNew/DeleteBuyInfo", req -> {
			Set<String> ids = values(req.get("ids"));
			int before = store().table("tobuys").size();
			store().table("tobuys").removeIf(o -> ids.contains(((JSONObject) o).getString("id")));
			if (store().table("tobuys").size() == before) return Json.fail("请选择要删除的设备");
			JSONObject answer = Json.ok(null);
			answer.put("message", "删除成功");
			return answer;
		});
		Routes.add("/api/BuyNew/GetBuyRecommend", WantBuyEndpoints::recommend);
	}

	private static Object list(Req req) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : store().table("tobuys")) {
			JSONObject r = (JSONObject) o;
			if (matches(r, req)) rows.add(r);
		}
		rows.sort((a, b) -> b.getString("createtime").compareTo(a.getString("createtime")));
		JSONArray page = new JSONArray();
		for (JSONObject r : Json.page(rows, req.getInt("requestPage", 1), req.getInt("pageSize", 10))) {
			JSONObject row = new JSONObject(true);
			row.put("id", r.get("id"));
			for (String f : FIELDS) row.put(f, r.getString(f) == null ? "" : r.getString(f));
			row.put("protypeid", r.getIntValue("protypeid"));
			page.add(row);
		}
		return Json.ok(page);
	}

	private static boolean matches(JSONObject r, Req req) {
		for (String[] f : FILTERS) {
			Set<String> wanted = values(req.get(f[0]));
			if (!wanted.isEmpty() && !wanted.contains(r.getString(f[1]) == null ? "" : r.getString(f[1]))) return false;
		}
		Set<String> brands = values(req.get("brand"));
		if (!brands.isEmpty() && brands.stream().noneMatch(values(r.getString("brandIds"))::contains)) return false;
		String key = req.get("key", "").trim();
		if (!key.isEmpty() && !(r.getString("brandnames") + r.getString("protypename") + r.getString("buydesc")).contains(key)) return false;
		Set<String> prices = values(req.get("price"));
		for (String range : prices) {
			String[] lohi = range.split(";");
			double p = r.getDoubleValue("price");
			if (lohi.length == 2 && p >= Double.parseDouble(lohi[0]) && p < Double.parseDouble(lohi[1])) return true;
		}
		return prices.isEmpty();
	}

	/** One row per wanted machine: the comma lists are split by row, the brands by '#', names looked up. */
	private static Object add(Req req) throws Exception {
		String type = req.get("ProType", "").isEmpty() ? "0" : req.get("ProType");
		JSONObject protype = store().byId("protypes", type);
		if (store().byId("members", req.get("CreateUser")) == null) return Json.fail("请先登录");
		if (protype == null && !"0".equals(type)) return Json.fail("未知设备类型");
		if (req.get("Contacts", "").trim().isEmpty() || !req.get("ContactTel", "").matches("1\\d{10}")) return Json.fail("请输入正确的联系方式！");
		String[] provinces = req.get("ProvinceId", "").split(",", -1);
		String[] brandIds = req.get("BrandIds", "").split("#", -1), brands = req.get("Brands", "").split("#", -1);
		String[] descs = req.get("DescQTs", "").split("#", -1);
		JSONObject ranges = protype == null ? new JSONObject() : ranges(type);
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; i < provinces.length; i++) {
			JSONObject area = store().byId("areas", provinces[i]);
			if (area == null) return Json.fail("请选择省份！");
			JSONObject r = new JSONObject(true);
			r.put("id", store().nextId("tobuys") + i);
			r.put("protypeid", type);
			r.put("protypename", protype == null ? "其他" : protype.getString("typeName"));
			r.put("createUser", req.get("CreateUser"));
			r.put("contacts", req.get("Contacts").trim());
			r.put("contactTel", req.get("ContactTel"));
			r.put("provinceId", provinces[i]);
			r.put("provinceName", area.getString("cityname"));
			r.put("brandIds", part(brandIds, i));
			r.put("brandnames", part(brands, i));
			r.put("buydesc", part(descs, i));
			for (String[] p : PARTS) {
				String value = part(req.get(p[0], "").split(",", -1), i);
				r.put(p[1], value);
				if (p[2] != null) r.put(p[3], name(ranges.getJSONArray(p[2]), value));
			}
			if (r.getDoubleValue("price") <= 0 || r.getIntValue("num") <= 0) return Json.fail("请输入出价和数量！");
			r.put("equipmentNo", String.format("QG%04d", r.getIntValue("id")));
			r.put("createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
			r.put("status", "1");
			rows.add(r);
		}
		store().table("tobuys").addAll(rows);
		JSONObject answer = Json.ok(null);
		answer.put("message", "发布成功");
		return answer;
	}

	/** Machines for sale of the wanted brands (by the brand's id, which names one machine type), else those of the wanted
	 *  types within the highest price offered. */
	private static Object recommend(Req req) {
		Set<String> brandIds = new HashSet<>(), types = new HashSet<>();
		for (String id : values(req.get("brand"))) {
			JSONObject b = store().byId("brands", id);
			if (b == null) continue;
			brandIds.add(b.getString("id"));
			types.add(b.getString("proTypeId"));
		}
		double most = 0;
		for (String p : values(req.get("price"))) most = Math.max(most, Double.parseDouble(p));
		JSONArray rows = new JSONArray();
		for (int pass = 0; pass < 2 && rows.isEmpty(); pass++)
			for (Object o : store().table("products")) {
				JSONObject p = (JSONObject) o;
				String type = p.getString("fkpro_productTypeId");
				if (rows.size() < 10 && (pass == 0 ? brandIds.contains(p.getString("brandId"))
						: (types.isEmpty() || types.contains(type)) && p.getDoubleValue("price") <= most)) rows.add(machine(p));
			}
		return Json.ok(rows);
	}

	private static JSONObject machine(JSONObject p) {
		JSONObject m = new JSONObject(true);
		for (String f : new String[]{"id", "fkpro_productId", "brandName", "modelName", "year", "hours", "serNum", "machineGrade",
				"price", "createTime", "firstImageUrl", "provinceName", "nowState", "isQuality", "isUrgentSale", "isAcceptPrice"})
			m.put(f, p.getString(f) == null ? "" : p.getString(f));
		m.put("places", m.get("provinceName"));
		m.put("browserNumber", p.getIntValue("browserNumber"));
		m.put("clientUrl", "");
		m.put("isHaveHammer", "是".equals(p.getString("isHammerValue")) ? "1" : "0");
		return m;
	}

	/** The option groups of a machine type, as sell's GetRangeValue serves them. */
	private static JSONObject ranges(String type) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1/api/Product/GetRangeValue?proTypeId=" + type).openStream()) {
			JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			return answer.getBooleanValue("success") ? answer.getJSONObject("data") : new JSONObject();
		}
	}

	private static String name(JSONArray group, String value) {
		if (group != null)
			for (Object o : group)
				if (((JSONObject) o).getString("Value").equals(value)) return ((JSONObject) o).getString("Text");
		return CODES.getOrDefault(value, "");
	}

	private static String part(String[] parts, int i) {
		return i < parts.length ? parts[i].trim() : "";
	}

	/** A comma list ("3, 5") as a set of trimmed values; empty for null or "". */
	private static Set<String> values(String list) {
		Set<String> set = new HashSet<>();
		if (list != null) for (String v : Arrays.asList(list.split(","))) if (!v.trim().isEmpty()) set.add(v.trim());
		return set;
	}

	private static JSONObject option(Object value, Object text) {
		return new JSONObject(true).fluentPut("Text", text).fluentPut("Value", String.valueOf(value));
	}

	private static Store store() {
		return Backend.store();
	}
}
