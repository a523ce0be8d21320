package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Year;
import java.time.format.DateTimeFormatter;

/**
 * The sell part's paths: the areas, the machine types with their brands and models and option groups,
 * the valuation, the suggested listing price and the call-back request. Tables: areas (codeid, cityname, parentId),
 * protypes (id, typeName, option groups), brands (id, brandName, proTypeId), models (id, modelName, brandId, newPrice
 * in 万), sellreservations (written).
 */
public final class SellEndpoints {
	private static final String[][] COMMON = {
			{"Year", "0;3", "3年以内", "3;6", "3-6年", "6;10", "6-10年", "10;99", "10年以上"},
			{"Hour", "0;3000", "3000小时以内", "3000;6000", "3000-6000小时", "6000;10000", "6000-10000小时", "10000;99999", "10000小时以上"},
			{"Price", "0;20", "20万以内", "20;50", "20-50万", "50;100", "50-100万", "100;9999", "100万以上"},
			{"Ton", "0;6", "6吨以下", "6;20", "6-20吨", "20;30", "20-30吨", "30;999", "30吨以上"}};

	private SellEndpoints() {
	}

	public static void register() {
		Routes.add("/api/Pcc/GetAreaListByParentId", req -> {
			JSONArray rows = areas(req.get("parentId", "0"));
			return rows.isEmpty() ? Json.fail("无下级地区") : Json.ok(rows);
		});
		Routes.add("/api/Product/GetNewBrandByProType", req -> {
			JSONArray rows = new JSONArray();
			for (Object o : store().table("brands")) {
				JSONObject b = (JSONObject) o;
				if (b.getString("proTypeId").equals(req.get("proTypeId"))) rows.add(option(b.get("id"), b.get("brandName")));
			}
			return rows.isEmpty() ? Json.fail("该类型暂无品牌") : Json.ok(rows);
		});
		Routes.add("/api/Product/GetNewModel", req -> {
			JSONArray rows = new JSONArray();
			for (Object o : store().table("models")) {
				JSONObject m = (JSONObject) o;
				if (m.getString("brandId").equals(req.get("brandId"))) rows.add(option(m.get("id"), m.get("modelName")));
			}
			return rows.isEmpty() ? Json.fail("该品牌暂无型号") : Json.ok(rows);
		});
		Routes.add("/api/Assess/GetDateListByType", req -> {
			if (store().byId("protypes", req.get("typeid")) == null) return Json.fail("未知设备类型");
			JSONArray rows = new JSONArray();
			for (int y = Year.now().getValue(); y > Year.now().getValue() - 15; y--) rows.add(option(String.valueOf(y), String.valueOf(y)));
			return Json.ok(rows);
		});
		Routes.add("/api/Product/GetRangeValue", req -> {
			JSONObject type = store().byId("protypes", req.get("proTypeId"));
			if (type == null) return Json.fail("未知设备类型");
			JSONObject data = new JSONObject(true);
			JSONArray provinces = new JSONArray(), brands = new JSONArray();
			for (Object o : areas("0")) provinces.add(option(((JSONObject) o).get("codeid"), ((JSONObject) o).get("cityname")));
			for (Object o : store().table("brands"))
				if (((JSONObject) o).getString("proTypeId").equals(type.getString("id")))
					brands.add(option(((JSONObject) o).get("id"), ((JSONObject) o).get("brandName")));
			data.put("Province", provinces);
			data.put("Brand", brands);
			for (String[] group : COMMON) {
				JSONArray rows = new JSONArray();
				for (int i = 1; i < group.length; i += 2) rows.add(option(group[i], group[i + 1]));
				data.put(group[0], rows);
			}
			for (String key : type.keySet()) if (type.get(key) instanceof JSONArray) data.put(key, type.get(key));
			return Json.ok(data);
		});
		Routes.add("/api/Assess/GetAssResult", SellEndpoints::assess);
		Routes.add("/api/Business/GetUpPrice", req -> {
			double price;
			try {
				price = Double.parseDouble(req.get("price", ""));
			} catch (NumberFormatException e) {
				return Json.fail("价格有误");
			}
			return price <= 0 ? Json.fail("价格有误") : Json.ok(round(price * 1.08));
		});
		Routes.add("/api/Business/SellReservation", req -> {
			String tel = req.get("tel", "");
			if (!tel.matches("1\\d{10}")) return Json.fail("请输入正确的手机号");
			JSONObject area = store().byId("areas", req.get("cityCode"));
			if (area == null) return Json.fail("请选择设备所在地");
			JSONObject r = new JSONObject(true);
			r.put("id", store().nextId("sellreservations"));
			r.put("cityCode", area.get("codeid"));
			r.put("tel", tel);
			r.put("sourceFrom", req.get("sourceFrom", ""));
			r.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			store().table("sellreservations").add(r);
			JSONObject answer = Json.ok(null);
			answer.put("message", "提交成功");
			return answer;
		});
	}

