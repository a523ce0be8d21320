package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The buy part's paths: machines for sale with filters and counts, listing details, favourites, offers;
 * and the asking-price change of IncreaseBuyActivity. */
public final class BuyEndpoints {
	private BuyEndpoints() {
	}

	public static void register() {
		Routes.add("/api/Business/GetSearchInfo", BuyEndpoints::searchInfo);
		Routes.add("/api/Business/GetBusinessByPagerAll", req -> {
			List<JSONObject> rows = page(req, filter(req), req.getInt("requestPage", 1));
			String user = req.get("loginUser", "0");
			for (JSONObject r : rows) r.put("isCollect", collect(user, r.getString("id")) != null);
			return Json.ok(JSONArray.toJSONString(rows));
		});
		Routes.add("/api/Business/GetPagerCountAll", req -> {
			int n = filter(req).size(), size = Math.max(req.getInt("pageSize", 10), 1);
			return "\"" + n + "|" + (n + size - 1) / size + "\"";
		});
		Routes.add("/api/Business/GetNotDetectedDetailInfo2", req -> {
			JSONObject p = product(req.get("productId"));
			if (p == null) return Json.fail("设备不存在");
			JSONObject d = p.clone();
			d.put("productBrandName", p.get("brandName"));
			d.put("productModelName", p.get("modelName"));
			d.put("outYear", p.get("year"));
			String first = p.getString("firstImageUrl");
			d.put("imgslit", first + "@@@" + first.replace("-1.", "-2.") + "@@@" + first.replace("-1.", "-3."));
			for (String k : new String[] {"isHammerValue", "isOriginalValue", "bulldozerTypeName", "rollerDriveModeName", "rollerWalkWayName",
					"chassisTypeName", "loadCapacityName", "horsepower", "workingName", "breakerModeName"})
				if (!d.containsKey(k)) d.put(k, "");
			return Json.ok(d);
		});
		Routes.add("/api/Business/GetDetailInfo", req -> {
			JSONObject p = product(req.get("productId"));
			if (p == null) return Json.fail("设备不存在");
			JSONObject d = p.clone();
			d.put("clientUrl", "http://m.shop.example/Business/ProductDetail?productId=" + p.get("id"));
			return Json.ok(d);
		});
		Routes.add("/api/Business/GetRecommendEquipment", req -> {
			JSONObject self = null;
			for (Object o : store().table("products"))
				if (((JSONObject) o).getString("equipmentNo").equals(req.get("equipmentNo"))) self = (JSONObject) o;
			if (self == null) return Json.fail("设备不存在");
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : store().table("products")) {
				JSONObject r = (JSONObject) o;
				if (r != self && r.getIntValue("fkpro_productTypeId") == self.getIntValue("fkpro_productTypeId")) rows.add(r);
			}
			return Json.ok(rows.subList(0, Math.min(rows.size(), Math.max(req.getInt("pageSize", 4), 0))));
		});
		Routes.add("/api/Business/AddContactNow", req -> {
			if (product(req.get("ProductId")) == null) return Json.fail("设备不存在");
			if (req.get("Tel", "").trim().isEmpty()) return Json.fail("请填写电话");
			JSONObject c = new JSONObject(true);
			c.put("id", store().nextId("contacts"));
			for (String k : new String[] {"Tel", "Source", "ProductId", "CreateUser", "CreateUserName"}) c.put(k, req.get(k));
			c.put("CreateTime", now());
			store().table("contacts").add(c);
			return Json.ok(null);
		});
		Routes.add("/api/BusOPLog/GetProductIsCollect", req -> collect(req.get("memberId"), req.get("productId")) != null ? Json.ok(null) : Json.fail("未关注"));
		Routes.add("/api/BusOPLog/AddProductCollect", req -> {
			String member = req.get("memberId"), id = req.get("productId");
			if (store().byId("members", member) == null) return Json.fail("请先登录");
			if (product(id) == null) return Json.fail("设备不存在");
			if (collect(member, id) != null) return Json.fail("已关注过该设备");
			JSONObject c = new JSONObject(true);
			c.put("id", store().nextId("collects"));
			c.put("memberId", Integer.parseInt(member));
			c.put("productId", Integer.parseInt(id));
			c.put("isDetected", req.get("isDetected", ""));
			c.put("createTime", now());
			store().table("collects").add(c);
			return ok("关注成功");
		});
		Routes.add("/api/BusOPLog/CancelProductCollect", req -> {
			if ("0".equals(req.get("productId"))) return ok("取消关注成功"); // a row ticked, then unticked, in the favourites' edit mode
			JSONObject c = collect(req.get("memberId"), req.get("productId"));
			if (c == null) return Json.fail("未关注该设备");
			store().table("collects").remove(c);
			return ok("取消关注成功");
		});
		Routes.add("/api/Shops/GetProCollectPageInfo", req -> {
			if (store().byId("members", req.get("memberId")) == null) return Json.fail("请先登录");
			List<JSONObject> rows = new ArrayList<>();
			for (Object o : store().table("collects")) {
				JSONObject c = (JSONObject) o, p = product(c.getString("productId"));
				if (p == null || !c.getString("memberId").equals(req.get("memberId"))) continue;
				JSONObject r = new JSONObject(true);
				r.put("FkPro_ProductId", p.get("id"));
				r.put("FkPro_ProductTypeId", p.get("fkpro_productTypeId"));
				r.put("BrandName", p.get("brandName"));
				r.put("ModelName", p.get("modelName"));
				r.put("IsDetected", p.get("isDetected"));
				r.put("Hours", p.get("hours"));
				r.put("Kilometers", p.get("kilometers"));
				r.put("ProvinceName", p.get("provinceName"));
				r.put("SerNum", p.get("serNum"));
				r.put("EquipmentNo", p.get("equipmentNo"));
				r.put("CreateTime", c.get("createTime"));
				r.put("MachineGrade", p.get("machineGradeClass"));
				r.put("UpPrice", p.get("price"));
				r.put("UrgentSaleState", p.get("urgentSaleState"));
				r.put("FirstImgUrl", p.get("firstImageUrl"));
				rows.add(r);
			}
			rows.sort(Comparator.comparing((JSONObject r) -> r.getString("CreateTime")).reversed());
			JSONObject data = new JSONObject(true);
			data.put("recordCount", rows.size());
			data.put("pageList", Json.page(rows, req.getInt("pageIndex", 1), req.getInt("pageSize", 10)));
			return Json.ok(data);
		});
		Routes.add("/api/Business/AddBargainPrice", req -> {
			JSONObject p = product(req.get("productId"));
			if (p == null) return Json.fail("设备不存在");
			double price = positive(req.get("bargainPrice"));
			if (price <= 0) return Json.fail("请填写出价");
			JSONObject b = offer("bargains", req);
			b.put("bargainPrice", price);
			if (price > p.getDoubleValue("upPrice")) p.put("upPrice", String.valueOf(price));
			return Json.ok(null);
		});
		Routes.add("/api/Business/UpdateProductChargePrice", req -> {
			double price = positive(req.get("chargePrice"));
			if (price <= 0) return Json.fail("请填写价格");
			for (String table : new String[] {"equipments", "products"})
				for (Object o : store().table(table))
					if (((JSONObject) o).getString("equipmentNo").equals(req.get("equipmentNo"))) {
						((JSONObject) o).put("price", price);
						return Json.ok(null);
					}
			return Json.fail("设备不存在");
		});
		Routes.add("/api/Business/AddReducePrice", req -> {
			if (product(req.get("productId")) == null) return Json.fail("设备不存在");
			offer("reduceprices", req);
			return Json.ok(null);
		});
	}

	/** Filter options of one machine type: its regions and brands from the listings, fixed ranges "low;high" for the rest. */
	private static JSONObject searchInfo(Req req) {
		Map<String, String> provinces = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
		for (Object o : store().table("products")) {
			JSONObject p = (JSONObject) o;
			if (!p.getString("fkpro_productTypeId").equals(req.get("proTypeId", ""))) continue;
			provinces.put(p.getString("provinceCode"), p.getString("provinceName"));
			brands.put(p.getString("brandId"), p.getString("brandName"));
		}
		JSONObject d = new JSONObject(true);
		d.put("Province", options(provinces));
		d.put("Brand", options(brands));
		d.put("Year", options("2016;3000", "2016年以后", "2012;2015", "2012-2015年", "0;2011", "2011年以前"));
		d.put("Price", options("0;10", "10万以下", "10;30", "10-30万", "30;60", "30-60万", "60;100000", "60万以上"));
		d.put("Hour", options("0;3000", "3000小时以下", "3000;8000", "3000-8000小时", "8000;1000000", "8000小时以上"));
		d.put("Kilometres", options("0;50000", "5万公里以下", "50000;100000", "5-10万公里", "100000;100000000", "10万公里以上"));
		d.put("Ton", options("0;8", "8吨以下", "9;20", "9-20吨", "21;29", "21-29吨", "30;10000", "30吨以上"));
		d.put("Powers", options("0;160", "160马力以下", "161;10000", "160马力以上"));
		d.put("Booms", options("0;45", "45米以下", "46;10000", "45米以上"));
		d.put("Fills", options("0;10", "10方以下", "11;10000", "10方以上"));
		d.put("DiPan", options("0;20", "20吨以下", "21;10000", "20吨以上"));
		d.put("HammerModels", options("0;15", "15吨以下挖机用", "16;10000", "15吨以上挖机用"));
		d.put("pavingWidth", options("0;8", "8米以下", "9;10000", "8米以上"));
		JSONArray other = options("1", "已检测", "2", "急售", "3", "可议价");
		for (String k : new String[] {"Other", "WalkWay", "Fangsh"}) d.put(k, other);
		return Json.ok(d);
	}

	/** The listings that match every given filter, newest first. */
	private static List<JSONObject> filter(Req req) {
		String type = req.get("productType", ""), key = req.get("key", "");
		boolean km = type.equals("37") || type.equals("39");
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : store().table("products")) {
			JSONObject p = (JSONObject) o;
			if (!type.isEmpty() && !type.equals(p.getString("fkpro_productTypeId"))) continue;
			if (!in(req.get("brand"), p.getString("brandId")) || !in(req.get("province"), p.getString("provinceCode"))) continue;
			if (!range(req.get("ton"), p.getDoubleValue("ton")) || !range(req.get("year"), p.getDoubleValue("year"))
					|| !range(req.get("price"), p.getDoubleValue("price"))
					|| !range(req.get("hour"), p.getDoubleValue(km ? "kilometers" : "hours"))) continue;
			if (!in(req.get("isDetected"), p.getString("isDetected")) || !other(req.get("other"), p)) continue;
			if ("1".equals(req.get("isUrgentSale")) && p.getIntValue("urgentSaleState") != 5) continue;
			if ("1".equals(req.get("bestEqu")) && !"1".equals(p.getString("isQuality"))) continue;
			if (!key.isEmpty() && !(p.getString("brandName") + p.getString("modelName") + p.getString("productTypeName")
					+ p.getString("equipmentNo")).toLowerCase().contains(key.toLowerCase())) continue;
			rows.add(p);
		}
		rows.sort(Comparator.comparing((JSONObject p) -> p.getString("createTime")).reversed());
		return rows;
	}

	private static List<JSONObject> page(Req req, List<JSONObject> rows, int index) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : Json.page(rows, index, req.getInt("pageSize", 10))) out.add(r.clone());
		return out;
	}

	/** True when the comma list is empty or holds value. */
	private static boolean in(String list, String value) {
		if (list == null || list.trim().isEmpty()) return true;
		for (String v : list.split(",")) if (v.trim().equals(value)) return true;
		return false;
	}

	/** True when the comma list of "low;high" ranges is empty or one range holds value. */
	private static boolean range(String list, double value) {
		if (list == null || list.trim().isEmpty()) return true;
		for (String r : list.split(",")) {
			String[] lh = r.trim().split(";");
			try {
				if (lh.length == 2 && Double.parseDouble(lh[0]) <= value && value <= Double.parseDouble(lh[1])) return true;
			} catch (NumberFormatException ignored) {
			}
		}
		return false;
	}

	/** "other" holds the codes of Other (1 inspected, 2 urgent, 3 price negotiable), or DiPan ranges for pump trucks and mixers. */
	private static boolean other(String list, JSONObject p) {
		if (list == null || list.trim().isEmpty()) return true;
		for (String v : list.split(",")) {
			v = v.trim();
			if (v.contains(";") && range(v, p.getDoubleValue("ton")) || v.equals("1") && "1".equals(p.getString("isDetected")) || v.equals("2") && p.getIntValue("urgentSaleState") == 5
					|| v.equals("3") && "1".equals(p.getString("isAcceptPrice"))) return true;
		}
		return false;
	}

	private static JSONArray options(Map<String, String> values) {
		JSONArray a = new JSONArray();
		values.forEach((v, t) -> a.add(new JSONObject(true).fluentPut("Value", v).fluentPut("Text", t)));
		return a;
	}

	private static JSONArray options(String... valueText) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < valueText.length; i += 2) m.put(valueText[i], valueText[i + 1]);
		return options(m);
	}

	/** The number given, or 0 when it is absent or no number. */
	private static double positive(String number) {
		try {
			return Double.parseDouble(number.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static JSONObject product(String id) {
		if (id == null) return null;
		JSONObject p = store().byId("products", id.trim());
		return p != null ? p : store().byId("equipments", id.trim()); // members' own machines (consignment part)
	}

	private static JSONObject collect(String member, String product) {
		for (Object o : store().table("collects")) {
			JSONObject c = (JSONObject) o;
			if (c.getString("memberId").equals(member) && c.getString("productId").equals(product)) return c;
		}
		return null;
	}

	private static JSONObject offer(String table, Req req) {
		JSONObject o = new JSONObject(true);
		o.put("id", store().nextId(table));
		o.put("productId", Integer.parseInt(req.get("productId").trim()));
		o.put("telephone", req.get("telephone", ""));
		o.put("sourceFrom", req.get("sourceFrom", ""));
		o.put("createTime", now());
		store().table(table).add(o);
		return o;
	}

	private static JSONObject ok(String message) {
		JSONObject answer = Json.ok(null);
		answer.put("message", message);
		return answer;
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
	}

	private static Store store() {
		return Backend.store();
	}
}
