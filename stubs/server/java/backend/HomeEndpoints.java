package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * The home part's paths (search uses the buy part's listing query): carousel, counters, hall status,
 * news columns and articles, info posts (publish, list, edit, delete) with their pick lists and photo upload, and
 * dealer shops with their machines. Tables: carousels, homeinfo, columns, articles (news and members' info posts),
 * enums, shops, uploads; areas, products and members are read.
 */
public final class HomeEndpoints {
	private HomeEndpoints() {
	}

	public static void register() {
		Routes.add("/api/System/GetCarousel", req -> {
			JSONArray rows = new JSONArray();
			for (JSONObject c : rows("carousels")) if (c.getString("imgUserFor").equals(req.get("imgUserFor", "1"))) rows.add(c);
			return Json.ok(rows);
		});
		Routes.add("/api/Home/GetProductNum", req -> {
			int onSale = 0, sold = 0;
			for (JSONObject p : rows("products")) if ("1".equals(p.getString("stateOrder"))) sold++; else onSale++;
			return Json.ok(onSale + "," + sold);
		});
		Routes.add("/api/Auction/GetAuctionHallStatus", req -> Json.ok(info().getString("hallStatus")));
		Routes.add("/api/Auction/GetAppAucMenuName", req -> Json.ok(info().getString("aucMenuName")));
		Routes.add("/yingfeng/Column/ColumnList", req -> Json.ok(store().table("columns")));
		Routes.add("/yingfeng/Article/ArticleList", req -> {
			List<JSONObject> rows = column(req.get("id", ""));
			if (rows.isEmpty()) return Json.ok("null");
			return Json.ok(JSONArray.toJSONString(Json.page(rows, req.getInt("pageNo", 1), 10)));
		});
		Routes.add("/api/Article/GetArticleList", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (String c : req.get("categoryIds", "").split(",")) rows.addAll(column(c.trim()));
			return Json.ok(beans(paged(req, rows)));
		});
		Routes.add("/api/Article/GetMyReleased", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject a : rows("articles")) if (String.valueOf(a.get("createUserId")).equals(req.get("createUserId", ""))) rows.add(a);
			rows.sort(Comparator.comparing((JSONObject a) -> a.getString("createdTime")).reversed());
			return Json.ok(beans(paged(req, rows)));
		});
		Routes.add("/api/Article/GetEnumType", req -> {
			JSONArray rows = enums(req.get("strEnumType", ""));
			return rows.isEmpty() ? Json.fail("未知类型") : Json.ok(rows);
		});
		Routes.add("/api/Article/GetEquipmentType", req -> {
			JSONArray rows = new JSONArray();
			for (Object o : enums("EQUIPMENT_TYPE")) {
				JSONObject t = new JSONObject(true);
				t.put("id", ((JSONObject) o).get("key"));
				t.put("name", ((JSONObject) o).get("value"));
				rows.add(t);
			}
			return Json.ok(rows);
		});
		Routes.add("/api/Pcc/GetAreaListByParentIdByJava", req -> {
			JSONArray rows = new JSONArray();
			for (JSONObject a : rows("areas")) {
				if (!a.getString("parentId").equals(req.get("parentId", "0"))) continue;
				JSONObject r = new JSONObject(true);
				r.put("cityname", a.get("cityname"));
				r.put("codeid", a.get("codeid"));
				rows.add(r);
			}
			return rows.isEmpty() ? Json.fail("无下级地区") : Json.ok(rows);
		});
		Routes.add("/Ashx/PutObjectBatchHandlerForArticle.ashx", req -> {
			byte[] image;
			try {
				image = Base64.getMimeDecoder().decode(req.get("fileSteamStr", ""));
			} catch (IllegalArgumentException e) {
				image = new byte[0];
			}
			if (image.length == 0) return Json.fail("图片为空");
			JSONObject u = new JSONObject(true);
			u.put("id", store().nextId("uploads"));
			u.put("size", image.length);
			store().table("uploads").add(u);
			return Json.ok("http://image.shop.example/article/" + u.get("id") + ".jpg");
		});
		Routes.add("/api/Article/ArticleProject", req -> save(req, "1".equals(req.get("type")) ? "projectName" : "equipmentTypeId", "regionId", "description",
				"contact", "contactPhone"));
		Routes.add("/api/Article/ArticleFault", req -> save(req, "name", "fault", "description"));
		Routes.add("/api/Article/ArticleAccessory", req -> save(req, "name", "accessory", "description", "contact", "contactPhone"));
		Routes.add("/api/Article/ArticleHire", req -> save(req, "position", "description", "contact", "contactPhone"));
		for (String kind : new String[] {"Project", "Fault", "Hire", "Accessory"})
			Routes.add("/api/Article/GetArticle" + kind, req -> {
				JSONObject a = store().byId("articles", req.get("id"));
				return a == null || a.getString("createUserId") == null ? Json.fail("信息不存在") : Json.ok(a);
			});
		Routes.add("/api/Article/DelMyReleased", req -> {
			List<String> ids = Arrays.asList(req.get("ids", "").split(","));
			return store().table("articles").removeIf(o -> ids.contains(((JSONObject) o).getString("id"))) ? Json.ok(null) : Json.fail("信息不存在");
		});
		Routes.add("/api/Shops/GetShopsByPagerAll", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject s : rows("shops")) {
				JSONObject r = s.clone();
				r.put("equNum", machines(s, "").stream().filter(p -> !"1".equals(p.getString("stateOrder"))).count());
				rows.add(r);
			}
			return Json.ok(pager(rows, Json.page(rows, req.getInt("requestPage", 1), req.getInt("pageSize", 20))));
		});
		Routes.add("/api/Shops/GetShopsInfo", req -> {
			JSONObject s = store().byId("shops", req.get("shopId"));
			if (s == null) return Json.fail("店铺不存在");
			s.put("todayBrowser", s.getIntValue("todayBrowser") + 1);
			s.put("totalBrowser", s.getIntValue("totalBrowser") + 1);
			return Json.ok(s);
		});
		Routes.add("/api/Shops/GetShopsEquPageInfo", req -> {
			JSONObject s = store().byId("shops", req.get("shopId"));
			if (s == null) return Json.fail("店铺不存在");
			List<JSONObject> rows = machines(s, req.get("ton", ""));
			return Json.ok(pager(rows, Json.page(rows, req.getInt("pageIndex", 1), req.getInt("pageSize", 10))));
		});
	}

	/** Creates an info post, or changes the caller's own post named by articleId; the fields listed are required. */
	private static Object save(Req req, String... required) {
		JSONObject member = store().byId("members", req.get("createUserId"));
		if (member == null) return Json.fail("请先登录");
		JSONObject column = store().byId("columns", req.get("articleCategoryId"));
		if (column == null) return Json.fail("分类不存在");
		for (String f : required) if (req.get(f, "").trim().isEmpty()) return Json.fail("信息不完整");
		if (req.get("contactPhone") != null && !req.get("contactPhone").matches("1\\d{10}")) return Json.fail("联系电话格式不正确");
		JSONObject a;
		if (req.get("articleId") != null) {
			a = store().byId("articles", req.get("articleId"));
			if (a == null || !member.getString("id").equals(a.getString("createUserId"))) return Json.fail("信息不存在");
		} else {
			a = new JSONObject(true);
			a.put("id", String.valueOf(store().nextId("articles")));
			a.put("createUserId", member.getString("id"));
			a.put("readCount", "0");
			a.put("praisCount", "0");
			a.put("top", "1");
			store().table("articles").add(a);
		}
		for (String f : new String[] {"type", "projectName", "equipmentTypeId", "regionId", "regionIdName", "description", "equipmentCount",
				"contact", "contactPhone", "fault", "faultName", "image", "name", "accessory", "accessoryName", "suitableEquipment", "position",
				"positionName", "otherPosition", "salary", "education", "educationName", "experience", "salaryRange", "salaryRangeName", "benefit",
				"benefitName", "otherBenefit", "companyName", "count"})
			a.put(f, req.get(f) != null ? req.get(f) : a.getString(f) == null ? "" : a.get(f));
		a.put("columnId", column.getString("id"));
		a.put("columnName", column.getString("name"));
		a.put("createdTime", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).substring(0, 19));
		a.put("coverPicUrl", a.getString("image").split(",")[0]);
		StringBuilder names = new StringBuilder();
		for (String id : a.getString("equipmentTypeId").split(",")) {
			for (Object o : enums("EQUIPMENT_TYPE"))
				if (((JSONObject) o).getString("key").equals(id.trim())) names.append(names.length() == 0 ? "" : ", ").append(((JSONObject) o).get("value"));
		}
		a.put("equipmentTypeIdName", names.toString());
		a.put("title", title(a));
		a.put("decription", a.getString("description"));
		JSONObject answer = Json.ok(a.get("id"));
		answer.put("message", req.get("articleId") == null ? "发布成功" : "修改成功");
		return answer;
	}

	private static String title(JSONObject a) {
		switch (a.getString("columnId")) {
			case "45":
				return "1".equals(a.getString("type")) ? a.getString("projectName") : "求租设备：" + a.getString("equipmentTypeIdName");
			case "46":
				String job = "其他".equals(a.getString("positionName")) ? a.getString("otherPosition") : a.getString("positionName");
				return "1".equals(a.getString("type")) ? "求职：" + job : a.getString("companyName") + "招聘" + job;
			default:
				return a.getString("name");
		}
	}

	/** The articles of one column, pinned ones first (top "0"), newest first. */
	private static List<JSONObject> column(String id) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject a : rows("articles")) if (a.getString("columnId").equals(id)) rows.add(a);
		rows.sort(Comparator.comparing((JSONObject a) -> a.getString("top")).thenComparing(a -> a.getString("createdTime"), Comparator.reverseOrder()));
		return rows;
	}

	/** pageSize 0 means all rows on page 1. */
	private static List<JSONObject> paged(Req req, List<JSONObject> rows) {
		int size = req.getInt("pageSize", 10), index = req.getInt("pageIndex", 1);
		return size > 0 ? Json.page(rows, index, size) : index == 1 ? rows : new ArrayList<>();
	}

	/** The rows as the app's DvisoryBean reads them, as JSON text. */
	private static String beans(List<JSONObject> rows) {
		JSONArray out = new JSONArray();
		for (JSONObject a : rows) {
			JSONObject b = new JSONObject(true);
			b.put("id", a.get("id"));
			b.put("title", a.get("title"));
			b.put("image", a.getString("coverPicUrl") == null ? "" : a.getString("coverPicUrl"));
			b.put("depict", a.get("decription"));
			b.put("browseTimes", a.get("readCount"));
			b.put("comments", a.get("praisCount"));
			b.put("fksys_categoryid", a.get("columnId"));
			b.put("otherType", a.get("type"));
			out.add(b);
		}
		return out.toJSONString();
	}

	/** A shop's machines for sale (products of its member), narrowed to a "low;high" ton range when given. */
	private static List<JSONObject> machines(JSONObject shop, String ton) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : rows("products")) {
			if (!p.getString("createUser").equals(shop.getString("memberId"))) continue;
			String[] lh = ton.split(";");
			if (lh.length == 2 && (p.getDoubleValue("ton") < Double.parseDouble(lh[0]) || p.getDoubleValue("ton") > Double.parseDouble(lh[1]))) continue;
			rows.add(p);
		}
		return rows;
	}

	private static JSONObject pager(List<JSONObject> all, List<JSONObject> page) {
		JSONObject d = new JSONObject(true);
		d.put("recordCount", all.size());
		d.put("pageList", page);
		return d;
	}

	private static JSONArray enums(String type) {
		JSONArray rows = new JSONArray();
		for (JSONObject e : rows("enums")) {
			if (!e.getString("type").equals(type)) continue;
			JSONObject r = new JSONObject(true);
			r.put("key", e.get("key"));
			r.put("value", e.get("value"));
			rows.add(r);
		}
		return rows;
	}

	private static JSONObject info() {
		return store().table("homeinfo").getJSONObject(0);
	}

	private static List<JSONObject> rows(String table) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : store().table(table)) rows.add((JSONObject) o);
		return rows;
	}

	private static Store store() {
		return Backend.store();
	}
}