	/**
	 * The valuation: the model's new price, less 8% a year of age and 2% a thousand hours (or 2% per 10,000 km for the
	 * trucks), at least 10% of new; 5% off for a non-original or hammer-worn machine; the range is 90%..110%.
	 */
	private static Object assess(Req req) {
		JSONObject type = store().byId("protypes", req.get("Typeid"));
		JSONObject brand = store().byId("brands", req.get("Brandid"));
		JSONObject model = store().byId("models", req.get("Modelid"));
		if (type == null || brand == null || model == null || !model.getString("brandId").equals(brand.getString("id"))
				|| !brand.getString("proTypeId").equals(type.getString("id"))) return Json.fail("请选择品牌型号");
		if (store().byId("areas", req.get("Provinceid")) == null) return Json.fail("请选择设备所在地");
		int year = req.getInt("Year", -1), now = Year.now().getValue();
		int hours = req.getInt("Hours", -1), mile = req.getInt("Mile", -1);
		if (year < now - 30 || year > now) return Json.fail("请选择出厂年份");
		if (hours < 0 && mile < 0) return Json.fail("请输入小时数");
		double newPrice = model.getDoubleValue("newPrice");
		double wear = hours >= 0 ? hours / 1000.0 * 0.02 : mile / 10000.0 * 0.02;
		double factor = Math.max(0.1, 1 - 0.08 * (now - year) - wear);
		// the app's forms send the hammer answer as Isoriginal and the original answer as Ishammer ("0" no, "1" yes)
		if ("1".equals(req.get("Isoriginal"))) factor -= 0.05;
		if ("0".equals(req.get("Ishammer"))) factor -= 0.05;
		double price = newPrice * Math.max(0.1, factor);
		JSONObject data = new JSONObject(true);
		data.put("BrandUrl", "http://image.shop.example/brand/" + brand.get("id") + ".png");
		data.put("SPrice", round(price * 0.9));
		data.put("Price", round(price));
		data.put("BPrice", round(price * 1.1));
		data.put("NewCarPrice", round(newPrice));
		data.put("Stars", String.valueOf(Math.round(factor * 10) / 2.0));
		data.put("Analysisdata", brand.getString("brandName") + model.getString("modelName") + type.getString("typeName") + "，"
				+ (now - year) + "年车龄，成新率约" + Math.round(factor * 100) + "%，二手市场参考价" + round(price) + "万元。");
		JSONArray trend = new JSONArray(), time = new JSONArray();
		for (int i = 5; i >= 0; i--) {
			trend.add(round(price * (1 + 0.015 * i)));
			time.add(LocalDate.now().minusMonths(i).getMonthValue() + "月");
		}
		data.put("Trend", trend);
		data.put("TrendTime", time);
		return Json.ok(data);
	}

	private static JSONArray areas(String parentId) {
		JSONArray rows = new JSONArray();
		for (Object o : store().table("areas")) {
			JSONObject a = (JSONObject) o;
			if (a.getString("parentId").equals(parentId))
				rows.add(new JSONObject(true).fluentPut("cityname", a.get("cityname")).fluentPut("codeid", a.get("codeid")));
		}
		return rows;
	}

	private static JSONObject option(Object value, Object text) {
		return new JSONObject(true).fluentPut("Text", text).fluentPut("Value", String.valueOf(value));
	}

	private static String round(double price) {
		return String.valueOf(Math.round(price * 10) / 10.0);
	}

	private static Store store() {
		return Backend.store();
	}
}
